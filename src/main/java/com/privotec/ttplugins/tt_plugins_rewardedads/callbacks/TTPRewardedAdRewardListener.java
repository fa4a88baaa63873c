/*
 * Receives the IronSource placement and the ad network name when the user earns a rewarded ad's
 * reward.
 */
package com.privotec.ttplugins.tt_plugins_rewardedads.callbacks;

import com.ironsource.mediationsdk.model.Placement;

public interface TTPRewardedAdRewardListener {
  void onUserEarnedReward(Placement placement, String adNetwork);
}
