/*
 * Interface for interstitial display events. Each method names the ad network, except the show
 * failure, which carries the IronSource error instead.
 */
package com.privotec.ttplugins.tt_plugins_interstitials.callbacks;

import com.ironsource.mediationsdk.logger.IronSourceError;

public interface TTPInterstitialAdShowCallback {
  void onAdImpression(String adNetwork);
  void onAdShowedFullScreenContent(String adNetwork);
  /**
   * The only callback here without a network name; the error object is the sole detail a failed
   * show gives.
   */
  void onAdFailedToShowFullScreenContent(IronSourceError adError);
  void onAdDismissedFullScreenContent(String adNetwork);
  void onAdClicked(String adNetwork);
}
