/*
 * Callbacks the ad-provider code uses to log events, report ad views and revenue, and read eCPM
 * and session numbers.
 */
package com.privotec.ttplugins.adproviders

import org.json.JSONObject

interface TTPConnector {
    //Tracker
    fun logEvent(targets: Long, log: String, params: JSONObject, timed: Boolean)
    fun reportAdView(revenue: Float, currency: String, type: String)
    fun getECPM(adType: String): Double
    fun accumulateRevenue(revenueValue: Float)
    fun getSessionNumber(): Long
}
