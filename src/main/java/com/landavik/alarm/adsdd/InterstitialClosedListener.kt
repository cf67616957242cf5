package com.landavik.alarm.adsdd

/**
 * Told how the interstitial that was just shown ended; either way the caller goes on to its screen.
 */
interface InterstitialClosedListener {
    fun onInterstitialClosed()
    fun onInterstitialFailedToShow()
}
