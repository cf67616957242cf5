/*
 * Checks two start-up behaviours under Robolectric. Light mode must be the default before any
 * activity exists. The splash screen must show an app-open ad dialog each time it returns to the
 * foreground, except while an interstitial is flagged as showing. A second test starts the time
 * service with a value and reads back the broadcasts it sends.
 */
package com.landavik.alarm

import android.content.Intent
import android.os.Looper
import androidx.appcompat.app.AppCompatDelegate
import com.landavik.alarm.activities.SplashActivity
import com.landavik.alarm.services.TimeService
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    @Test
    fun theAppForcesLightModeAndShowsAnAppOpenAdOnReturningButNotOverAnInterstitial() {
        // This is checked before the splash is built, so the setting must come from application
        // start-up, which Robolectric runs before the test method.
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode())
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup()
        shadowOf(Looper.getMainLooper()).idle()

        splash.pause().stop()
        // Counted after the first stop, so that only a dialog shown by the return adds to the
        // total.
        val shown = ShadowDialog.getShownDialogs().size
        splash.restart().start().resume()
        assertEquals(shown + 1, ShadowDialog.getShownDialogs().size)
        assertEquals("Ad", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message)
        shadowOf(Looper.getMainLooper()).idle()

        splash.pause().stop()
        SplashActivity.isInterstialShowing = true
        splash.restart().start().resume()
        // Cleared at once, because the flag is read through the class by other tests as well.
        SplashActivity.isInterstialShowing = false
        assertEquals(shown + 1, ShadowDialog.getShownDialogs().size)
    }

    @Test
    fun timeServiceBroadcastsTheCountEachSecond() {
        val app = RuntimeEnvironment.getApplication()
        val start = Intent(app, TimeService::class.java).putExtra(TimeService.TIME_EXTRA, 5.0)
        val service = Robolectric.buildService(TimeService::class.java, start).create().startCommand(0, 1)
        val sent = { shadowOf(app).broadcastIntents.filter { it.action == TimeService.TIME_UPDATED } }
        val until = System.currentTimeMillis() + 5000
        // Waits on the wall clock, for up to five seconds, until two broadcasts have been sent.
        // The main looper is never idled while waiting.
        while (sent().size < 2 && System.currentTimeMillis() < until) Thread.sleep(50)
        service.destroy()
        // Started from 5.0, the first two broadcasts must carry 6.0 and 7.0, one more than the
        // last value each time.
        assertEquals(listOf(6.0, 7.0), sent().take(2).map { it.getDoubleExtra(TimeService.TIME_EXTRA, 0.0) })
    }
}
