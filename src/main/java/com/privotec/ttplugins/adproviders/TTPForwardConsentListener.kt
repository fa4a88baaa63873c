/*
 * Gets one call for each network that consent reaches, carrying the flags passed.
 */
package com.privotec.ttplugins.adproviders

/**
 * Told of each ad network that consent was forwarded to.
 */
interface TTPForwardConsentListener {
    fun forwardConsentMode(network: String, gotConsent: Boolean, isUA: Boolean, isInEU: Boolean)
}
