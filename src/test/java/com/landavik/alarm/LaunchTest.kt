/*
 * Walks the splash screen from launch to the main screen. The Get Started button stays hidden
 * behind a progress bar until the interstitial has loaded. A click then shows the ad first, and
 * only after the ad is dismissed is MainActivity started and the splash finished.
 */
package com.landavik.alarm

import android.Manifest
import android.graphics.drawable.GradientDrawable
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.ProgressBar
import androidx.core.content.ContextCompat
import com.landavik.alarm.activities.SplashActivity
import com.landavik.alarm.adsdd.AdMobInterstitial
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class LaunchTest {
    @Test
    fun getStartedGoesThroughTheInterstitialToMain() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        shadowOf(splash.application).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        val button = splash.findViewById<Button>(R.id.btnGetStarted)
        assertEquals(View.GONE, button.visibility)
        assertEquals(View.VISIBLE, splash.findViewById<ProgressBar>(R.id.waiting_pb).visibility)
        assertEquals(ContextCompat.getColor(splash, R.color.grape_violet),
            (button.background as GradientDrawable).color!!.defaultColor)

        // Six seconds of looper time are enough for the splash to finish waiting and for the
        // interstitial to report loaded.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6))
        assertEquals(View.VISIBLE, button.visibility)
        assertTrue(AdMobInterstitial.isAlreadyLoaded)

        button.performClick()
        // While the ad is flagged as showing, nothing has been started yet.
        assertTrue(SplashActivity.isInterstialShowing)
        assertNull(shadowOf(splash).nextStartedActivity)
        // Running the queued work dismisses the ad, and only then does the splash start
        // MainActivity and finish itself.
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(SplashActivity.isInterstialShowing)
        assertEquals(MainActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
        assertTrue(splash.isFinishing)
    }
}
