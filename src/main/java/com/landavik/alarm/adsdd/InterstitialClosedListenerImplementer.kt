package com.landavik.alarm.adsdd

/**
 * Holds the listener of the interstitial being shown. Callers set it right after showInterstitial;
 * the ad reports its end later, on the main thread, so it reaches the listener set then.
 */
object InterstitialClosedListenerImplementer {
    private var listener: InterstitialClosedListener? = null

    fun setOnInterstitialClosedMaster(listener: InterstitialClosedListener) {
        this.listener = listener
    }

    internal fun interstitialClosed() {
        listener?.onInterstitialClosed()
        listener = null
    }

    internal fun interstitialFailedToShow() {
        listener?.onInterstitialFailedToShow()
        listener = null
    }
}
