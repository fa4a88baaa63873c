/*
 * Each registered delegate gets the error message of a failed show.
 */
package com.privotec.ttplugins.tt_plugins_interstitials;

/**
 * The game's side of an interstitial show.
 */
public interface TTPInterstitialDelegate {
    void onShowFailed(String reason);
}
