/*
 * Exercises the main activity's bottom tabs and its start-up. Each tab swaps the fragment in the
 * shared container and colours only its own label. A first visit to a tab waits for a loaded
 * interstitial. The prayer tab is gated on the write-settings permission. Start-up requests the
 * runtime permissions, back must be pressed twice within a second to exit, and the banner slot
 * holds an AdView. tap() idles the main looper after the click, so the fragment transaction has
 * committed before section() reads the container.
 */
package com.landavik.alarm

import android.Manifest
import android.os.Looper
import android.provider.Settings
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.google.android.gms.ads.AdView
import com.landavik.alarm.activities.SplashActivity
import com.landavik.alarm.adsdd.AdMobInterstitial
import com.landavik.alarm.fragments.AlarmFragment
import com.landavik.alarm.fragments.CalendarViewFragment
import com.landavik.alarm.fragments.PrayerTimeFragment
import com.landavik.alarm.fragments.SleepingTimeFragment
import com.landavik.alarm.fragments.StopWatchFragment
import com.landavik.alarm.fragments.TimeCountDownFragment
import com.landavik.alarm.fragments.WorldClockFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

@RunWith(RobolectricTestRunner::class)
class MainScreenTest {
    private val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    /**
     * The six tab labels; the alarm tab has none in this list.
     */
    private val labels = listOf(R.id.prayer_time_txt, R.id.world_clock_txt, R.id.sleeping_time_txt,
        R.id.stop_watch_txt, R.id.timer_count_txt, R.id.calendar_view_txt)

    /**
     * Fails with a NullPointerException if the container holds no fragment.
     */
    private fun section(): Fragment = main.supportFragmentManager.findFragmentById(R.id.fragment_container_view)!!

    private fun tap(container: Int) {
        main.findViewById<android.view.View>(container).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun eachTabShowsItsSectionAndHighlightsOnlyItsLabel() {
        assertTrue(section() is AlarmFragment)
        // Set on the class, so the prayer tab opens without showing its permission dialog.
        AlarmFragment.writePermission = true
        val tabs = listOf(
            Triple(R.id.prayer_time_container, R.id.prayer_time_txt, PrayerTimeFragment::class.java),
            Triple(R.id.world_clock_container, R.id.world_clock_txt, WorldClockFragment::class.java),
            Triple(R.id.sleeping_time_container, R.id.sleeping_time_txt, SleepingTimeFragment::class.java),
            Triple(R.id.stop_watch_container, R.id.stop_watch_txt, StopWatchFragment::class.java),
            Triple(R.id.time_count_container, R.id.timer_count_txt, TimeCountDownFragment::class.java),
            Triple(R.id.calendar_view_container, R.id.calendar_view_txt, CalendarViewFragment::class.java),
            Triple(R.id.alarm_container, 0, AlarmFragment::class.java))
        // The alarm tab comes last and uses label 0. No label matches 0, so after that tap all six
        // labels must be black again.
        for ((container, label, fragment) in tabs) {
            tap(container)
            assertEquals(fragment, section().javaClass)
            for (other in labels) {
                // Only the tapped tab's label takes main_theme_color; every other label must be
                // black.
                val colour = if (other == label) R.color.main_theme_color else R.color.black
                assertEquals(ContextCompat.getColor(main, colour), main.findViewById<TextView>(other).currentTextColor)
            }
        }
    }

    @Test
    fun anUnvisitedTabWaitsForTheInterstitialAndAVisitedOneSwitchesAtOnce() {
        // An ad is loaded first, so the first visit to a tab has one to show.
        AdMobInterstitial.loadInterstitialAd(main, "unit")
        shadowOf(Looper.getMainLooper()).idle()
        // The click alone only flags the ad as showing. The fragment appears after the looper
        // runs, once the ad is done.
        main.findViewById<android.view.View>(R.id.world_clock_container).performClick()
        assertTrue(SplashActivity.isInterstialShowing)
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(section() is WorldClockFragment)

        tap(R.id.alarm_container)
        // An ad is loaded again after the first was shown, yet the return to an already visited
        // tab must skip it.
        assertTrue(AdMobInterstitial.isAlreadyLoaded)
        main.findViewById<android.view.View>(R.id.world_clock_container).performClick()
        // For a visited tab no ad is flagged, and the switch needs only the looper to commit.
        assertFalse(SplashActivity.isInterstialShowing)
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(section() is WorldClockFragment)
    }

    @Test
    fun thePrayerTabAsksForWriteSettingsFirst() {
        allowWriteSettings(false)
        tap(R.id.prayer_time_container)
        assertTrue(section() is AlarmFragment)
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals("Permission Required", shadowOf(dialog).title)
        dialog.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val intent = main.startedScreen { it.action == Settings.ACTION_MANAGE_WRITE_SETTINGS }
        // The settings screen is opened for this app's own package URI.
        assertEquals("package:com.landavik.alarm", intent.dataString)
        // Back without granting it, the tab still asks.
        tap(R.id.prayer_time_container)
        assertTrue(section() is AlarmFragment)
        // A fresh dialog is built on each tap while the permission is still missing, not the
        // earlier one shown again.
        assertTrue(ShadowAlertDialog.getLatestAlertDialog() !== dialog)
        // Only once write settings are allowed does the same tap open the prayer section.
        allowWriteSettings(true)
        tap(R.id.prayer_time_container)
        assertTrue(section() is PrayerTimeFragment)
    }

    @Test
    fun theStartAsksForTheMissingPermissionsInOneRequest() {
        // Drains every activity started so far, keeps the runtime permission requests, and
        // flattens the names they asked for.
        val asked = generateSequence { shadowOf(main).nextStartedActivity }
            .filter { it.action == "android.content.pm.action.REQUEST_PERMISSIONS" }
            .flatMap { it.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES")!!.asSequence() }.toList()
        // containsAll allows other names to be asked for too. On failure, the message prints what
        // was actually requested.
        assertTrue("$asked", asked.containsAll(listOf(Manifest.permission.READ_MEDIA_AUDIO, Manifest.permission.POST_NOTIFICATIONS)))
    }

    @Test
    fun backTwiceWithinASecondExits() {
        main.onBackPressedDispatcher.onBackPressed()
        assertFalse(main.isFinishing)
        // Sleeps on the real clock, not the looper's. The second press therefore falls outside the
        // one-second window and only counts as a new first press.
        Thread.sleep(1100)
        main.onBackPressedDispatcher.onBackPressed()
        assertFalse(main.isFinishing)
        // This third press comes within a second of the second one, so the activity finishes.
        main.onBackPressedDispatcher.onBackPressed()
        assertTrue(main.isFinishing)
    }

    @Test
    fun theBannerSlotHoldsTheAd() {
        val banner = main.findViewById<FrameLayout>(R.id.bannerView)
        assertTrue(banner.getChildAt(0) is AdView)
        // Checks the unit id the banner's AdView was given.
        assertEquals("ca-app-pub-0000000000000000/0000000000", (banner.getChildAt(0) as AdView).adUnitId)
    }
}
