/*
 * Drives the interstitial plug-in through one cycle against the in-process IronSource stub:
 * construction requests and loads an ad, a show at a location plays it, and dismissal starts the
 * next load. Robolectric's ShadowLog captures the plug-in's log lines, and the test counts them to
 * prove each step ran.
 */
package com.privotec.ttplugins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ironsource.mediationsdk.IronSource;
import com.privotec.ttplugins.tt_plugins_interstitials.TTPInterstitialImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class InterstitialTest {

    /**
     * Counts log lines under a tag whose message starts with the given text, so lines with extra
     * detail still match; the rewarded tests reuse it.
     */
    static long count(String tag, String message) {
        return ShadowLog.getLogsForTag(tag).stream().filter(log -> log.msg.startsWith(message)).count();
    }

    @Test
    public void anInterstitialIsCachedShownAndTheNextOneCached() {
        Host host = new Host();
        TTPInterstitialImpl interstitial = new TTPInterstitialImpl(StartTest.newActivity(), "app-key", "inter_placement", host, false);
        interstitial.addDelegate(host);
        assertEquals(1, count("TTPInterstitialImpl", "onRequest"));
        assertEquals(1, count("TTPInterstitialImpl", "onAdLoaded"));

        assertEquals("NA", interstitial.show("level_3"));
        assertEquals("inter_placement", IronSource.lastPlacement);
        assertEquals(1, count("TTPBreadCrumbs", "TTPInterstitials:show:adNetwork=NA location=level_3"));
        assertEquals(1, count("TTPInterstitialImpl", "onAdDismissedFullScreenContent"));
        // Two loads: one at construction and one after the dismissal.
        assertEquals(2, count("TTPInterstitialImpl", "onAdLoaded"));
        assertTrue(IronSource.isInterstitialReady());
        assertEquals("reportAdView 0.002 USD INTERSTITIAL", host.calls.get(0));
    }
}
