/*
 * Forwards one consent decision to the mediated ad networks, mostly as IronSource metadata keys
 * and, for two networks, direct SDK calls. setConsent chooses the CCPA path when
 * isCcpaJurisdiction is set and the GDPR path otherwise. Either path runs its per-network setters
 * only if at least one of three ad-service classes was found on the classpath; the presence flags
 * are computed once, when the object is first used. The GDPR path reports each network it touches
 * to the optional analytics listener and reports "admob" even when no service class exists, while
 * the CCPA path reports nothing to the listener.
 */
package com.privotec.ttplugins.adproviders

import android.content.Context
import android.util.Log
import com.facebook.ads.AdSettings
import com.ironsource.mediationsdk.IronSource
import com.vungle.warren.Vungle

object TTPForwardConsent {
    private const val TAG = "TTPForwardConsent"

    /**
     * Resolved by reflection during object initialization; false when the banners module is not in
     * the build.
     */
    private var bannersExists = checkIfServiceExists(
        "com.privotec.ttplugins.tt_plugins_banners.TTPBanners"
    )

    private var interExists = checkIfServiceExists(
        "com.privotec.ttplugins.tt_plugins_interstitials.TTPInterstitialImpl"
    )

    private var rvExists = checkIfServiceExists(
        "com.privotec.ttplugins.tt_plugins_rewardedads.TTPRewardedAdsServiceImpl"
    )

    /**
     * Runs after the property initializers above, so all three flags already hold their values
     * when logged.
     */
    init {
        Log.d(TAG, "init::bannersExists=$bannersExists interExists=$interExists rvExists=$rvExists")
    }

    /**
     * Single-argument Class.forName also loads and initializes the named class; only
     * ClassNotFoundException is turned into false.
     */
    private fun checkIfServiceExists(className: String): Boolean {
        return try {
            Class.forName(className)
            true
        } catch (e: ClassNotFoundException) {
            false
        }
    }

    internal fun setConsent(source: TTPAdProviders.Source,
                            context: Context,
                            consentData: TTPConsentData,
                            analyticsListener: TTPForwardConsentListener?) {
        Log.d(TAG, "setConsent::source=$source")
        // Example: isCcpaJurisdiction true takes the CCPA branch, so isInEU and version are not
        // passed on.
        if (consentData.isCcpaJurisdiction) {
            setConsentCCPA(context, consentData.gotConsent, consentData.isUA)
        }
        else {
            setConsentGDPR(
                context,
                consentData.gotConsent,
                consentData.isUA,
                consentData.isInEU,
                consentData.version,
                analyticsListener
            )
        }
    }

    private fun setConsentGDPR(context: Context, gotConsent: Boolean, isUA: Boolean, isInEU: Boolean, version: String, analyticsListener: TTPForwardConsentListener?) {
        Log.d(TAG, "setConsentGDPR:: ")
        // Skipped entirely when none of the three service classes was found; no metadata is set in
        // that case.
        if (bannersExists || interExists || rvExists) {
            setConsentIronSource(gotConsent, isUA, isInEU, analyticsListener)
            setConsentUnityAds(context, gotConsent, isUA, isInEU, analyticsListener)
            setConsentInMobi(gotConsent, isUA, isInEU, analyticsListener)
            setConsentFacebook(isUA)
            setConsentPangle(isUA)
            setConsentAdmob(isUA, gotConsent)
            setConsentApplovin(isUA)
            setConsentVungle(gotConsent, isUA, version, isInEU, analyticsListener)
        }
        // Outside the presence check, so the listener hears about "admob" on every GDPR call.
        analyticsListener?.forwardConsentMode("admob", gotConsent, isUA, isInEU)

    }

    private fun setConsentCCPA(context: Context, gotConsent: Boolean, isUA: Boolean) {
        Log.d(TAG, "setConsentCCPA:: ")
        // Unlike the GDPR path, nothing here calls the analytics listener.
        if (bannersExists || interExists || rvExists) {
            setConsentIronSourceCCPA(gotConsent)
            setConsentFacebookCCPA(gotConsent, isUA)
            setConsentUnityAdsCCPA(context, gotConsent, isUA)
            setConsentVungleCCPA(gotConsent, isUA)
            setConsentPangle(isUA)
            setConsentAdmob(isUA, gotConsent)
            setConsentApplovin(isUA)
            setConsentInMobiCCPA(isUA)
        }
    }

    private fun setConsentPangle(isUA: Boolean){
        // This key takes "1"/"0", while the other keys in this object take "true"/"false" or
        // "YES"/"NO".
        IronSource.setMetaData("Pangle_COPPA", if (isUA) "1" else "0")
    }

    private fun setConsentFacebook(isUA: Boolean){
        IronSource.setMetaData("META_Mixed_Audience", if (isUA) "true" else "false")
    }

