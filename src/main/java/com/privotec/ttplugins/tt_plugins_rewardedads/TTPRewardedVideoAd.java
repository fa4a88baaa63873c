/*
 * Wraps the IronSource rewarded video SDK as one rewarded ad and registers itself as the SDK's
 * rewarded video listener. SDK events are mirrored into a status field: availability changes set
 * Cached or NotCached and notify the load callback. Opening, closing and show failures update the
 * status and notify the show callback with the network name and the current ad id. A reward goes
 * to the listener passed to show, which is the only place that listener is stored, so show comes
 * before any reward event. Every status write locks on the instance.
 */
package com.privotec.ttplugins.tt_plugins_rewardedads;

import static com.privotec.ttplugins.tt_plugins_rewardedads.TTPRewardedAdsStatus.*;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.RewardedVideoListener;
import com.privotec.ttplugins.tt_plugins_rewardedads.callbacks.TTPRewardedAdLoadCallback;
import com.privotec.ttplugins.tt_plugins_rewardedads.callbacks.TTPRewardedAdRewardListener;
import com.privotec.ttplugins.tt_plugins_rewardedads.callbacks.TTPRewardedAdShowCallback;

import java.util.UUID;

public class TTPRewardedVideoAd implements RewardedVideoListener {

  private static final String TAG = TTPRewardedVideoAd.class.getSimpleName();
  /**
   * Used both for the disabled check and as the placement name passed to the SDK when showing.
   */
  private String mKey;
  private final Activity mActivity;
  private String mAdNetwork = null;
  private boolean mEnabled;
  /**
   * Tracks the last SDK event, so cached(), caching() and isViewVisible() can disagree with the
   * SDK's live availability.
   */
  private TTPRewardedAdsStatus mStatus;
  /**
   * A fresh random id is made on each cacheAd, and the show callbacks report it until the next
   * one.
   */
  private String mAdId;
  private TTPRewardedAdShowCallback mRewardedAdShowCallback;
  private TTPRewardedAdLoadCallback mRewardedAdLoadCallback;
  private TTPRewardedAdRewardListener mRewardListener;

  public TTPRewardedVideoAd(String key, Activity activity, TTPRewardedAdLoadCallback loadListener, TTPRewardedAdShowCallback showListener) {
    Log.d(TAG, "init:key=" + key);
    mKey = key;
    mActivity = activity;

    mEnabled = true;
    mStatus = NotCached;

    // Sends the SDK's rewarded video events to the overrides below.
    IronSource.setRewardedVideoListener(this);
    IronSource.shouldTrackNetworkState(activity, true);

    mRewardedAdShowCallback = showListener;
    mRewardedAdLoadCallback = loadListener;
  }

  /**
   * Asks the SDK directly rather than reading mStatus, so it can be true while cached() is false.
   */
  public boolean loaded() {
    return IronSource.isRewardedVideoAvailable();
  }

  public void setKey(String key) {
    mKey = key;
  }

  public String getKey() {
    return mKey;
  }

  public boolean enabled() {
    return mEnabled;
  }

  public void setEnabled(boolean enabled) {
    mEnabled = enabled;
  }


  /**
   * Null, "" and the literal "disable" all count as no key; cacheAdIfNeeded then skips loading.
   */
  public boolean keyIsEmpty() {
    return TextUtils.isEmpty(mKey) || mKey.equals("disable");
  }

  public boolean isViewVisible() {
    return mStatus == Showing;
  }

  public boolean cached() {
    return mStatus == Cached;
  }

  public boolean caching() {
    return mStatus == Caching;
  }

  /**
   * The inverse of loaded(), based on SDK availability, not on mStatus being NotCached.
   */
  public boolean notCached() {
    return !IronSource.isRewardedVideoAvailable();
  }

  public String getAdId() {
    return mAdId;
  }

