/*
 * Checks start-up when all three ad plug-ins share one activity: IronSource is initialized only
 * once with the app key, the integration is validated, the banner is attached and its impression
 * reported, and an interstitial gets cached. Also holds the helpers the other tests use to build a
 * live activity and to find the attached banner.
 */
package com.privotec.ttplugins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.IronSourceBannerLayout;
import com.ironsource.mediationsdk.integration.IntegrationHelper;
import com.privotec.ttplugins.tt_plugins_banners.TTPBanners;
import com.privotec.ttplugins.tt_plugins_interstitials.TTPInterstitialImpl;
import com.privotec.ttplugins.tt_plugins_rewardedads.TTPRewardedAdsServiceImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * Runs the activity through Robolectric's full lifecycle, so the plug-ins find a resumed
     * activity with a content view.
     */
    static Activity newActivity() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** The banner view that the plug-in put into the activity's content, at the bottom. */
    static IronSourceBannerLayout bannerOf(Activity activity) {
        // The banner is taken to be the last child of the content frame, and its gravity must be
        // bottom, or the calling test fails.
        ViewGroup content = activity.findViewById(android.R.id.content);
        IronSourceBannerLayout banner = (IronSourceBannerLayout) content.getChildAt(content.getChildCount() - 1);
        assertEquals(Gravity.BOTTOM, ((FrameLayout.LayoutParams) banner.getLayoutParams()).gravity);
        return banner;
    }

    @Test
    public void threePluginsInitIronSourceOnceAndEachStarts() {
        Activity activity = newActivity();
        Host host = new Host();
        new TTPBanners(activity, "app-key", "banner_placement", host, true);
        new TTPInterstitialImpl(activity, "app-key", "inter_placement", host, true);
        new TTPRewardedAdsServiceImpl(activity, "app-key", "rv_placement", host, true);

        // Three plug-ins, yet only one init.
        assertEquals(1, IronSource.initCount);
        assertEquals("app-key", IronSource.appKey);
        assertTrue(IntegrationHelper.validated);
        bannerOf(activity);
        // Only the banner is shown at start-up, so its impression is the only one reported, in
        // exactly this order.
        assertEquals(List.of("reportAdView 0.002 USD BANNERS", "accumulateRevenue 0.002",
                "logEvent 4 adShow", "logEvent 2 adShow", "logEvent 1 custom_ad_impression"), host.calls);
        assertTrue(IronSource.isInterstitialReady());

        // A plug-in created after init completed is told at once.
        Activity later = newActivity();
        // A second plug-in on a new activity still causes no second init, yet it attaches its
        // banner.
        new TTPBanners(later, "app-key", "banner_placement", host, false);
        assertEquals(1, IronSource.initCount);
        bannerOf(later);
    }
}
