/*
 * Shows rewarded videos through a TTPRewardedVideoAdsManager that holds this object as its load
 * and show callback. The constructor builds the manager first and then starts IronSource, and
 * admobInitialized asks the manager to cache. show sets the location when a video is loaded and
 * hands the delegates and that show's reward listener to the manager, returning its result. A
 * failed show clears the showing state and tells every delegate; a dismissal only clears it.
 * Neither requests a new video in this class, unlike the interstitial plug-in.
 */
package com.privotec.ttplugins.tt_plugins_rewardedads;

import android.app.Activity;
import android.util.Log;

import com.ironsource.mediationsdk.logger.IronSourceError;
import com.privotec.ttplugins.adproviders.TTPAdProviders;
import com.privotec.ttplugins.adproviders.TTPConnector;
import com.privotec.ttplugins.adproviders.TTPInitAdmobListener;
import com.privotec.ttplugins.tt_plugins_rewardedads.callbacks.TTPRewardedAdLoadCallback;
import com.privotec.ttplugins.tt_plugins_rewardedads.callbacks.TTPRewardedAdRewardListener;
import com.privotec.ttplugins.tt_plugins_rewardedads.callbacks.TTPRewardedAdShowCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * The rewarded video plug-in that the game creates: it starts IronSource and shows its videos.
 */
public class TTPRewardedAdsServiceImpl implements TTPInitAdmobListener, TTPRewardedAdLoadCallback, TTPRewardedAdShowCallback {

  /**
   * getSimpleName gives "TTPRewardedAdsServiceImpl" as the log tag.
   */
  private static final String TAG = TTPRewardedAdsServiceImpl.class.getSimpleName();

  private final TTPRewardedVideoAdsManager mManager;
  /**
   * Duplicates are kept, so a delegate added twice gets two onShowFailed calls.
   */
  private final List<TTPRVDelegate> mDelegates = new ArrayList<>();

  public TTPRewardedAdsServiceImpl(Activity activity, String appKey, String placement, TTPConnector connector, boolean debug) {
    // The manager sets its IronSource listener, which has to be there before init.
    mManager = new TTPRewardedVideoAdsManager(placement, activity, this, this);
    TTPAdProviders.INSTANCE.initIronsource(appKey, activity, TTPAdProviders.Source.RewardedVideo, null, this, connector, debug);
  }

  @Override
  public void admobInitialized() {
    // No callbacks are passed here, since the manager received them in the constructor.
    mManager.cacheAdIfNeeded();
  }

  public void addDelegate(TTPRVDelegate delegate) {
    mDelegates.add(delegate);
  }

  /**
   * The reward listener is given per show, so each show can pay out to a different listener.
   */
  public String show(String location, TTPRewardedAdRewardListener listener) {
    // setLocation throws before init, and a video is only available after it.
    if (mManager.loaded()) {
      TTPAdProviders.INSTANCE.setLocation(location);
    }
    return mManager.show(location, mDelegates, listener);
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
  public void onAdShowedFullScreenContent(String adNetwork, String adId) {
    Log.d(TAG, "onAdShowedFullScreenContent:" + adNetwork + " adId=" + adId);
  }

  @Override
  public void onAdFailedToShowFullScreenContent(String adNetwork, String adId, IronSourceError adErrorCode) {
    Log.d(TAG, "onAdFailedToShowFullScreenContent:" + adErrorCode + " adId=" + adId);
    // The showing state is cleared before the delegates hear of the failure.
    mManager.setNotShowing();
    for (TTPRVDelegate delegate : mDelegates) {
      delegate.onShowFailed();
    }
  }

  @Override
  public void onAdDismissedFullScreenContent(String adNetwork, String adId) {
    Log.d(TAG, "onAdDismissedFullScreenContent:" + adNetwork + " adId=" + adId);
    mManager.setNotShowing();
  }
}
