/*
 * Interface through which interstitial loading reports success or failure for an ad network, and
 * the start of a request.
 */
package com.privotec.ttplugins.tt_plugins_interstitials.callbacks;

public interface TTPInterstitialAdLoadCallback {
  void onAdLoaded(String adNetwork);
  void onAdFailedToLoad(String adNetwork);
  void onRequest();
}