  /**
   * The write happens on a new thread under the same lock as the other writers, so the status may
   * still be the old value when this returns.
   */
  public void setStatusAsync(final TTPRewardedAdsStatus status) {
    new Thread(new Runnable() {
      @Override
      public void run() {
        synchronized (TTPRewardedVideoAd.this) {
          mStatus = status;
        }
      }
    }).start();
  }

  public String getAdNetwork() {
    // For example, a null or "" network name both yield "admob-unknown".
    return (mAdNetwork == null || mAdNetwork.length() == 0 ? "admob-unknown": mAdNetwork);
  }

  /**
   * Uses the callbacks given to the constructor. It does nothing when keyIsEmpty, and calls
   * cacheAd only when the SDK reports no available video.
   */
  public void cacheAdIfNeeded(TTPRewardedAdLoadCallback loadCallback, TTPRewardedAdShowCallback showCallback) {
    Log.d(TAG, "cacheAdIfNeeded:");
    if (keyIsEmpty()) {
      Log.d(TAG, "Missing rewarded ads key - ad will not load");
      return;
    }
    if (notCached()) {
      cacheAd();
    }
  }

  public void show(TTPRewardedAdRewardListener listener) {
    mRewardListener = listener;
    // The SDK show call is posted to the UI thread, with mKey as the placement name.
    mActivity.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        IronSource.showRewardedVideo(TTPRewardedVideoAd.this.mKey);
      }
    });
  }

  /**
   * Sets Caching, makes a new ad id, then tells the load callback a request began; no SDK load
   * call is made here.
   */
  private void cacheAd() {
    Log.d(TAG, "cacheAd:");
    synchronized (this) {
      mStatus = Caching;
    }

    mAdId = UUID.randomUUID().toString();
    mRewardedAdLoadCallback.onRequest();
  }

  // The Rewarded Video ad view has opened.
  @Override
  public void onRewardedVideoAdOpened() {
    synchronized (this) {
      // Showing makes isViewVisible() true until a close or show failure resets it.
      mStatus = Showing;
    }
    mRewardedAdShowCallback.onAdShowedFullScreenContent(getAdNetwork(), mAdId);
  }

  @Override
  public void onRewardedVideoAdStarted() {

  }

  @Override
  public void onRewardedVideoAdEnded() {

  }

  @Override
  public void onRewardedVideoAdClosed() {
    synchronized (this) {
      // The ad id is kept after closing, so it still matches this ad until the next cacheAd.
      mStatus = NotCached;
    }
    mRewardedAdShowCallback.onAdDismissedFullScreenContent(getAdNetwork(), mAdId);
  }

  @Override
  public void onRewardedVideoAvailabilityChanged(boolean available) {
    // True sets Cached and reports the current network. False sets NotCached and overwrites the
    // network name with "admob-unknown" before reporting the failure.
    if (available) {
      Log.d(TAG, "onAdLoaded:");
      synchronized (this) {
        mStatus = Cached;
      }
      mRewardedAdLoadCallback.onAdLoaded(getAdNetwork());
    } else {
      Log.d(TAG, "onAdFailedToLoad");
      synchronized (this) {
        mStatus = NotCached;
      }
      mAdNetwork = "admob-unknown";
      mRewardedAdLoadCallback.onAdFailedToLoad(mAdNetwork);
    }
  }

  @Override
  public void onRewardedVideoAdRewarded(Placement placement) {
    // Forwards the SDK placement, which carries the reward details, together with the network
    // name.
    mRewardListener.onUserEarnedReward(placement, getAdNetwork());
  }

  @Override
  public void onRewardedVideoAdShowFailed(IronSourceError ironSourceError) {
    synchronized (this) {
      // A failed show returns to NotCached like a normal close, and the error is passed through.
      mStatus = NotCached;
    }
    mRewardedAdShowCallback.onAdFailedToShowFullScreenContent(getAdNetwork(), mAdId, ironSourceError);
  }

  @Override
  public void onRewardedVideoAdClicked(Placement placement) {
    Log.v(TAG, "onRewardedVideoAdClicked:: " + placement);
  }
}
