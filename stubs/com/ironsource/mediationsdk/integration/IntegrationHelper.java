// Stand-in for the IronSource ad SDK's integration check, written from this project's calls.
package com.ironsource.mediationsdk.integration;

import android.app.Activity;

public class IntegrationHelper {

    /** Set once the integration was validated, for an example or a test to read. */
    public static boolean validated;

    /**
     * Only sets a flag; the SDK logs an integration check.
     */
    public static void validateIntegration(Activity activity) {
        validated = true;
    }
}
