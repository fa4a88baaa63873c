/*
 * Runs the three ad plug-ins end to end inside a Robolectric activity, with every setting read
 * from a system property prefixed "example.". run creates the banner, interstitial and rewarded
 * plug-ins with this object as their connector and registers it as the failure delegate for the
 * two full-screen formats. It then sets consent through TTPAdProviders and shows each format in
 * turn. Every callback this class implements only prints what it receives, so the output shows
 * which calls the plug-ins make back into the game and in what order.
 */
package com.privotec.ttplugins;

import android.app.Activity;

import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.model.Placement;
import com.privotec.ttplugins.adproviders.TTPAdProviders;
import com.privotec.ttplugins.adproviders.TTPConnector;
import com.privotec.ttplugins.adproviders.TTPConsentData;
import com.privotec.ttplugins.adproviders.TTPForwardConsentListener;
import com.privotec.ttplugins.tt_plugins_banners.TTPBanners;
import com.privotec.ttplugins.tt_plugins_interstitials.TTPInterstitialDelegate;
import com.privotec.ttplugins.tt_plugins_interstitials.TTPInterstitialImpl;
import com.privotec.ttplugins.tt_plugins_rewardedads.TTPRVDelegate;
import com.privotec.ttplugins.tt_plugins_rewardedads.TTPRewardedAdsServiceImpl;
import com.privotec.ttplugins.tt_plugins_rewardedads.callbacks.TTPRewardedAdRewardListener;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The game's part, in a Robolectric Activity: it creates the three plug-ins, forwards consent and
 * shows a banner, an interstitial and a rewarded video, printing every call it gets back.
 * Run it with: mvn -B -q test -Dtest=ExampleHost [-Dexample.location=level_3 ...]
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleHost implements TTPConnector, TTPForwardConsentListener, TTPInterstitialDelegate, TTPRVDelegate,
        TTPRewardedAdRewardListener {

    /**
     * Looks up "example." + name, so -Dexample.location=level_3 makes option("location",
     * "level_1") return "level_3"; an unset property returns the default.
     */
    static String option(String name, String defaultValue) {
        return System.getProperty("example." + name, defaultValue);
    }

    /**
     * Boolean.parseBoolean gives true only for "true" in any case, so a value such as "yes" or "1"
     * reads as false; an unset property keeps the default.
     */
    static boolean flag(String name, boolean defaultValue) {
        return Boolean.parseBoolean(option(name, String.valueOf(defaultValue)));
    }

    @Test
    public void run() {
        // Set before any plug-in exists, so any revenue reported during this run uses it; a
        // non-numeric value makes Double.valueOf throw NumberFormatException and stops the run
        // here.
        IronSource.revenue = Double.valueOf(option("revenue", "0.002"));
        // setup() takes the activity through create, start and resume, so it can take the banner's
        // content view later.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        String appKey = option("appKey", "example-app-key");
        String location = option("location", "level_1");

        // All three plug-ins get the same app key and this object as connector, so revenue and
        // event calls from every format print through the methods below.
        TTPBanners banners = new TTPBanners(activity, appKey, option("bannerPlacement", "DefaultBanner"), this, false);
        TTPInterstitialImpl interstitial = new TTPInterstitialImpl(activity, appKey, option("interstitialPlacement", "DefaultInterstitial"), this, false);
        // Without this, interstitial show failures would reach no one here; the same holds for the
        // rewarded delegate below.
        interstitial.addDelegate(this);
        TTPRewardedAdsServiceImpl rewarded = new TTPRewardedAdsServiceImpl(activity, appKey, option("rewardedPlacement", "DefaultRewardedVideo"), this, false);
        rewarded.addDelegate(this);

        // The keys must match TTPConsentData's property names: its four map-delegated properties
        // throw NoSuchElementException when a key is absent.
        Map<String, Object> consent = new HashMap<>();
        consent.put("gotConsent", flag("gotConsent", true));
        consent.put("isUA", flag("isUA", false));
        consent.put("isCcpaJurisdiction", flag("isCcpaJurisdiction", false));
        consent.put("isInEU", flag("isInEU", true));
        // With the default flags isCcpaJurisdiction is false, so forwardConsentMode is printed
        // once for each network consent reaches.
        TTPAdProviders.INSTANCE.setConsent(TTPAdProviders.Source.Interstitial, activity, new TTPConsentData(consent), new ArrayList<>(), this);
        System.out.println("consent metadata: " + IronSource.metaData);

        banners.show();
        // Returns the ad network that showed, or null when nothing was shown.
        System.out.println("interstitial show returned " + interstitial.show(location));
        // Passing this as the reward listener makes onUserEarnedReward print when a video pays
        // out.
        System.out.println("rewarded show returned " + rewarded.show(location, this));
    }

    @Override
    public void logEvent(long targets, String log, JSONObject params, boolean timed) {
        System.out.println("logEvent " + targets + " " + log + " " + params);
    }

    @Override
    public void reportAdView(float revenue, String currency, String type) {
        System.out.println("reportAdView " + revenue + " " + currency + " " + type);
    }

    /**
     * The same eCPM of 1.0 for every ad type.
     */
    @Override
    public double getECPM(String adType) {
        return 1.0;
    }

    @Override
    public void accumulateRevenue(float revenueValue) {
        System.out.println("accumulateRevenue " + revenueValue);
    }

    @Override
    public long getSessionNumber() {
        return 1;
    }

    @Override
    public void forwardConsentMode(String network, boolean gotConsent, boolean isUA, boolean isInEU) {
        System.out.println("forwardConsentMode " + network + " gotConsent=" + gotConsent + " isUA=" + isUA + " isInEU=" + isInEU);
    }

    /**
     * Interstitial failures arrive with a reason; the rewarded overload below has none, so the two
     * print differently.
     */
    @Override
    public void onShowFailed(String reason) {
        System.out.println("interstitial onShowFailed " + reason);
    }

    @Override
    public void onShowFailed() {
        System.out.println("rewarded onShowFailed");
    }

    @Override
    public void onUserEarnedReward(Placement placement, String adNetwork) {
        System.out.println("onUserEarnedReward " + placement.getPlacementName() + " " + adNetwork);
    }
}
