/*
 * Checks that outside CCPA, consent reaches IronSource's GDPR consent, its metadata and the
 * listener only on the first call and when gotConsent changes. It also holds two helpers that
 * ConsentCcpaTest reuses. setConsent builds TTPConsentData from the flags and passes an empty
 * list. assertCoppaKeys checks that every age-restriction metadata key carries isUA.
 */
package com.privotec.ttplugins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;

import com.ironsource.mediationsdk.IronSource;
import com.privotec.ttplugins.adproviders.TTPAdProviders;
import com.privotec.ttplugins.adproviders.TTPConsentData;
import com.vungle.warren.Vungle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ConsentGdprTest {

    /**
     * Map.of fills all four required keys, so TTPConsentData throws for none of them; isInEU is
     * !isCcpa, so isCcpa false gives the last "true" in each forwardConsentMode line.
     */
    static void setConsent(Activity activity, Host host, boolean gotConsent, boolean isUA, boolean isCcpa) {
        TTPConsentData data = new TTPConsentData(Map.of("gotConsent", gotConsent, "isUA", isUA,
                "isCcpaJurisdiction", isCcpa, "isInEU", !isCcpa));
        TTPAdProviders.INSTANCE.setConsent(TTPAdProviders.Source.Interstitial, activity, data, new ArrayList<>(), host);
    }

    /**
     * Seven keys hold "true" or "false" strings, while Pangle_COPPA holds "1" or "0": isUA true
     * expects "true" for the seven and "1".
     */
    static void assertCoppaKeys(boolean isUA) {
        String flag = String.valueOf(isUA);
        for (String key : List.of("UnityAds_coppa", "InMobi_AgeRestricted", "META_Mixed_Audience",
                "AppLovin_AgeRestrictedUser", "Vungle_coppa", "AdMob_TFCD", "AdMob_TFUA")) {
            // The key is passed as the message, so a failure names the key that differed.
            assertEquals(key, flag, IronSource.metaData.get(key));
        }
        assertEquals(isUA ? "1" : "0", IronSource.metaData.get("Pangle_COPPA"));
    }

    @Test
    public void consentIsForwardedOnceForEachChangeOfGotConsent() {
        Activity activity = StartTest.newActivity();
        Host host = new Host();

        // The first call always forwards, whatever it says.
        setConsent(activity, host, false, true, false);
        assertEquals(Boolean.FALSE, IronSource.consent);
        assertEquals("true", IronSource.metaData.get("is_child_directed"));
        assertCoppaKeys(true);
        // Five listener calls in this order, each reading gotConsent false, isUA true and isInEU
        // true.
        assertEquals(List.of("forwardConsentMode ironsource false true true", "forwardConsentMode unityads false true true",
                "forwardConsentMode inmobi false true true", "forwardConsentMode vungle false true true",
                "forwardConsentMode admob false true true"), host.calls);
        // The GDPR path leaves Vungle's CCPA status unset.
        assertNull(Vungle.ccpaStatus);

        // The same gotConsent again, with only isUA changed, does nothing.
        host.calls.clear();
        // Cleared so the next assertion proves that the repeated call writes no metadata at all.
        IronSource.metaData.clear();
        setConsent(activity, host, false, false, false);
        assertEquals(List.of(), host.calls);
        assertEquals(Map.of(), IronSource.metaData);

        // A changed gotConsent forwards again.
        setConsent(activity, host, true, false, false);
        assertEquals(Boolean.TRUE, IronSource.consent);
        assertEquals("false", IronSource.metaData.get("is_child_directed"));
        assertCoppaKeys(false);
        // The change to gotConsent brings all five listener calls back.
        assertEquals(5, host.calls.size());
    }
}
