/*
 * Handles one IronSource interstitial: loading it into the cache, showing it and passing the SDK's
 * interstitial events to load and show callbacks given by the caller. The constructor registers
 * this instance with IronSource as its interstitial listener. cacheAd stores the callbacks, marks
 * the status Caching and posts the load to the UI thread. onInterstitialAdReady moves the status
 * to Cached; load failure, close and show failure set it back to NotCached, and show sets Showing.
 * The readiness checks ask the SDK directly rather than reading mStatus. Status writes from show
 * and the listener methods lock this instance.
 */
package com.privotec.ttplugins.tt_plugins_interstitials;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.InterstitialListener;
import com.privotec.ttplugins.tt_plugins_interstitials.callbacks.TTPInterstitialAdLoadCallback;
import com.privotec.ttplugins.tt_plugins_interstitials.callbacks.TTPInterstitialAdShowCallback;
import com.privotec.ttplugins.ttpcore.common.TTPUtils;

public class TTPInterstitialAd implements InterstitialListener {

    private final static String TAG = "TTPInterstitialAd";

    private final Activity mActivity;

    private String mKey;
    private boolean mEnabled;
    /**
     * The label passed to every callback and read by canShowWithoutInternetConnection. It starts
     * as "NA" and only a load failure changes it, to "admob-unknown".
     */
    private String mAdNetwork = "NA";

    private TTPInterstitialAdLoadCallback mInterstitialAdLoadCallback;
    private TTPInterstitialAdShowCallback mInterstitialAdShowCallback;
    private TTPInterstitialStatus mStatus;

    public TTPInterstitialAd(String key, Activity activity) {
        Log.d(TAG, "init:key=" + key);
        mKey = key;
        mEnabled = true;
        mActivity = activity;
        mStatus = TTPInterstitialStatus.NotCached;

        IronSource.setInterstitialListener(this);
    }

    public boolean notCached() {
        return !IronSource.isInterstitialReady();
    }

    public boolean cached() {
        return IronSource.isInterstitialReady();
    }

    public boolean isViewVisible() {
        return mStatus == TTPInterstitialStatus.Showing;
    }

    public boolean keyIsEmpty() {
        return TextUtils.isEmpty(mKey);
    }

    public boolean enabled() {
        return mEnabled;
    }

    public void setEnabled(boolean enabled) {
        mEnabled = enabled;
    }

    public void setKey(String key) {
        mKey = key;
    }

    public String getKey() {
        return mKey;
    }

    public String getAdNetwork() {
        return mAdNetwork;
    }

    /**
     * A network is needed only for the two listed labels. For example, with "NA" or
     * "admob-unknown" the first operand is true and the network is never checked.
     */
    public boolean canShowWithoutInternetConnection() {
        return (!mAdNetwork.equals("admob-adcolony") && !mAdNetwork.equals("admob-ironsource")) || TTPUtils.isNetworkAvailable(mActivity);
    }

    public boolean isLoaded() {
        return IronSource.isInterstitialReady();
    }

    public boolean isReady() {
        return isLoaded() && cached();
    }

    public void setStatusNotCached() {
        mStatus = TTPInterstitialStatus.NotCached;
    }

    public void cacheAdIfNeeded(final TTPInterstitialAdLoadCallback interstitialAdLoadCallback,
                                TTPInterstitialAdShowCallback interstitialAdShowCallback) {
        Log.d(TAG, "cacheAdIfNeeded:");

        // A null or "" key stops here, so the callbacks are neither stored nor notified.
        if(keyIsEmpty()) {
            Log.d(TAG, "Missing interstitial key - ad will not load");
            return;
        }

        // Both operands negate the SDK's readiness, so a load starts only when the SDK holds no
        // ready interstitial.
        if (notCached() && !isLoaded()) {
            cacheAd(interstitialAdLoadCallback, interstitialAdShowCallback);
        }
    }

    public void cacheAd(final TTPInterstitialAdLoadCallback interstitialAdLoadCallback,
                        TTPInterstitialAdShowCallback interstitialAdShowCallback) {

        Log.d(TAG, "cacheAd:");
        // The callbacks are stored before the load starts so the listener methods can reach them.
        // They replace any callbacks from an earlier cacheAd.
        mInterstitialAdLoadCallback = interstitialAdLoadCallback;
        mInterstitialAdShowCallback = interstitialAdShowCallback;
        mStatus = TTPInterstitialStatus.Caching;
        // onRequest runs on the calling thread before the load is posted to the UI thread.
        interstitialAdLoadCallback.onRequest();

        mActivity.runOnUiThread( new Runnable() {
            @Override
            public void run() {
                IronSource.loadInterstitial();
            }
        });
    }

    public void show() {

        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Uses the same lock as the listener methods that reset the status.
                synchronized(TTPInterstitialAd.this) {
                    mStatus = TTPInterstitialStatus.Showing;
                }
                // mKey is passed as the placement. Readiness is not checked here; the manager
                // checks isLoaded before calling show.
                IronSource.showInterstitial(mKey);
            }
        });
    }

    public TTPInterstitialStatus getStatus() {
        return mStatus;
    }

    //InterstitialListener methods
    @Override
    public void onInterstitialAdReady() {
        Log.d(TAG, "onAdLoaded:");
        synchronized(this) {
            mStatus = TTPInterstitialStatus.Cached;
        }
        mInterstitialAdLoadCallback.onAdLoaded(mAdNetwork);
    }

    @Override
    public void onInterstitialAdLoadFailed(IronSourceError error) {
        Log.d(TAG, "onAdFailedToLoad:" + error.toString());
        synchronized(this) {
            mStatus = TTPInterstitialStatus.NotCached;
        }
        // Nothing resets this label, so the close, click and later load callbacks also report
        // "admob-unknown".
        mAdNetwork = "admob-unknown";
        mInterstitialAdLoadCallback.onAdFailedToLoad(mAdNetwork);
    }

    @Override
    public void onInterstitialAdOpened() {
        mInterstitialAdShowCallback.onAdShowedFullScreenContent(mAdNetwork);
    }

    @Override
    public void onInterstitialAdClosed() {
        // Returning to NotCached marks this ad as used up after the user dismisses it.
        synchronized(this) {
            mStatus = TTPInterstitialStatus.NotCached;
        }
        mInterstitialAdShowCallback.onAdDismissedFullScreenContent(mAdNetwork);
    }

    /**
     * No callback is notified here; the show callback hears about the showing through
     * onInterstitialAdOpened.
     */
    @Override
    public void onInterstitialAdShowSucceeded() {
    }

    @Override
    public void onInterstitialAdShowFailed(IronSourceError error) {
        synchronized(this) {
            mStatus = TTPInterstitialStatus.NotCached;
        }
        mInterstitialAdShowCallback.onAdFailedToShowFullScreenContent(error);
    }

    @Override
    public void onInterstitialAdClicked() {
        mInterstitialAdShowCallback.onAdClicked(mAdNetwork);
    }
}
