// Stand-in for the IronSource ad SDK's impression listener, written from this project's calls.
package com.ironsource.mediationsdk.impressionData;

public interface ImpressionDataListener {
    void onImpressionSuccess(ImpressionData impressionData);
}
