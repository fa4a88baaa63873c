/*
 * Keeps one interstitial cached through a TTPInterstitialAdsManager. The constructor creates the
 * manager, then starts IronSource with this object as init listener, and admobInitialized requests
 * the first ad. show sets the location when an ad is cached, lets the manager show to the
 * delegates, and asks for a new ad when it gets null back. A failed show or a dismissal clears the
 * showing state and requests the next ad.
 */
package com.privotec.ttplugins.tt_plugins_interstitials;

import android.app.Activity;
import android.util.Log;

import com.ironsource.mediationsdk.logger.IronSourceError;
import com.privotec.ttplugins.adproviders.TTPAdProviders;
import com.privotec.ttplugins.adproviders.TTPConnector;
import com.privotec.ttplugins.adproviders.TTPInitAdmobListener;
import com.privotec.ttplugins.tt_plugins_interstitials.callbacks.TTPInterstitialAdLoadCallback;
import com.privotec.ttplugins.tt_plugins_interstitials.callbacks.TTPInterstitialAdShowCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * The interstitial plug-in that the game creates: it starts IronSource and keeps one ad cached.
 */
public class TTPInterstitialImpl implements TTPInitAdmobListener, TTPInterstitialAdLoadCallback, TTPInterstitialAdShowCallback {

    /**
     * Tests count log lines under this tag, for example the onRequest lines.
     */
    private final static String TAG = "TTPInterstitialImpl";

    private final TTPInterstitialAdsManager mManager;
    /**
     * Duplicates are kept: a delegate added twice is told twice of each failure.
     */
    private final List<TTPInterstitialDelegate> mDelegates = new ArrayList<>();

    public TTPInterstitialImpl(Activity activity, String appKey, String placement, TTPConnector connector, boolean debug) {
        // Created before initIronsource, so if init completes during the constructor
        // admobInitialized already has a manager to use.
        mManager = new TTPInterstitialAdsManager(placement, activity);
        TTPAdProviders.INSTANCE.initIronsource(appKey, activity, TTPAdProviders.Source.Interstitial, null, this, connector, debug);
    }

    @Override
    public void admobInitialized() {
        // This object serves as both the load and the show callback.
        mManager.cacheAdIfNeeded(this, this);
    }

    public void addDelegate(TTPInterstitialDelegate delegate) {
        mDelegates.add(delegate);
    }

    public String show(String location) {
        // setLocation throws before init, and an ad is only cached after it.
        if (mManager.cached()) {
            TTPAdProviders.INSTANCE.setLocation(location);
        }
        // Returns the ad network that showed, or null; with nothing loaded each delegate is told
        // "isLoaded returned false".
        String adNetwork = mManager.show(location, mDelegates);
        // Null means nothing was shown, so the next ad is requested at once; the errors test
        // expects two requests, one from init and one from here.
        if (adNetwork == null) {
            mManager.cacheAdIfNeeded(this, this);
        }
        return adNetwork;
    }

    @Override
    public void onAdLoaded(String adNetwork) {
        Log.d(TAG, "onAdLoaded:" + adNetwork);
    }

    @Override
    public void onAdFailedToLoad(String adNetwork) {
        Log.d(TAG, "onAdFailedToLoad:" + adNetwork);
    }

    @Override
    public void onRequest() {
        Log.d(TAG, "onRequest:");
    }

    @Override
    public void onAdImpression(String adNetwork) {
        Log.d(TAG, "onAdImpression:" + adNetwork);
    }

    @Override
    public void onAdShowedFullScreenContent(String adNetwork) {
        Log.d(TAG, "onAdShowedFullScreenContent:" + adNetwork);
    }

    @Override
    public void onAdFailedToShowFullScreenContent(IronSourceError adError) {
        Log.d(TAG, "onAdFailedToShowFullScreenContent:" + adError);
        mManager.setNotShowing();
        for (TTPInterstitialDelegate delegate : mDelegates) {
            // Delegates get only the error's message, not the error object.
            delegate.onShowFailed(adError.getErrorMessage());
        }
        mManager.cacheAdIfNeeded(this, this);
    }

    @Override
    public void onAdDismissedFullScreenContent(String adNetwork) {
        Log.d(TAG, "onAdDismissedFullScreenContent:" + adNetwork);
        mManager.setNotShowing();
        // Requesting again after each dismissal keeps one ad cached for the next show.
        mManager.cacheAdIfNeeded(this, this);
    }

    @Override
    public void onAdClicked(String adNetwork) {
        Log.d(TAG, "onAdClicked:" + adNetwork);
    }
}
