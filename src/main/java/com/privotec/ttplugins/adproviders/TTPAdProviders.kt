/*
 * Holds process-wide ad-provider state: it starts IronSource through
 * TTPAdProvidersInitializer.performOnce and records which consent was last forwarded. The
 * initializer's initCallback validates the integration in debug builds, calls IronSource.init, and
 * on completion builds the impression handler before signalling onPerformEndCallback; endCallback
 * then tells the caller's listener. setConsent stores the new consent data, compares it under a
 * lock with the last forwarded mode, and calls TTPForwardConsent only when the decision differs.
 * setLocation needs the impression handler, so it can only be called after IronSource init has
 * completed.
 */
package com.privotec.ttplugins.adproviders

import android.app.Activity
import android.content.Context
import android.util.Log
import com.ironsource.mediationsdk.IronSource
import com.ironsource.mediationsdk.integration.IntegrationHelper

object TTPAdProviders {
    private const val TAG = "TTPAdProviders"

    /**
     * Assigned only inside the IronSource init completion callback; reading it earlier, as
     * setLocation does, throws UninitializedPropertyAccessException.
     */
    internal lateinit var mTTPImpressionHandler: TTPImpressionHandler
    private var mConsentData = TTPConsentData(HashMap())
    /**
     * Starts as UNKNOWN, which consentChanged always treats as a change, so the first setConsent
     * call always forwards consent.
     */
    private var mConsentMode = ConsentGiven.UNKNOWN

    fun setLocation(location: String) {
        mTTPImpressionHandler.setLocation(location)
    }

    /**
     * Initiate IronSource
     */
    fun initIronsource(key: String,
                       context: Context,
                       source: Source,
                       consentListener: TTPForwardConsentListener?,
                       listener: TTPInitAdmobListener,
                       ttpConnector: TTPConnector,
                       debug : Boolean
                       ) {
        Log.d(TAG, "initIronsource: source=$source key=$key")
        TTPAdProvidersInitializer.performOnce(object :
            TTPAdProvidersInitializer.Listener {
            override fun initCallback() {
                if (debug) {
                    // Both casts need context to be an Activity (or null); any other Context
                    // subclass throws ClassCastException here.
                    IntegrationHelper.validateIntegration(context as Activity?)
                }
                IronSource.init(context as Activity?, key ) {
                    Log.d(TAG, "initIronsource: Ironsource initialization complete")
                    // The handler is assigned before the initializer is told the work has ended,
                    // so it exists by the time the end step runs.
                    mTTPImpressionHandler = TTPImpressionHandler(ttpConnector)
                    TTPAdProvidersInitializer.onPerformEndCallback()
                }
            }
            override fun endCallback() {
                listener.admobInitialized()
            }
        })
    }

    fun setConsent(source: Source,
                   context: Context,
                   consentData: TTPConsentData,
                   testDevices: MutableList<String>,
                   analyticsListener: TTPForwardConsentListener?
    ) {
        // Written before the lock because consentChanged compares the stored mode against this new
        // value.
        mConsentData = consentData
        Log.d(TAG, "setConsent = ${mConsentData.gotConsent}, $mConsentMode")
        synchronized(this) {
            // Example: stored mode YES and new gotConsent true gives no change and an early
            // return; stored YES with gotConsent false is a change, so the mode becomes NO and
            // consent is forwarded.
            if (!consentChanged(mConsentMode)) {
                Log.d(TAG, "setConsent No need to set consent - consent has not changed.")
                return
            }
            mConsentMode = if (consentData.gotConsent) ConsentGiven.YES else ConsentGiven.NO
        }
        if (consentData.isUA) {
            Log.v(TAG, "addExtrasToRequest tag_for_under_age_of_consent - YES")
        }
        Log.v(TAG, "addExtrasToRequest tagForChildDirectedTreatment ${if (consentData.tagForChildDirectedTreatment) "YES" else "NO"}")
        TTPForwardConsent.setConsent(source, context, consentData, analyticsListener)
    }

    fun setMobileAdsConfig(
        tagForChildDirectedTreatment: Boolean,
        isUA: Boolean,
        testDevices: MutableList<String>
    ) {
    }

    /**
     * True when nothing has been forwarded yet or when the stored mode disagrees with
     * mConsentData.gotConsent; e.g. NO with gotConsent true returns true.
     */
    fun consentChanged(consentGiven: ConsentGiven):Boolean {
        return (consentGiven == ConsentGiven.UNKNOWN) ||
                (consentGiven == ConsentGiven.YES && !mConsentData.gotConsent) ||
                (consentGiven == ConsentGiven.NO && mConsentData.gotConsent)
    }

    enum class ConsentGiven {
        UNKNOWN,
        YES,
        NO
    }

    /**
     * Indicates which ad type is using the ad providers
     */
    enum class Source {
        Banners,
        Interstitial,
        RewardedVideo,
        RewardedInter,
        AppOpen
    }
}
