/*
 * Opens the main activity's navigation drawer and picks each menu item in turn. Each item must
 * leave the drawer closed, and the test checks what it did: a contact dialog, or an intent for
 * mail, a store listing, a policy page, a rating page or a share sheet. pick() is the shared path.
 * It drains earlier started activities, fires the item, and steps frames until the close animation
 * ends, so the intent it returns belongs to that item alone.
 */
package com.landavik.alarm

import android.content.Intent
import android.os.Looper
import android.widget.TextView
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import com.google.android.material.navigation.NavigationView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class DrawerTest {
    /**
     * JUnit builds a new instance for each test, so every test gets its own freshly set-up
     * activity and drawer.
     */
    private val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    private val drawer = main.findViewById<DrawerLayout>(R.id.drawer_layout)

    /** Opens the drawer, picks the item, and returns the last screen it started. */
    private fun pick(item: Int): Intent? {
        // Opened without animation, so the item fires on a drawer that is already fully open.
        drawer.openDrawer(GravityCompat.START, false)
        // Empties the started-activity queue, so a screen left over from setup or an earlier pick
        // cannot be returned as this item's.
        while (shadowOf(main).nextStartedActivity != null) Unit
        main.findViewById<NavigationView>(R.id.navigation_menu_view).menu.performIdentifierAction(item, 0)
        repeat(50) { // the drawer slides shut as frames are drawn
            // Fifty 16 ms steps cover 800 ms of looper time. Each step calls computeScroll by hand
            // to move the drawer's scroller, since no real frames are drawn.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
            drawer.computeScroll()
        }
        assertFalse(drawer.isDrawerOpen(GravityCompat.START))
        // Returns null when the item starts no activity, as the contact item does; it shows a
        // dialog instead.
        return shadowOf(main).nextStartedActivity
    }

    @Test
    fun everyItemActsAndClosesTheDrawer() {
        pick(R.id.contact_us)
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        // The contact dialog lists the three labels with their values empty.
        assertEquals("Name: \n Email: \n Address: ", dialog.findViewById<TextView>(android.R.id.message).text.toString())

        val chooser = pick(R.id.feed_back)!!
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The chooser wraps the real mail intent in its EXTRA_INTENT extra.
        val mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(Intent.ACTION_SENDTO, mail.action)
        assertEquals("mailto:feedback@mail.example", mail.dataString)
        assertEquals("Feedback", mail.getStringExtra(Intent.EXTRA_SUBJECT))

        assertEquals("https://play.google.com/store/apps/developer?id=Sample+Developer", pick(R.id.more_apps)!!.dataString)
        assertEquals("https://privacy.example/policy/", pick(R.id.privacy_policy)!!.dataString)
        assertEquals("samsungapps://ProductDetail/com.landavik.alarm", pick(R.id.rate_us)!!.dataString)

        val share = pick(R.id.share_apps)!!
        assertEquals(Intent.ACTION_SEND, share.action)
        assertEquals("text/plain", share.type)
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT)!!.startsWith("Check out Daily Alarm Clock"))
    }
}
