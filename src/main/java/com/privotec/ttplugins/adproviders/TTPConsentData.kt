/*
 * Reads consent from the game's map through Kotlin map delegation: the four required properties
 * throw NoSuchElementException when their key is absent, while tagForChildDirectedTreatment and
 * version fall back to false and "".
 */
package com.privotec.ttplugins.adproviders

/**
 * The game's consent decision, read from the map it hands over under the property names.
 */
class TTPConsentData(private val data: Map<String, Any?>) {
    val gotConsent: Boolean by data
    val isUA: Boolean by data
    val isCcpaJurisdiction: Boolean by data
    val isInEU: Boolean by data
    val tagForChildDirectedTreatment: Boolean
        get() = data["tagForChildDirectedTreatment"] as Boolean? ?: false
    val version: String
        get() = data["version"] as String? ?: ""
}
