/*
 * Receives rewarded ad display events, each tagged with the network name and the ad id made in
 * cacheAd. Show failures also carry the IronSource error.
 */
package com.privotec.ttplugins.tt_plugins_rewardedads.callbacks;

import com.ironsource.mediationsdk.logger.IronSourceError;

public interface TTPRewardedAdShowCallback {
  void onAdShowedFullScreenContent(String adNetwork, String adId);
  void onAdFailedToShowFullScreenContent(String adNetwork, String adId, IronSourceError adErrorCode);
  void onAdDismissedFullScreenContent(String adNetwork, String adId);
}