    private fun setConsentAdmob(isUA: Boolean, gotConsent: Boolean){
        // Both keys are derived from isUA alone.
        IronSource.setMetaData("AdMob_TFCD", if (isUA) "true" else "false")
        IronSource.setMetaData("AdMob_TFUA", if (isUA) "true" else "false")
    }

    private fun setConsentApplovin(isUA: Boolean){
         IronSource.setMetaData("AppLovin_AgeRestrictedUser", if (isUA) "true" else "false")
    }

    private fun setConsentInMobiCCPA(isUA: Boolean){
        IronSource.setMetaData("InMobi_AgeRestricted", if (isUA) "true" else "false")
    }

    private fun setConsentIronSource(gotConsent: Boolean, isUA: Boolean, isInEU: Boolean, analyticsListener: TTPForwardConsentListener?) {
        Log.d(TAG, "setConsentIronSource gotConsent ${if(gotConsent) "YES" else "NO"} isUA ${if(!isUA) "NO" else "YES"}")
        // Consent goes through IronSource's own setConsent call; is_child_directed follows isUA.
        IronSource.setConsent(gotConsent)
        IronSource.setMetaData("is_child_directed", if (isUA) "true" else "false")
        analyticsListener?.forwardConsentMode("ironsource", gotConsent, isUA, isInEU)
    }

    private fun setConsentVungle(gotConsent: Boolean, isUA: Boolean, version: String, isInEU: Boolean, analyticsListener: TTPForwardConsentListener?) {
        Log.d(TAG, "setConsentVungle gotConsent ${if(gotConsent) "YES" else "NO"} isUA ${if(!isUA) "NO" else "YES"}")
        IronSource.setMetaData("Vungle_coppa", if (isUA) "true" else "false")
        analyticsListener?.forwardConsentMode("vungle", gotConsent, isUA, isInEU)
    }

    private fun setConsentUnityAds(
        context: Context,
        gotConsent: Boolean,
        isUA: Boolean,
        isInEU: Boolean,
        analyticsListener: TTPForwardConsentListener?
    ) {
        Log.d(TAG, "setConsentUnityAds gotConsent ${if(gotConsent) "YES" else "NO"} isUA ${if(!isUA) "NO" else "YES"}")
        IronSource.setMetaData("UnityAds_coppa", if (isUA) "true" else "false")
        analyticsListener?.forwardConsentMode("unityads", gotConsent, isUA, isInEU)
    }

    private fun setConsentInMobi(
        gotConsent: Boolean,
        isUA: Boolean,
        isInEU: Boolean,
        analyticsListener: TTPForwardConsentListener?
    ) {
        Log.d(TAG, "setConsentInMobi gotConsent ${if(gotConsent) "YES" else "NO"} isUA ${if(!isUA) "NO" else "YES"}")
        // This writes the same key as setConsentInMobiCCPA. This variant also notifies the listener.
        IronSource.setMetaData("InMobi_AgeRestricted", if (isUA) "true" else "false")
        analyticsListener?.forwardConsentMode("inmobi", gotConsent, isUA, isInEU)
    }

    // Without consent, Facebook data processing is limited to "LDU"
    private fun setConsentFacebookCCPA(gotConsent: Boolean, isUA: Boolean) {
        Log.d(TAG, "setConsentFacebookCCPA gotConsent ${if(gotConsent) "YES" else "NO"}")
        IronSource.setMetaData("META_Mixed_Audience", if (isUA) "true" else "false")
        if (gotConsent) {
            // An empty option array clears any earlier data-processing restriction once consent is
            // given.
            AdSettings.setDataProcessingOptions(arrayOf())
        }
        else {
            AdSettings.setDataProcessingOptions(arrayOf("LDU"), 1, 1000)
        }
    }

    private fun setConsentIronSourceCCPA(gotConsent: Boolean) {
        Log.d(TAG, "setConsentIronSourceCCPA gotConsent ${if(gotConsent) "YES" else "NO"}")
        // The value is inverted: gotConsent true sends "NO", false sends "YES".
        IronSource.setMetaData("do_not_sell", if (gotConsent) "NO" else "YES")
    }

    private fun setConsentVungleCCPA(gotConsent: Boolean, isUA: Boolean) {
        Log.d(TAG, "setConsentVungleCCPA gotConsent ${if(gotConsent) "YES" else "NO"}")
        // Goes to the Vungle SDK directly instead of through IronSource metadata, so this needs
        // the Vungle SDK on the classpath.
        Vungle.updateCCPAStatus(if (gotConsent) Vungle.Consent.OPTED_IN else Vungle.Consent.OPTED_OUT)
        IronSource.setMetaData("Vungle_coppa", if (isUA) "true" else "false")
    }

    private fun setConsentUnityAdsCCPA(context: Context, gotConsent: Boolean, isUA: Boolean) {
        Log.d(TAG, "setConsentUnityAdsCCPA gotConsent ${if(gotConsent) "YES" else "NO"}")
        // In the CCPA path only this child-audience key is set for this network.
        IronSource.setMetaData("UnityAds_coppa", if (isUA) "true" else "false")
    }

}
