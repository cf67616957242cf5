/*
 * Opens MainActivity, goes to the settings screen through the toolbar menu and taps three colour
 * swatches in turn. After each tap it checks the stored theme number, the toolbar and calendar-tab
 * colours, and the toast. It then chooses blue and opens a second MainActivity. That new screen
 * must take its toolbar and add-button colours from the saved preference alone.
 */
package com.landavik.alarm

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.os.Looper
import android.widget.LinearLayout
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.landavik.alarm.fragments.SettingsFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class ThemeTest {
    /**
     * The looper is idled after setup so that work posted during creation has run before any
     * assertion.
     */
    private fun open(): MainActivity {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        return main
    }

    /**
     * The cast throws if the toolbar background is not a plain ColorDrawable.
     */
    private fun toolbarColour(main: MainActivity) =
        (main.findViewById<Toolbar>(R.id.tool_bar).background as ColorDrawable).color

    @Test
    fun eachSwatchStoresRecoloursAndLastsForNewScreens() {
        val main = open()
        // This fires the settings menu item as if it were tapped, without opening the menu.
        main.findViewById<Toolbar>(R.id.tool_bar).menu.performIdentifierAction(R.id.settings, 0)
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(main.supportFragmentManager.findFragmentById(R.id.fragment_container_view) is SettingsFragment)

        val swatches = listOf(R.id.magenta_pink to R.color.magenta_pink, R.id.blue to R.color.blue,
            R.id.grape_violet to R.color.grape_violet)
        // The index picks the expected stored number: magenta_pink gives 2, blue gives 3 and
        // grape_violet gives 1.
        for ((number, swatch) in swatches.withIndex()) {
            main.findViewById<android.view.View>(swatch.first).performClick()
            val colour = ContextCompat.getColor(main, swatch.second)
            // A missing key reads as 0, which matches none of the expected numbers.
            val themeNo = main.getSharedPreferences("MySharedPref", Context.MODE_PRIVATE).getInt("themeNo", 0)
            assertEquals(listOf(2, 3, 1)[number], themeNo)
            assertEquals(colour, toolbarColour(main))
            val tab = main.findViewById<LinearLayout>(R.id.calendar_view_sub_container).background as GradientDrawable
            // GradientDrawable.color can be null, so the !! fails the test if the tab has no solid
            // colour.
            assertEquals(colour, tab.color!!.defaultColor)
            assertEquals("applied successfully", ShadowToast.getTextOfLatestToast())
        }

        // Blue is tapped last, so it is the value a new screen should read back.
        main.findViewById<android.view.View>(R.id.blue).performClick()
        val reopened = open()
        val blue = ContextCompat.getColor(main, R.color.blue)
        assertEquals(blue, toolbarColour(reopened))
        assertEquals(ColorStateList.valueOf(blue),
            reopened.findViewById<FloatingActionButton>(R.id.add_alarm_fab).backgroundTintList)
    }
}
