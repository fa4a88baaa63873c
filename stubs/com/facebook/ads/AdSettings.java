// Stand-in for Meta's ad settings (an ad service that can't be had here), written from this
// project's calls: it keeps the data processing options it was told.
package com.facebook.ads;

public class AdSettings {

    /** What the SDK was told, for an example or a test to read. */
    public static String[] dataProcessingOptions;
    public static int country;
    public static int state;

    public static void setDataProcessingOptions(String[] options) {
        setDataProcessingOptions(options, 0, 0);
    }

    public static void setDataProcessingOptions(String[] options, int country, int state) {
        dataProcessingOptions = options;
        AdSettings.country = country;
        AdSettings.state = state;
    }
}
