/*
 * Told, with no reason given, each time a rewarded show fails.
 */
package com.privotec.ttplugins.tt_plugins_rewardedads;

/**
 * The game's side of a rewarded video show.
 */
public interface TTPRVDelegate {
  void onShowFailed();
}
