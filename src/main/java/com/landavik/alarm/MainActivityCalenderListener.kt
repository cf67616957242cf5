/*
 * Calls MainActivity.calender with the stored view whether the interstitial ad closes or fails to
 * show, so reaching the calendar never depends on the ad.
 */
package com.landavik.alarm

import android.view.View

import com.landavik.alarm.adsdd.InterstitialClosedListener

class MainActivityCalenderListener(
    private val activity: MainActivity,
    private val view: View
) : InterstitialClosedListener {

    override fun onInterstitialClosed() {
        activity.calender(view)
    }

    override fun onInterstitialFailedToShow() {
        // If ad fails, just go anyway
        activity.calender(view)
    }
}
