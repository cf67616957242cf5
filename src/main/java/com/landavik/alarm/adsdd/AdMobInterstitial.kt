/*
 * Holds at most one loaded InterstitialAd for the whole process. loadInterstitialAd remembers the
 * ad unit id and stores the ad once it loads. showInterstitial takes the ad out, marks
 * SplashActivity.isInterstialShowing and shows it. When the ad is dismissed or fails to show, it
 * clears that flag, notifies InterstitialClosedListenerImplementer and loads a replacement with
 * the remembered id.
 */
package com.landavik.alarm.adsdd

import android.app.Activity
import android.content.Context
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.landavik.alarm.activities.SplashActivity

/**
 * One interstitial at a time: loaded at the splash, used up when shown, and the next one loads as
 * soon as it has closed.
 */
object AdMobInterstitial {
    private var interstitialAd: InterstitialAd? = null
    private var adUnitId = ""

    val isAlreadyLoaded: Boolean
        get() = interstitialAd != null

    fun loadInterstitialAd(context: Context, adUnitId: String) {
        this.adUnitId = adUnitId
        // The load receives the application context, so the request does not keep the calling
        // activity.
        val appContext = context.applicationContext
        InterstitialAd.load(appContext, adUnitId, AdRequest.Builder().build(), object : InterstitialAdLoadCallback() {
            override fun onAdLoaded(ad: InterstitialAd) {
                // Only success is handled; after a failed load interstitialAd stays null and
                // isAlreadyLoaded stays false.
                interstitialAd = ad
            }
        })
    }

    fun showInterstitial(activity: Activity) {
        val ad = interstitialAd ?: return
        // Cleared before showing, so a second call cannot show the same ad again.
        interstitialAd = null
        ad.setFullScreenContentCallback(object : FullScreenContentCallback() {
            override fun onAdDismissedFullScreenContent() {
                SplashActivity.isInterstialShowing = false
                InterstitialClosedListenerImplementer.interstitialClosed()
                loadInterstitialAd(activity, adUnitId)
            }

            override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                SplashActivity.isInterstialShowing = false
                InterstitialClosedListenerImplementer.interstitialFailedToShow()
                loadInterstitialAd(activity, adUnitId)
            }
        })
        // Set before show, so AppOpenManager, which checks this flag, skips its own ad while the
        // interstitial covers the screen.
        SplashActivity.isInterstialShowing = true
        ad.show(activity)
    }
}
