/*
 * Covers the rewarded plug-in's failure paths: a show when the network has no fill, and caching
 * when the placement key is disabled. Both run with the stub's fill switched off, so every load
 * and show fails inside the call that makes it.
 */
package com.privotec.ttplugins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;

import com.ironsource.mediationsdk.IronSource;
import com.privotec.ttplugins.tt_plugins_rewardedads.TTPRewardedAdsServiceImpl;
import com.privotec.ttplugins.tt_plugins_rewardedads.TTPRewardedVideoAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

// Apart from RewardedTest, whose plug-in hears the availability that init brings.
@RunWith(RobolectricTestRunner.class)
public class RewardedErrorsTest {

    @Test
    public void showWithNothingAvailableFailsToEachDelegate() {
        // Fill starts on so that init during construction finds a video available. Turning it off
        // afterwards makes the stub report a change of availability to false, which the plug-in
        // logs as one failed load.
        IronSource.setFill(true);
        Host host = new Host();
        TTPRewardedAdsServiceImpl rewarded = new TTPRewardedAdsServiceImpl(StartTest.newActivity(), "app-key", "rv_placement", host, false);
        // The same host is registered twice, so the failed show reaches it once per registration
        // and gives two onShowFailed calls.
        rewarded.addDelegate(host);
        rewarded.addDelegate(host);

        IronSource.setFill(false);
        assertEquals(1, InterstitialTest.count("TTPRewardedAdsServiceImpl", "onAdFailedToLoad:admob-unknown"));
        // With nothing available, show returns null instead of a network name.
        assertNull(rewarded.show("level_3", host));
        assertEquals(List.of("onShowFailed", "onShowFailed"), host.calls);
    }

    @Test
    public void cacheAdIfNeededMakesAnAdIdUnlessTheKeyIsDisabled() {
        IronSource.setFill(false);
        Activity activity = StartTest.newActivity();
        Host callbacks = new Host();
        // The "disable" key makes cacheAdIfNeeded do nothing, so no onRequest reaches the
        // callbacks.
        new TTPRewardedVideoAd("disable", activity, callbacks, callbacks).cacheAdIfNeeded(callbacks, callbacks);
        assertEquals(List.of(), callbacks.calls);

        TTPRewardedVideoAd ad = new TTPRewardedVideoAd("rv_placement", activity, callbacks, callbacks);
        ad.cacheAdIfNeeded(callbacks, callbacks);
        assertEquals(List.of("onRequest"), callbacks.calls);
        // With fill off, the stub fails the show at once, and the failure carries the ad id that
        // caching created.
        ad.show(callbacks);
        assertNotNull(ad.getAdId());
        assertEquals("onAdFailedToShowFullScreenContent admob-unknown " + ad.getAdId(), callbacks.calls.get(1));
    }
}
