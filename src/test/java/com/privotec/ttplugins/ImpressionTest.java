/*
 * Checks how an impression turns into calls to the game. The first test shows an interstitial at
 * level_3 and expects reportAdView and accumulateRevenue, then three logEvent calls with targets
 * 4, 2 and 1, and checks the params of each. The second test drives TTPImpressionHandler directly
 * with ImpressionData values. A cross-promo network's revenue becomes zero and its location "NA",
 * ad unit names become ad types, and an unknown unit is passed through unchanged.
 */
package com.privotec.ttplugins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.ironsource.mediationsdk.impressionData.ImpressionData;
import com.privotec.ttplugins.adproviders.TTPImpressionHandler;
import com.privotec.ttplugins.tt_plugins_interstitials.TTPInterstitialImpl;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ImpressionTest {

    @Test
    public void anInterstitialImpressionIsReportedToTheGame() throws Exception {
        Host host = new Host();
        TTPInterstitialImpl interstitial = new TTPInterstitialImpl(StartTest.newActivity(), "app-key", "inter_placement", host, false);
        interstitial.show("level_3");

        assertEquals(List.of("reportAdView 0.002 USD INTERSTITIAL", "accumulateRevenue 0.002",
                "logEvent 4 adShow", "logEvent 2 adShow", "logEvent 1 custom_ad_impression"), host.calls);
        // The params of "logEvent 4 adShow": ecpm 1.5 comes from Host.getECPM, sessionIndex 7 from
        // getSessionNumber, and interShown counts this first show as 1.
        JSONObject firebase = host.events.get(0);
        assertEquals("ironsource", firebase.getString("network"));
        assertEquals("level_3", firebase.getString("location"));
        assertEquals(1.5, firebase.getDouble("ecpm"), 0);
        assertEquals(7, firebase.getLong("sessionIndex"));
        assertEquals(1, firebase.getInt("interShown"));
        // The targets-2 event carries the location but no network.
        JSONObject deltaDna = host.events.get(1);
        assertFalse(deltaDna.has("network"));
        assertEquals("level_3", deltaDna.getString("location"));
        // The custom_ad_impression event carries the ad format and source.
        JSONObject impression = host.events.get(2);
        assertEquals("INTERSTITIAL", impression.getString("ad_format"));
        assertEquals("ironsource", impression.getString("ad_source"));
    }

    @Test
    public void crossPromoRevenueIsZeroAndAdUnitsMapToAdTypes() throws Exception {
        Host host = new Host();
        TTPImpressionHandler handler = new TTPImpressionHandler(host);
        handler.setLocation("level_3");

        // For "admob-localcrosspromo" the 0.5 revenue is reported as 0.0 and the location is "NA"
        // even though setLocation gave level_3.
        handler.onImpressionSuccess(new ImpressionData("banner", "admob-localcrosspromo", 0.5));
        assertEquals(List.of("reportAdView 0.0 USD BANNERS", "accumulateRevenue 0.0"), host.calls.subList(0, 2));
        assertEquals("NA", host.events.get(0).getString("location"));
        assertEquals(0.0, host.events.get(0).getDouble("ilrd_publisher_revenue"), 0);

        // Both lists are cleared so that index 0 refers to the next impression.
        host.calls.clear();
        host.events.clear();
        // A real network keeps its revenue of 0.25, "rewarded_video" maps to REWARDED_VIDEO, and
        // rvShown counts 1.
        handler.onImpressionSuccess(new ImpressionData("rewarded_video", "unityads", 0.25));
        assertEquals("reportAdView 0.25 USD REWARDED_VIDEO", host.calls.get(0));
        assertEquals("level_3", host.events.get(0).getString("location"));
        assertEquals(1, host.events.get(0).getInt("rvShown"));

        host.calls.clear();
        // Only calls is cleared, since just the first call is checked; "offerwall" keeps its name
        // as the type.
        handler.onImpressionSuccess(new ImpressionData("offerwall", "unityads", 0.25));
        assertEquals("reportAdView 0.25 USD offerwall", host.calls.get(0));
    }
}
