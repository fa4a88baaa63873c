/*
 * Shows one rewarded video end to end through the plug-in and checks what the host received: the
 * impression report first, the reward later, and the show location in the first logged event.
 */
package com.privotec.ttplugins;

import static org.junit.Assert.assertEquals;

import com.ironsource.mediationsdk.IronSource;
import com.privotec.ttplugins.tt_plugins_rewardedads.TTPRewardedAdsServiceImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RewardedTest {

    @Test
    public void aRewardedVideoIsShownAndTheRewardGranted() throws Exception {
        Host host = new Host();
        TTPRewardedAdsServiceImpl rewarded = new TTPRewardedAdsServiceImpl(StartTest.newActivity(), "app-key", "rv_placement", host, false);
        // Init in the constructor announces availability, and the plug-in logs it as one load.
        assertEquals(1, InterstitialTest.count("TTPRewardedAdsServiceImpl", "onAdLoaded"));

        assertEquals("admob-unknown", rewarded.show("level_3", host));
        assertEquals("rv_placement", IronSource.lastPlacement);
        // Index 5 pins the reward's place in the host's call order, behind the impression report
        // at index 0.
        assertEquals("onUserEarnedReward rv_placement admob-unknown", host.calls.get(5));
        assertEquals("reportAdView 0.002 USD REWARDED_VIDEO", host.calls.get(0));
        assertEquals("level_3", host.events.get(0).getString("location"));
        assertEquals(1, InterstitialTest.count("TTPRewardedAdsServiceImpl", "onAdDismissedFullScreenContent"));
    }
}
