// Stand-in for the IronSource ad SDK's impression data, written from this project's calls.
package com.ironsource.mediationsdk.impressionData;

public class ImpressionData {

    private final String adUnit;
    private final String adNetwork;
    private final Double revenue;

    public ImpressionData(String adUnit, String adNetwork, Double revenue) {
        this.adUnit = adUnit;
        this.adNetwork = adNetwork;
        this.revenue = revenue;
    }

    public String getAdUnit() {
        return adUnit;
    }

    public String getAdNetwork() {
        return adNetwork;
    }

    public Double getRevenue() {
        return revenue;
    }

    /**
     * Fixed in this stub; the SDK gives each impression its own precision.
     */
    public String getPrecision() {
        return "estimated";
    }
}
