/*
 * The states in ordinal order, NotCached 0 through Showing 3.
 */
package com.privotec.ttplugins.tt_plugins_interstitials;

public enum TTPInterstitialStatus {
    NotCached,
    Caching,
    Cached,
    Showing
}
