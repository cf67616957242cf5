/*
 * Sets up the whole process at start: it forces the light theme, starts the Mobile Ads SDK, then
 * builds the app-open ad manager.
 */
package com.landavik.alarm

import android.app.Application

import androidx.appcompat.app.AppCompatDelegate

import com.landavik.alarm.adsdd.AppOpenManager
import com.google.android.gms.ads.MobileAds

class App : Application() {
    override fun onCreate() {
        super.onCreate()
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
        // Initialisation runs before AppOpenManager is created, so the manager is only built after
        // the SDK has been started.
        MobileAds.initialize(this)
        AppOpenManager(this)
    }
}
