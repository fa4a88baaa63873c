/*
 * Puts one banner at the bottom of the activity once the ad providers are ready. The constructor
 * starts IronSource with itself as the init listener, and admobInitialized then builds an
 * AdViewWrapper on the UI thread, attaches it and loads it. The BannerListener callbacks only log.
 * show loads again through the wrapper, and before init it does nothing because no wrapper exists
 * yet.
 */
package com.privotec.ttplugins.tt_plugins_banners;

import android.app.Activity;
import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.BannerListener;
import com.privotec.ttplugins.adproviders.TTPAdProviders;
import com.privotec.ttplugins.adproviders.TTPConnector;
import com.privotec.ttplugins.adproviders.TTPInitAdmobListener;

/**
 * The banner plug-in that the game creates: once IronSource is up it puts one banner at the bottom
 * of the activity and loads it.
 */
public class TTPBanners implements TTPInitAdmobListener, BannerListener {

    /**
     * Tests count the log lines written under this tag.
     */
    private static String TAG = "TTPBanners";

    private final Activity mActivity;
    private final String mPlacement;
    /**
     * Null until admobInitialized's runnable has run on the UI thread; show checks for that.
     */
    private AdViewWrapper mAdViewWrapper;

    public TTPBanners(Activity activity, String appKey, String placement, TTPConnector connector, boolean debug) {
        mActivity = activity;
        mPlacement = placement;
        TTPAdProviders.INSTANCE.initIronsource(appKey, activity, TTPAdProviders.Source.Banners, null, this, connector, debug);
    }

    @Override
    public void admobInitialized() {
        // Views can only be added on the UI thread; when called on it, runOnUiThread runs the
        // runnable at once.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AdViewWrapper adViewWrapper = new AdViewWrapper(mActivity);
                adViewWrapper.setPlacement(mPlacement);
                // The listener is set before loadAd so that the load's result reaches
                // onBannerAdLoaded or onBannerAdLoadFailed.
                adViewWrapper.setAdListener(TTPBanners.this);
                // Full width and only as tall as the ad, pinned to the bottom of the content
                // frame; addContentView adds it beside the activity's existing content rather than
                // replacing it.
                mActivity.addContentView(adViewWrapper.getAdView(), new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
                mAdViewWrapper = adViewWrapper;
                adViewWrapper.loadAd();
            }
        });
    }

    public void show() {
        // The wrapper loads again only after a failed load.
        if (mAdViewWrapper != null) {
            mAdViewWrapper.loadAd();
        }
    }

    @Override
    public void onBannerAdLoaded() {
        Log.d(TAG, "onBannerAdLoaded:");
    }

    @Override
    public void onBannerAdLoadFailed(IronSourceError error) {
        // A failure is only logged; a new load happens only when the game calls show.
        Log.d(TAG, "onBannerAdLoadFailed:" + error);
    }

    @Override
    public void onBannerAdClicked() {
        Log.d(TAG, "onBannerAdClicked:");
    }

    @Override
    public void onBannerAdScreenPresented() {
        Log.d(TAG, "onBannerAdScreenPresented:");
    }

    @Override
    public void onBannerAdScreenDismissed() {
        Log.d(TAG, "onBannerAdScreenDismissed:");
    }

    @Override
    public void onBannerAdLeftApplication() {
        Log.d(TAG, "onBannerAdLeftApplication:");
    }
}
