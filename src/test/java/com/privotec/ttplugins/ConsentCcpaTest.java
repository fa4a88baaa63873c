/*
 * Checks the CCPA path: setConsent is called with isCcpaJurisdiction true, and its helper then
 * sets isInEU false. With consent given and no UA, IronSource gets do_not_sell "NO", the Meta
 * AdSettings options stay empty, Vungle is OPTED_IN and the COPPA keys read false. With no consent
 * and UA, do_not_sell is "YES", the options become "LDU" with country 1 and state 1000, Vungle is
 * OPTED_OUT and the COPPA keys read true.
 */
package com.privotec.ttplugins;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;

import com.facebook.ads.AdSettings;
import com.ironsource.mediationsdk.IronSource;
import com.vungle.warren.Vungle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ConsentCcpaTest {

    @Test
    public void ccpaConsentGoesToDoNotSellMetaAndVungle() {
        Activity activity = StartTest.newActivity();
        Host host = new Host();

        // Arguments are gotConsent true, isUA false, isCcpa true.
        ConsentGdprTest.setConsent(activity, host, true, false, true);
        assertEquals("NO", IronSource.metaData.get("do_not_sell"));
        assertArrayEquals(new String[0], AdSettings.dataProcessingOptions);
        assertEquals(Vungle.Consent.OPTED_IN, Vungle.ccpaStatus);
        ConsentGdprTest.assertCoppaKeys(false);

        ConsentGdprTest.setConsent(activity, host, false, true, true);
        assertEquals("YES", IronSource.metaData.get("do_not_sell"));
        assertArrayEquals(new String[] {"LDU"}, AdSettings.dataProcessingOptions);
        assertEquals(1, AdSettings.country);
        assertEquals(1000, AdSettings.state);
        assertEquals(Vungle.Consent.OPTED_OUT, Vungle.ccpaStatus);
        ConsentGdprTest.assertCoppaKeys(true);

        // Under CCPA, neither IronSource's GDPR consent nor the listener is called.
        assertNull(IronSource.consent);
        assertEquals(List.of(), host.calls);
    }
}
