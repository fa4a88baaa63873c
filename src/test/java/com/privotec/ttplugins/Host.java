/*
 * Records every callback as one space-separated line in calls, so tests can compare against exact
 * List.of strings. logEvent also keeps its params in events, so events.get(i) holds the params of
 * the i-th logEvent, not of the i-th call. getECPM and getSessionNumber return fixed values that
 * ImpressionTest reads back from the event params. Implementing both delegates and the rewarded
 * load and show callbacks lets one object be passed wherever the plug-ins take the game's side.
 */
package com.privotec.ttplugins;

import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.privotec.ttplugins.adproviders.TTPConnector;
import com.privotec.ttplugins.adproviders.TTPForwardConsentListener;
import com.privotec.ttplugins.tt_plugins_interstitials.TTPInterstitialDelegate;
import com.privotec.ttplugins.tt_plugins_rewardedads.TTPRVDelegate;
import com.privotec.ttplugins.tt_plugins_rewardedads.callbacks.TTPRewardedAdLoadCallback;
import com.privotec.ttplugins.tt_plugins_rewardedads.callbacks.TTPRewardedAdRewardListener;
import com.privotec.ttplugins.tt_plugins_rewardedads.callbacks.TTPRewardedAdShowCallback;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** The game's side in the tests: records each call it gets, one line a call. */
public class Host implements TTPConnector, TTPForwardConsentListener, TTPInterstitialDelegate, TTPRVDelegate,
        TTPRewardedAdRewardListener, TTPRewardedAdLoadCallback, TTPRewardedAdShowCallback {

    /**
     * Tests clear this between phases so that get(0) refers to the next call.
     */
    public final List<String> calls = new ArrayList<>();
    public final List<JSONObject> events = new ArrayList<>();

    @Override
    public void logEvent(long targets, String log, JSONObject params, boolean timed) {
        // Only targets and the event name go into the line; the params go into events.
        calls.add("logEvent " + targets + " " + log);
        events.add(params);
    }

    @Override
    public void reportAdView(float revenue, String currency, String type) {
        // Float concatenation prints 0.002f as "0.002" and 0.0f as "0.0", which the expected
        // strings rely on.
        calls.add("reportAdView " + revenue + " " + currency + " " + type);
    }

    @Override
    public double getECPM(String adType) {
        // Read back as "ecpm" 1.5 in the first impression event.
        return 1.5;
    }

    @Override
    public void accumulateRevenue(float revenueValue) {
        calls.add("accumulateRevenue " + revenueValue);
    }

    @Override
    public long getSessionNumber() {
        // Read back as "sessionIndex" 7.
        return 7;
    }

    @Override
    public void forwardConsentMode(String network, boolean gotConsent, boolean isUA, boolean isInEU) {
        // For example "forwardConsentMode ironsource false true true" for gotConsent false, isUA
        // true, isInEU true.
        calls.add("forwardConsentMode " + network + " " + gotConsent + " " + isUA + " " + isInEU);
    }

    @Override
    public void onShowFailed(String reason) {
        calls.add("onShowFailed " + reason);
    }

    @Override
    public void onShowFailed() {
        // The rewarded failure is recorded without a reason, so it can be told apart from the
        // interstitial one.
        calls.add("onShowFailed");
    }

    @Override
    public void onUserEarnedReward(Placement placement, String adNetwork) {
        calls.add("onUserEarnedReward " + placement.getPlacementName() + " " + adNetwork);
    }

    @Override
    public void onAdLoaded(String adNetwork) {
        calls.add("onAdLoaded " + adNetwork);
    }

    @Override
    public void onAdFailedToLoad(String adNetwork) {
        calls.add("onAdFailedToLoad " + adNetwork);
    }

    @Override
    public void onRequest() {
        calls.add("onRequest");
    }

    @Override
    public void onAdShowedFullScreenContent(String adNetwork, String adId) {
        calls.add("onAdShowedFullScreenContent " + adNetwork + " " + adId);
    }

    @Override
    public void onAdFailedToShowFullScreenContent(String adNetwork, String adId, IronSourceError adErrorCode) {
        // The error is not recorded, only the network and ad id.
        calls.add("onAdFailedToShowFullScreenContent " + adNetwork + " " + adId);
    }

    @Override
    public void onAdDismissedFullScreenContent(String adNetwork, String adId) {
        calls.add("onAdDismissedFullScreenContent " + adNetwork + " " + adId);
    }
}
