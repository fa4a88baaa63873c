/*
 * Checks the banner plug-in through TTPBanners on a fresh activity per test, switching
 * IronSource's fill on or off with setFill. The tests check the placement IronSource saw, how many
 * load or failure lines were logged, and which reportAdView calls reached the host. setUp clears
 * the recorded calls and turns fill back on, so neither test depends on the other's state.
 */
package com.privotec.ttplugins;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.ironsource.mediationsdk.IronSource;
import com.privotec.ttplugins.tt_plugins_banners.TTPBanners;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BannersTest {

    // The game has one connector: the impression handler keeps the first it is given.
    static final Host host = new Host();

    @Before
    public void setUp() {
        host.calls.clear();
        IronSource.setFill(true);
    }

    @Test
    public void aBannerIsAttachedAtTheBottomAndLoadedOnce() {
        Activity activity = StartTest.newActivity();
        TTPBanners banners = new TTPBanners(activity, "app-key", "banner_placement", host, false);

        StartTest.bannerOf(activity);
        assertEquals("banner_placement", IronSource.lastPlacement);
        assertEquals(1, InterstitialTest.count("TTPBanners", "onBannerAdLoaded"));
        // The banner's impression is the first call the host records: 0.002 USD, type BANNERS.
        assertEquals("reportAdView 0.002 USD BANNERS", host.calls.get(0));

        // After a successful load, show adds no second impression, so exactly one reportAdView
        // remains.
        banners.show();
        assertEquals(1, host.calls.stream().filter(call -> call.startsWith("reportAdView")).count());
    }

    @Test
    public void afterAFailedLoadShowLoadsAgain() {
        // With fill off the first load fails and the host records nothing.
        IronSource.setFill(false);
        TTPBanners banners = new TTPBanners(StartTest.newActivity(), "app-key", "banner_placement", host, false);
        assertEquals(1, InterstitialTest.count("TTPBanners", "onBannerAdLoadFailed"));
        assertEquals(List.of(), host.calls);

        // Fill is turned on before show, so the load that show retries succeeds and the impression
        // arrives.
        IronSource.setFill(true);
        banners.show();
        assertEquals("reportAdView 0.002 USD BANNERS", host.calls.get(0));
    }
}
