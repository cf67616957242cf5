/*
 * Calls MainActivity.stop with the stored view whether the interstitial ad closes or fails to
 * show, so stopping never depends on the ad.
 */
package com.landavik.alarm

import android.view.View

import com.landavik.alarm.adsdd.InterstitialClosedListener

class MainActivityStopListener(
    private val activity: MainActivity,
    private val view: View
) : InterstitialClosedListener {

    override fun onInterstitialClosed() {
        activity.stop(view)
    }

    override fun onInterstitialFailedToShow() {
        // If ad fails, just go anyway
        activity.stop(view)
    }
}
