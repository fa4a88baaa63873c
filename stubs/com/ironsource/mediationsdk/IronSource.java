// Stand-in for the IronSource ad SDK (an ad service that can't be had here), written from this
// project's calls: a tiny ad network in this process that fills while its fill switch is on.
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.content.Context;

import com.ironsource.mediationsdk.impressionData.ImpressionData;
import com.ironsource.mediationsdk.impressionData.ImpressionDataListener;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.InitializationListener;
import com.ironsource.mediationsdk.sdk.InterstitialListener;
import com.ironsource.mediationsdk.sdk.RewardedVideoListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IronSource {

    /** What the SDK was told, for an example or a test to read. */
    public static int initCount;
    public static String appKey;
    public static Boolean consent;
    public static final Map<String, String> metaData = new HashMap<>();
    public static String lastPlacement;

    /** The impression each show hands out; an example or a test may set them. */
    public static String network = "ironsource";
    public static Double revenue = 0.002;

    private static boolean fill = true;
    private static boolean initialized;
    private static boolean interstitialReady;
    private static InterstitialListener interstitialListener;
    private static RewardedVideoListener rewardedVideoListener;
    private static final List<ImpressionDataListener> impressionListeners = new ArrayList<>();

    /** Turns the network's fill on or off; the rewarded listener hears a change of availability. */
    public static void setFill(boolean hasFill) {
        boolean wasAvailable = isRewardedVideoAvailable();
        fill = hasFill;
        if (rewardedVideoListener != null && wasAvailable != isRewardedVideoAvailable()) {
            rewardedVideoListener.onRewardedVideoAvailabilityChanged(isRewardedVideoAvailable());
        }
    }

    /**
     * Completes at once and calls the listener before returning, whereas the SDK initializes in
     * the background and calls back later.
     */
    public static void init(Activity activity, String key, InitializationListener listener) {
        initCount++;
        appKey = key;
        initialized = true;
        listener.onInitializationComplete();
        if (rewardedVideoListener != null && isRewardedVideoAvailable()) {
            rewardedVideoListener.onRewardedVideoAvailabilityChanged(true);
        }
    }

    public static void setConsent(boolean gotConsent) {
        consent = gotConsent;
    }

    public static void setMetaData(String key, String value) {
        metaData.put(key, value);
    }

    public static void addImpressionDataListener(ImpressionDataListener listener) {
        impressionListeners.add(listener);
    }

    /**
     * Ignores both arguments in this stub, whereas the SDK then tracks network changes.
     */
    public static void shouldTrackNetworkState(Context context, boolean track) {
    }

    public static void setInterstitialListener(InterstitialListener listener) {
        interstitialListener = listener;
    }

    public static void loadInterstitial() {
        if (initialized && fill) {
            interstitialReady = true;
            interstitialListener.onInterstitialAdReady();
        } else {
            interstitialListener.onInterstitialAdLoadFailed(new IronSourceError(509, "No fill"));
        }
    }

    public static boolean isInterstitialReady() {
        return interstitialReady;
    }

    /**
     * Runs the whole open, show and close sequence within this call, whereas the SDK displays a
     * full-screen ad and reports each step as it happens.
     */
    public static void showInterstitial(String placementName) {
        lastPlacement = placementName;
        if (!interstitialReady) {
            interstitialListener.onInterstitialAdShowFailed(new IronSourceError(520, "No interstitial ready"));
            return;
        }
        interstitialReady = false;
        interstitialListener.onInterstitialAdOpened();
        interstitialListener.onInterstitialAdShowSucceeded();
        impression("interstitial");
        interstitialListener.onInterstitialAdClosed();
    }

    public static void setRewardedVideoListener(RewardedVideoListener listener) {
        rewardedVideoListener = listener;
    }

    public static boolean isRewardedVideoAvailable() {
        return initialized && fill;
    }

    /**
     * Grants the reward and closes within this call with no video played, whereas the SDK reports
     * these steps as the user watches.
     */
    public static void showRewardedVideo(String placementName) {
        lastPlacement = placementName;
        if (!isRewardedVideoAvailable()) {
            rewardedVideoListener.onRewardedVideoAdShowFailed(new IronSourceError(520, "No rewarded video available"));
            return;
        }
        rewardedVideoListener.onRewardedVideoAdOpened();
        rewardedVideoListener.onRewardedVideoAdStarted();
        impression("rewarded_video");
        rewardedVideoListener.onRewardedVideoAdEnded();
        rewardedVideoListener.onRewardedVideoAdRewarded(new Placement(placementName));
        rewardedVideoListener.onRewardedVideoAdClosed();
    }

    public static IronSourceBannerLayout createBanner(Activity activity, ISBannerSize size) {
        return new IronSourceBannerLayout(activity);
    }

    public static void loadBanner(IronSourceBannerLayout banner, String placementName) {
        lastPlacement = placementName;
        if (initialized && fill) {
            banner.getBannerListener().onBannerAdLoaded();
            impression("banner");
        } else {
            banner.getBannerListener().onBannerAdLoadFailed(new IronSourceError(606, "No banner fill"));
        }
    }

    private static void impression(String adUnit) {
        ImpressionData data = new ImpressionData(adUnit, network, revenue);
        for (ImpressionDataListener listener : new ArrayList<>(impressionListeners)) {
            listener.onImpressionSuccess(data);
        }
    }
}
