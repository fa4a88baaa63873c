/*
 * Front end over a single TTPRewardedVideoAd, built in the constructor with the same key, activity
 * and callbacks. It keeps its own key, enabled and showing flags. setKey also pushes the key to
 * the ad, while cached, notCached and loaded delegate to it. show checks live SDK availability,
 * then either starts the ad or reports failure to every delegate. mShowing is set only by a
 * successful show and cleared only by setNotShowing.
 */
package com.privotec.ttplugins.tt_plugins_rewardedads;

import android.app.Activity;
import android.util.Log;

import com.privotec.ttplugins.tt_plugins_rewardedads.callbacks.TTPRewardedAdLoadCallback;
import com.privotec.ttplugins.tt_plugins_rewardedads.callbacks.TTPRewardedAdRewardListener;
import com.privotec.ttplugins.tt_plugins_rewardedads.callbacks.TTPRewardedAdShowCallback;
import com.privotec.ttplugins.ttpcore.common.TTPBreadCrumbs;

import java.util.List;

public class TTPRewardedVideoAdsManager {

  private static final String TAG = TTPRewardedVideoAdsManager.class.getSimpleName();

  private static final int MAX_QUEUE_SIZE = 1;

  private final Activity mActivity;

  private String mKey;
  private boolean mEnabled;
  private boolean mShowing;
  private TTPRewardedVideoAd mSingleRewardedAd;

  public TTPRewardedVideoAdsManager(String key, Activity activity, TTPRewardedAdLoadCallback loadCallback, TTPRewardedAdShowCallback showCallback) {
    mKey = key;
    mEnabled = true;
    mShowing = false;

    mActivity = activity;

    mSingleRewardedAd = new TTPRewardedVideoAd(key, activity, loadCallback, showCallback);
  }

  public String getKey() {
    return mKey;
  }

  public void setKey(String key) {
    mKey = key;
    mSingleRewardedAd.setKey(key);
  }

  /**
   * Only null or whitespace-only keys count as empty here; unlike the ad's own check, "disable" is
   * a valid key.
   */
  public boolean keyIsEmpty() {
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

  public boolean cached() { return mSingleRewardedAd.cached(); }
  public boolean notCached() { return mSingleRewardedAd.notCached(); }

  public boolean loaded() {
    return mSingleRewardedAd.loaded();
  }

  public boolean showing() {
    return mShowing;
  }

  public void setNotShowing() {
    mShowing = false;
  }

  /**
   * Returns the ad's network name when a video is available. Otherwise it returns null after
   * calling onShowFailed on each delegate. The breadcrumb is written in both cases.
   */
  public String show(String location, List<TTPRVDelegate> delegates, TTPRewardedAdRewardListener listener) {
    Log.d(TAG, "show::location=" + location);
    TTPBreadCrumbs.writeBreadCrumb("TTPInterstitials:show:adNetwork=" + mSingleRewardedAd.getAdNetwork() + " location=" + location);
    if (mSingleRewardedAd.loaded()) {
      mShowing = true;
      mSingleRewardedAd.show(listener);
      return mSingleRewardedAd.getAdNetwork();
    }
    Log.e(TAG,"show:: isLoaded returned false");
    for (TTPRVDelegate delegate : delegates) {
      delegate.onShowFailed();
    }
    return null;
  }

  /**
   * No-op; ad availability changes arrive through SDK events handled by the ad itself.
   */
  public void cacheAdIfNeeded() {
    Log.d(TAG, "cacheAdIfNeeded:: caching is automatic. will do nothing.");
  }
}
