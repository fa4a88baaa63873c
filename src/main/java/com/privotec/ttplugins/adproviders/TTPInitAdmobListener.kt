/*
 * Each plug-in implements this and starts its first load from admobInitialized.
 */
package com.privotec.ttplugins.adproviders

/**
 * Told once the ad providers have finished initialising.
 */
interface TTPInitAdmobListener {
    fun admobInitialized()
}
