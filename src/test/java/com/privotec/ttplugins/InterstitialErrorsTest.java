/*
 * Checks interstitial failures. With fill off, show returns null, each registered delegate gets
 * the "isLoaded returned false" reason, and one breadcrumb names the network admob-unknown. Two
 * requests are logged, one from init and one after the failed show. A placement key that is empty
 * or only spaces makes no request, even with fill on.
 */
package com.privotec.ttplugins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;

import com.ironsource.mediationsdk.IronSource;
import com.privotec.ttplugins.tt_plugins_interstitials.TTPInterstitialImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

// Apart from InterstitialTest: no test here leaves an interstitial ready.
@RunWith(RobolectricTestRunner.class)
public class InterstitialErrorsTest {

    @Test
    public void showWithNothingLoadedFailsToEachDelegateAndRequestsTheNextAd() {
        IronSource.setFill(false);
        Host host = new Host();
        TTPInterstitialImpl interstitial = new TTPInterstitialImpl(StartTest.newActivity(), "app-key", "inter_placement", host, false);
        // The same host is added twice, so it records the failure twice.
        interstitial.addDelegate(host);
        interstitial.addDelegate(host);
        assertEquals(1, InterstitialTest.count("TTPInterstitialImpl", "onAdFailedToLoad:admob-unknown"));

        assertNull(interstitial.show("level_3"));
        assertEquals(List.of("onShowFailed isLoaded returned false", "onShowFailed isLoaded returned false"), host.calls);
        assertEquals(1, InterstitialTest.count("TTPBreadCrumbs", "TTPInterstitials:show:adNetwork=admob-unknown"));
        // One request comes from admobInitialized and one from show's null branch.
        assertEquals(2, InterstitialTest.count("TTPInterstitialImpl", "onRequest"));
    }

    @Test
    public void anEmptyOrBlankKeyLoadsNothing() {
        IronSource.setFill(true);
        Activity activity = StartTest.newActivity();
        new TTPInterstitialImpl(activity, "app-key", "", new Host(), false);
        // A key of spaces alone is treated like the empty one: no request is logged for either.
        new TTPInterstitialImpl(activity, "app-key", "  ", new Host(), false);
        assertEquals(0, InterstitialTest.count("TTPInterstitialImpl", "onRequest"));
    }
}
