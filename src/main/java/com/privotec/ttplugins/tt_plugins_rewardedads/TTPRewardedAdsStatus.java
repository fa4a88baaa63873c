/*
 * The states in ordinal order, NotCached 0 through Showing 3.
 */
package com.privotec.ttplugins.tt_plugins_rewardedads;

public enum TTPRewardedAdsStatus {
  NotCached,
  Caching,
  Cached,
  Showing
}
