/*
 * Turns each IronSource impression callback into revenue reports and analytics events sent through
 * the TTPConnector. For every impression, onImpressionSuccess reports and accumulates revenue
 * first, then logs an "adShow" event to the Firebase target and another to the DeltaDNA target,
 * then a custom_ad_impression event. Each adShow event starts from shared base params (location,
 * type flags, eCPM, session index) and adds the per-target ILRD fields on top. The location comes
 * from the last setLocation call, and the listener is registered in the constructor, so callbacks
 * can arrive as soon as an instance exists.
 */
package com.privotec.ttplugins.adproviders

import android.util.Log
import com.ironsource.mediationsdk.IronSource
import com.ironsource.mediationsdk.impressionData.ImpressionData
import com.ironsource.mediationsdk.impressionData.ImpressionDataListener
import org.json.JSONException
import org.json.JSONObject

class TTPImpressionHandler(ttpConnector: TTPConnector) : ImpressionDataListener {
    val TAG = "TTPImpressionHandler"
    val INTERSTITIAL_AD_TYPE = "INTERSTITIAL"
    val RV_AD_TYPE = "REWARDED_VIDEO"
    val BANNERS_AD_TYPE = "BANNERS"
    val ANALYTICS_VALUE_NOT_AVAILABLE = "NA"
    // IronSource reports impression revenue in US dollars.
    val REVENUE_CURRENCY = "USD"
    var ANALYTICS_TARGET_DELTA_DNA = 2L
    var ANALYTICS_TARGET_FIREBASE = 4L
    /**
     * Starts as "NA" until setLocation is called; banner adShow events ignore it and always send
     * "NA".
     */
    private var mLocation: String = ANALYTICS_VALUE_NOT_AVAILABLE
    private val mTtpConnector: TTPConnector = ttpConnector

    /**
     * Being lateinit, reading this before the first impression has been handled throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mIlrdData: JSONObject

    object FirebaseConstants {
        const val EVENT_AD_IMPRESSION = "custom_ad_impression"
        const val VALUE = "value"
        const val AD_FORMAT = "ad_format"
        const val AD_PLATFORM = "ad_platform"
        const val CURRENCY = "currency"
        const val AD_SOURCE = "ad_source"
        const val AD_UNIT_NAME = "ad_unit_name"
        const val SESSION_INDEX = "sessionIndex"
    }

    init {
        // Each constructed instance registers itself, so two instances would each report every
        // impression.
        IronSource.addImpressionDataListener(this)
    }

    fun setLocation(location: String) {
        mLocation = location
    }

    /**
     * The order matters for the connector: revenue is reported and accumulated before any adShow
     * event is logged.
     */
    override fun onImpressionSuccess(impressionData: ImpressionData) {
        reportRevenue(impressionData)
        sendAdShowEvent(
            ANALYTICS_TARGET_FIREBASE, createILRDParametersFor(impressionData, true),
            translateAdNetworkName(impressionData.adNetwork), translateAdType(impressionData.adUnit)
        )
        sendAdShowEvent(
            ANALYTICS_TARGET_DELTA_DNA,
            createILRDParametersFor(impressionData, false),
            translateAdNetworkName(impressionData.adNetwork),
            translateAdType(impressionData.adUnit)
        )
        sendFirebaseAdImpressionEvent(impressionData)
    }

    /**
     * mIlrdData is replaced on every call, so after onImpressionSuccess it holds the values from
     * the second call (allParams false). Only the Firebase-target call (allParams true) adds
     * "network" to the returned params.
     */
    private fun createILRDParametersFor(adValue: ImpressionData, allParams: Boolean): JSONObject {
        var ret = JSONObject()
        try {
            // ilrd parameters for delta dna and all ilrd params
            mIlrdData = JSONObject()
            if (allParams) {
                ret.put("network", translateAdNetworkName(adValue.adNetwork))
            }
            mIlrdData.put("network", translateAdNetworkName(adValue.adNetwork))
            val revenuePerImpression =
                if (translateAdNetworkName(adValue.adNetwork) == "admob-localcrosspromo") 0f else adValue.revenue.toFloat()
            ret.put(
                "ilrd_publisher_revenue",
                revenuePerImpression
            )
            ret.put("ilrd_precision", adValue.precision)
            mIlrdData.put("revenue", adValue.revenue.toFloat());
            mIlrdData.put("currency", REVENUE_CURRENCY);
            mIlrdData.put("precision", adValue.precision);
        } catch (e: JSONException) {
            Log.e(TAG, "failed to create ILRD params. exception - $e")
            e.printStackTrace()
        }
        return ret
    }

