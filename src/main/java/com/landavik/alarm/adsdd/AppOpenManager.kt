/*
 * Registers itself for every activity's lifecycle callbacks as soon as it is constructed, and
 * starts loading an AppOpenAd. It counts started minus stopped activities. When that count rises
 * from zero, meaning the app has come to the foreground, it shows the loaded ad unless one is
 * already showing or SplashActivity.isInterstialShowing is set. A shown ad is dropped at once, and
 * a new one is fetched after it is dismissed or fails to show.
 */
package com.landavik.alarm.adsdd

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.appopen.AppOpenAd
import com.landavik.alarm.activities.SplashActivity

/**
 * Shows an app-open ad each time the app comes to the foreground (its first activity starts), when
 * one is loaded and no interstitial is showing.
 */
class AppOpenManager(private val application: Application) : Application.ActivityLifecycleCallbacks {
    private var appOpenAd: AppOpenAd? = null
    private var isShowingAd = false
    private var startedActivities = 0

    init {
        application.registerActivityLifecycleCallbacks(this)
        fetchAd()
    }

    private fun fetchAd() {
        AppOpenAd.load(application, AD_UNIT_ID, AdRequest.Builder().build(), object : AppOpenAd.AppOpenAdLoadCallback() {
            override fun onAdLoaded(ad: AppOpenAd) {
                // Only a loaded ad is stored; on a failed load appOpenAd keeps its previous value.
                appOpenAd = ad
            }
        })
    }

    private fun showAdIfAvailable(activity: Activity) {
        val ad = appOpenAd
        if (ad == null || isShowingAd || SplashActivity.isInterstialShowing) return
        // Cleared before show, so each loaded ad is shown at most once.
        appOpenAd = null
        isShowingAd = true
        ad.setFullScreenContentCallback(object : FullScreenContentCallback() {
            override fun onAdDismissedFullScreenContent() {
                isShowingAd = false
                fetchAd()
            }

            override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                isShowingAd = false
                fetchAd()
            }
        })
        ad.show(activity)
    }

    override fun onActivityStarted(activity: Activity) {
        // Post-increment compares the old count: 0 becomes 1 and shows the ad. Moving between
        // activities starts the new one before the old one stops, so the count does not reach zero
        // and no ad shows.
        if (startedActivities++ == 0) showAdIfAvailable(activity)
    }

    override fun onActivityStopped(activity: Activity) {
        // Returns to zero only when every started activity has stopped, which arms the next
        // foreground.
        startedActivities--
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
    override fun onActivityResumed(activity: Activity) {}
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    override fun onActivityDestroyed(activity: Activity) {}

    companion object {
        private const val AD_UNIT_ID = "ca-app-pub-0000000000000000/0000000000"
    }
}
