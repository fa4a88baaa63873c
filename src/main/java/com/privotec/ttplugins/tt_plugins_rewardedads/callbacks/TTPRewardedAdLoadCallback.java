/*
 * Receives rewarded ad load results with the network name; onRequest fires when cacheAd starts a
 * new request.
 */
package com.privotec.ttplugins.tt_plugins_rewardedads.callbacks;

public interface TTPRewardedAdLoadCallback {
  void onAdLoaded(String adNetwork);
  void onAdFailedToLoad(String adNetwork);
  void onRequest();
}
