/*
 * Calls MainActivity.world with the stored view after the interstitial ad closes.
 */
package com.landavik.alarm

import android.view.View

import com.landavik.alarm.adsdd.InterstitialClosedListener

class MainActivityWorldListener(
    private val activity: MainActivity,
    private val view: View
) : InterstitialClosedListener {

    override fun onInterstitialClosed() {
        activity.world(view)
    }

    /**
     * This uses the same call as the close path, so a failed ad still reaches world.
     */
    override fun onInterstitialFailedToShow() {
        activity.world(view)
    }
}
