/*
 * Manages the interstitial for one key through a queue capped at MAX_QUEUE_SIZE ads.
 * cacheAdIfNeeded creates and enqueues a TTPInterstitialAd when the queue has room, otherwise it
 * reuses the head, and then asks that ad to load if it is not cached. show polls the head out of
 * the queue, so the next cacheAdIfNeeded creates a new ad. cached, notCached and
 * canShowWithoutInternetConnection only peek at the head. mShowing turns true in show and turns
 * false only when the caller calls setNotShowing.
 */
package com.privotec.ttplugins.tt_plugins_interstitials;

import android.app.Activity;
import android.util.Log;

import com.privotec.ttplugins.tt_plugins_interstitials.callbacks.TTPInterstitialAdLoadCallback;
import com.privotec.ttplugins.tt_plugins_interstitials.callbacks.TTPInterstitialAdShowCallback;
import com.privotec.ttplugins.ttpcore.common.TTPBreadCrumbs;
import com.privotec.ttplugins.ttpcore.common.TTPUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;

public class TTPInterstitialAdsManager {

    private final static String TAG = "TTPInterstitialAdsManager";
    /**
     * With a cap of 1, a new ad is created only when the queue is empty.
     */
    private static final int MAX_QUEUE_SIZE = 1;

    private TTPInterstitialAd showingInterstitialAd;

    List<TTPInterstitialAd> interstitialAdList = Collections.synchronizedList(new ArrayList<TTPInterstitialAd>());

    private final Activity mActivity;
    private String mKey;
    private boolean mEnabled;
    private boolean mShowing;

    ConcurrentLinkedQueue<TTPInterstitialAd> mInterstitialAdQueue = new ConcurrentLinkedQueue<>();

    public TTPInterstitialAdsManager(String key, Activity activity) {
        mKey = key;
        mEnabled = true;
        mShowing = false;
        mActivity = activity;
    }

    public String getKey() {
        return mKey;
    }

    public void setKey(String key) {
        mKey = key;
    }


    public boolean keyIsEmpty() {
        // Null, "" and whitespace-only keys such as "  " all count as empty.
        return mKey == null || mKey.trim().length() == 0;
    }

    public boolean enabled() {
        return mEnabled;
    }

    public void enable() {
        mEnabled = true;
    }

    public void disable() {
        mEnabled = false;
    }

    public boolean cached() {
        TTPInterstitialAd ad = mInterstitialAdQueue.peek();
        // An empty queue reports not cached.
        return ad == null ? false : ad.cached();
    }

    public boolean notCached() {
        TTPInterstitialAd ad = mInterstitialAdQueue.peek();
        // An empty queue reports notCached true, so callers treat it as needing a load.
        return ad == null ? true : ad.notCached();
    }

    public boolean showing() {
        return mShowing;
    }

    public void setNotShowing() {
        mShowing = false;
    }

    public String show(String location, List<TTPInterstitialDelegate> delegates) {
        // Polling removes the head even when it is not loaded. In that case the ad is dropped and
        // the delegates are told the show failed.
        showingInterstitialAd = getInterstitialAdShowFromQueue();
        if(showingInterstitialAd == null) {
            Log.d(TAG, "show::nothing to show");
            return null;
        }

        Log.d(TAG, "show::location=" + location);

        TTPBreadCrumbs.writeBreadCrumb("TTPInterstitials:show:adNetwork=" + showingInterstitialAd.getAdNetwork() + " location=" + location);

        if(showingInterstitialAd.isLoaded()) {
            // Set before the show is posted and kept until setNotShowing, even if the SDK later
            // fails to show.
            mShowing = true;
            showingInterstitialAd.show();
            // A non-null result is the label of the ad being shown; null means nothing was shown.
            return showingInterstitialAd.getAdNetwork();
        }
        else {
            Log.e(TAG, "show:: isLoaded returned false");
            // Each delegate receives the same message; with an empty list no one is informed.
            for (TTPInterstitialDelegate delegate : delegates) {
                delegate.onShowFailed("isLoaded returned false");
            }
            return null;
        }
    }

    public boolean canShowWithoutInternetConnection() {
        TTPInterstitialAd ad = mInterstitialAdQueue.peek();
        // Returns false only when the head carries one of the two listed labels and no network is
        // available; an empty queue returns true.
        return ad == null ? true : ((ad.getAdNetwork().equals("admob-adcolony") || ad.getAdNetwork().equals("admob-ironsource")) && !TTPUtils.isNetworkAvailable(mActivity)) ? false : true;
    }

    private TTPInterstitialAd getInterstitialAdShowFromQueue(){
        return mInterstitialAdQueue.poll();
    }

    public void cacheAdIfNeeded(TTPInterstitialAdLoadCallback interstitialAdLoadCallback, TTPInterstitialAdShowCallback interstitialAdShowCallback) {
        Log.d(TAG, "cacheAdIfNeeded::queue=" + mInterstitialAdQueue.size());

        if (keyIsEmpty()) {
            Log.d(TAG, "cacheAdIfNeeded::missing interstitial key - ad will not load");
            return;
        }

        TTPInterstitialAd interstitialAd;

        if(mInterstitialAdQueue.size() < MAX_QUEUE_SIZE) {
            interstitialAd = new TTPInterstitialAd(getKey(), mActivity);
            if(!mInterstitialAdQueue.add(interstitialAd)) {
                Log.d(TAG, "cacheAdIfNeeded::can't add new ad to the queue");
                return;
            }
        }
        else {
            interstitialAd = mInterstitialAdQueue.peek();
        }

        // The ad's own cacheAdIfNeeded checks the key and the SDK readiness again. For example, a
        // newly created ad skips loading when the SDK already holds a ready interstitial.
        if (interstitialAd.notCached()) {
            interstitialAd.cacheAdIfNeeded(interstitialAdLoadCallback, interstitialAdShowCallback);
        }
    }
}
