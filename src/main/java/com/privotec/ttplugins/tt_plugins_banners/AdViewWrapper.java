/*
 * Wraps an IronSource banner layout made for the activity, requests its load once, and forwards
 * every banner event to a listener the caller supplies. The constructor builds an adaptive
 * smart-size banner with a transparent background and registers this wrapper as its listener.
 * loadAd sends the placement with the load request, so setPlacement should come first. The
 * mLoadCalled flag lets a single request through until a load failure clears it. setAdListener
 * must be called before events arrive, because each callback forwards to mListener without a
 * check.
 */
package com.privotec.ttplugins.tt_plugins_banners;

import android.app.Activity;
import android.graphics.Color;
import android.util.Log;

import com.ironsource.mediationsdk.ISBannerSize;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.IronSourceBannerLayout;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.BannerListener;

public class AdViewWrapper implements BannerListener {

    private static String TAG = "AdViewWrapper";

    private String mPlacement;

    private IronSourceBannerLayout mAdView;
    private IronSourceBannerLayout mNextAdView;
    private Activity mActivity;
    private BannerListener mListener;

    private ISBannerSize mSize;

    /**
     * Set when a load is requested and cleared only in onBannerAdLoadFailed, so repeated loadAd
     * calls after a successful load do nothing.
     */
    private boolean mLoadCalled;



    public AdViewWrapper(Activity activity) {
        mActivity = activity;

        mSize = ISBannerSize.SMART;
        mSize.setAdaptive(true);

        mAdView = IronSource.createBanner(mActivity, mSize);
        mAdView.setBackgroundColor(Color.TRANSPARENT);

        mAdView.setBannerListener(this);
    }

    public void setPlacement(String placement) {
        mPlacement = placement;
    }

    public IronSourceBannerLayout getAdView() {
        return mAdView;
    }

    public String getMediationAdapterClassName() {
        return null;
    }

    public void loadAd() {

        Log.v(TAG, "loadAd:: " + (mLoadCalled ? "will not be called (ironsource is handling refresh)" : "will be called"));
        if (!mLoadCalled) {
            mLoadCalled = true;
            IronSource.loadBanner(mAdView, mPlacement);
        }
    }

    public void setAdListener(BannerListener adListener) {
       mListener = adListener;
    }

    @Override
    public void onBannerAdLoaded() {
        mListener.onBannerAdLoaded();
    }

    @Override
    public void onBannerAdLoadFailed(IronSourceError error) {
        // The flag is cleared before forwarding, so a listener that calls loadAd from this
        // callback gets a fresh request.
        mLoadCalled = false;
        mListener.onBannerAdLoadFailed(error);
    }

    @Override
    public void onBannerAdClicked() {
        mListener.onBannerAdClicked();
    }

    @Override
    public void onBannerAdScreenPresented() {
        mListener.onBannerAdScreenPresented();
    }

    @Override
    public void onBannerAdScreenDismissed() {
        mListener.onBannerAdScreenDismissed();
    }

    @Override
    public void onBannerAdLeftApplication() {
        mListener.onBannerAdLeftApplication();
    }
}
