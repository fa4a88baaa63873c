// Stand-in for the IronSource ad SDK's banner size, written from this project's calls.
package com.ironsource.mediationsdk;

public class ISBannerSize {

    public static final ISBannerSize SMART = new ISBannerSize();

    /**
     * Ignored in this stub; the SDK switches the banner to adaptive sizing.
     */
    public void setAdaptive(boolean adaptive) {
    }
}
