/*
 * Launches the app's launcher activity under Robolectric, waits out its splash, taps Get Started
 * and builds MainActivity from the intent that tap started. It then prints the visible text and
 * renders the screen to a PNG. A local prayer-times HTTP server runs for the whole walk so that
 * the app has something to query, and it is stopped at the end. Robolectric's main looper is
 * paused, so each step idles it to run the work the last step posted.
 */
package com.landavik.alarm

import android.Manifest
import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import prayerserver.PrayerTimesServer
import java.io.File
import java.time.Duration

/**
 * Starts the app as Android would (see README): the prayer-times stand-in, the launcher's activity,
 * the splash's wait and a tap on Get Started; then prints what the main screen shows and writes a
 * picture of it to target/main-screen.png. Not one of the tests: run it by name.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
class StartApp {
    @Test
    fun start() {
        // Integer.getInteger answers null when prayer.server.port is unset, so the run needs that
        // property.
        val server = PrayerTimesServer.start(Integer.getInteger("prayer.server.port"))
        val app = RuntimeEnvironment.getApplication()
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        @Suppress("UNCHECKED_CAST")
        val launcher = Class.forName(launch.component!!.className) as Class<Activity>
        val splash = Robolectric.buildActivity(launcher, launch).setup().get()
        println("Launched ${launcher.simpleName}; waiting out the splash")
        // This advances the paused looper's clock, so callbacks posted with a delay of up to six
        // seconds run now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6))
        // Granting this before the tap means a notification-permission check made by Get Started
        // finds it already held.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        splash.findViewById<Button>(R.id.btnGetStarted).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        // Robolectric only records a started intent and does not open it, so MainActivity is built
        // from it by hand.
        val next = shadowOf(splash).nextStartedActivity
        val main = Robolectric.buildActivity(MainActivity::class.java, next).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        println("${main.javaClass.simpleName} shows:")
        texts(main.window.decorView).forEach { println("  $it") }

        val screen = main.window.decorView
        try {
            // If the decor view was never laid out its size is zero, and createBitmap throws; the
            // catch below handles that.
            val picture = Bitmap.createBitmap(screen.width, screen.height, Bitmap.Config.ARGB_8888)
            screen.draw(Canvas(picture))
            val file = File("target/main-screen.png")
            file.outputStream().use { picture.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("Picture of the screen: ${file.absolutePath}")
        } catch (e: Throwable) {
            println("No picture: Robolectric's native graphics did not run here ($e)")
        }
        server.stop(0)
    }

    /**
     * This walks depth-first in child order. When isShown is false for a view, that whole subtree
     * is skipped, since isShown also checks the view's ancestors.
     */
    private fun texts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        // Buttons are TextViews too, so their labels are listed; blank texts are dropped.
        view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