    private fun reportRevenue(adValue: ImpressionData) {
        val revenuePerImpression: Float =
            if (translateAdNetworkName(adValue.adNetwork) == "admob-localcrosspromo") {
                0f
            } else {
                adValue.revenue.toFloat()
            }
        mTtpConnector.reportAdView(
            revenuePerImpression,
            REVENUE_CURRENCY,
            translateAdType(adValue.adUnit)
        )
        // Cross-promo impressions pass 0f here too, so they add nothing to the accumulated total.
        mTtpConnector.accumulateRevenue(revenuePerImpression)
    }

    private fun sendAdShowEvent(
        targets: Long,
        additionalParameters: JSONObject?,
        adNetwork: String,
        adType: String
    ) {
        // The base params are built first and the ILRD keys are copied over them, so an ILRD key
        // with the same name would overwrite the base value.
        val adShowEventParams = getAdShowEventParams(adNetwork, adType)
        // add ilrd params


        additionalParameters?.let {
            val keysItr = it.keys()
            while (keysItr.hasNext()) {
                val key = keysItr.next()
                try {
                    // A failed put is logged and skipped, and copying continues with the next key.
                    adShowEventParams.put(key, it[key])
                } catch (e: JSONException) {
                    e.printStackTrace()
                }

            }
        }

        mTtpConnector.logEvent(
            targets,
            "adShow", adShowEventParams,
            false
        )

    }

    /**
     * Maps IronSource's lower-case unit names to the upper-case constants. Unknown names pass
     * through unchanged, e.g. "native" stays "native".
     */
    private fun translateAdType(adUnit: String): String {
        return when (adUnit) {
            "interstitial" -> INTERSTITIAL_AD_TYPE
            "rewarded_video" -> RV_AD_TYPE
            "banner" -> BANNERS_AD_TYPE
            else -> adUnit
        }
    }

    private fun getAdShowEventParams(adNetwork: String, adType: String): JSONObject {

        var ret: JSONObject = JSONObject()
        try {
            // Banners have no placement location, so they always send "NA".
            ret.put("location", if (adType == BANNERS_AD_TYPE) ANALYTICS_VALUE_NOT_AVAILABLE else mLocation)
            ret.put("adProvider", adNetwork)
            ret.put("adStatus", "SHOWN")
            // Callers pass an already translated type, so "INTERSTITIAL" falls to the else branch
            // and is returned as is; translating twice leaves the value unchanged.
            ret.put("adType", translateAdType(adType))
            // For the three known types exactly one of these flags is 1; any other type sets all
            // three to 0.
            ret.put("rvShown", if (adType == RV_AD_TYPE) 1 else 0)
            ret.put("interShown", if (adType == INTERSTITIAL_AD_TYPE) 1 else 0)
            ret.put("bannerShown", if (adType == BANNERS_AD_TYPE) 1 else 0)
            ret.put("openAdShown", 0)
            ret.put("rewardedInterShown", 0)
            ret.put("incentivizedAd", false)
            ret.put("ecpm", mTtpConnector.getECPM(adType))
            ret.put("sessionIndex", mTtpConnector.getSessionNumber())
        } catch (e: JSONException) {
            Log.e(TAG, "failed to create params for adShow event. exception - $e")
            e.printStackTrace()
        }
        return ret
    }

    private fun sendFirebaseAdImpressionEvent(adValue: ImpressionData) {
        // Target 1L is passed directly rather than through the two target fields above.
        mTtpConnector.logEvent(
            1L,
            FirebaseConstants.EVENT_AD_IMPRESSION,
            createFirebaseAdImpressionEvent(adValue),
            false
        )
    }

    private fun createFirebaseAdImpressionEvent(adValue: ImpressionData): JSONObject {
        var ret: JSONObject = JSONObject()
        try {
            val value =
                if (adValue.revenue != null) adValue.revenue.toFloat() else null
            ret.put(
                FirebaseConstants.VALUE,
                if (value == null) ANALYTICS_VALUE_NOT_AVAILABLE else value
            )
            ret.put(FirebaseConstants.AD_FORMAT, translateAdType(adValue.adUnit))
            ret.put(FirebaseConstants.AD_PLATFORM, "ironsource")
            ret.put(
                FirebaseConstants.CURRENCY,
                REVENUE_CURRENCY
            )
            ret.put(FirebaseConstants.AD_SOURCE, translateAdNetworkName(adValue.adNetwork))
            // No ad unit name is taken from the impression, so this field is always "NA".
            ret.put(FirebaseConstants.AD_UNIT_NAME, ANALYTICS_VALUE_NOT_AVAILABLE)
        } catch (e: JSONException) {
            Log.e(TAG, "createFirebaseAdImpressionEvent: can't create event params");
            e.printStackTrace()
        }
        return ret
    }

    /**
     * The when has only an else branch, so every network name is returned unchanged, and the
     * "admob-localcrosspromo" checks compare against the raw IronSource name.
     */
    fun translateAdNetworkName(adNetwork: String): String {
        return when (adNetwork) {

            else -> adNetwork
        }
    }
}
