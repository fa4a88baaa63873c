// Stand-in for the Vungle ad SDK (an ad service that can't be had here), written from this
// project's calls: it keeps the CCPA status it was told.
package com.vungle.warren;

public class Vungle {

    public enum Consent {
        OPTED_IN,
        OPTED_OUT
    }

    /** What the SDK was told, for an example or a test to read. */
    public static Consent ccpaStatus;

    public static void updateCCPAStatus(Consent status) {
        ccpaStatus = status;
    }
}
