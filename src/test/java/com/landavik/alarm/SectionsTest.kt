/*
 * Drives the world clock, stopwatch, countdown and calendar tabs of the main activity through
 * their views. The world clock list is checked against TimeZone.getAvailableIDs and its search
 * filter. The stopwatch is checked against Robolectric's system clock, which tick() moves forward
 * while running a few main-looper tasks. The countdown is checked against idled looper time. Each
 * test starts from a fresh activity built when the test instance is made.
 */
package com.landavik.alarm

import android.os.Looper
import android.view.View
import android.widget.CalendarView
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSystemClock
import org.robolectric.shadows.ShadowToast
import java.text.SimpleDateFormat
import java.time.Duration
import java.util.Date
import java.util.TimeZone

/** The world clock, stopwatch, countdown and calendar tabs of the main screen. */
@RunWith(RobolectricTestRunner::class)
class SectionsTest {
    private val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    private fun open(tab: Int) {
        main.findViewById<View>(tab).performClick()
        // Idling commits the fragment transaction the click queued.
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun text(id: Int) = main.findViewById<TextView>(id).text.toString()

    @Test
    fun theWorldClockListsEveryZoneAndFiltersByName() {
        open(R.id.world_clock_container)
        val list = laidOut(main.findViewById(R.id.world_clock_rv))
        // There is one row per available zone ID, and the first row keeps the first ID's place.
        assertEquals(TimeZone.getAvailableIDs().size, list.adapter!!.itemCount)
        val row = list.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals(TimeZone.getAvailableIDs()[0], row.findViewById<TextView>(R.id.time_zone_name_tv).text.toString())
        // The time is shown as two-digit hours, minutes and seconds. The date is two-digit,
        // two-digit and four-digit fields, also joined by colons.
        assertTrue(Regex("Time : +\\d\\d:\\d\\d:\\d\\d").matches(row.findViewById<TextView>(R.id.time_zone_time_tv).text))
        assertTrue(Regex("Date : +\\d\\d:\\d\\d:\\d{4}").matches(row.findViewById<TextView>(R.id.time_zone_date_tv).text))

        val search = main.findViewById<SearchView>(R.id.search_view)
        // Setting the query without submitting filters at once. The lower-case "karachi" still
        // matches Asia/Karachi, so matching ignores case.
        search.setQuery("karachi", false)
        laidOut(list)
        assertEquals(1, list.adapter!!.itemCount)
        assertEquals("Asia/Karachi", list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<TextView>(R.id.time_zone_name_tv).text.toString())
        search.setQuery("no such zone", false)
        assertEquals("No Data Found..", ShadowToast.getTextOfLatestToast())
        // A query with no match shows a toast and leaves the last filtered list as it was, rather
        // than emptying it.
        assertEquals(1, list.adapter!!.itemCount)

        // A view made again for the same fragment lists each zone once.
        val fragments = main.supportFragmentManager
        val fragment = fragments.findFragmentById(R.id.fragment_container_view)!!
        // Detaching and then attaching destroys and rebuilds the view while keeping the same
        // fragment instance.
        fragments.beginTransaction().detach(fragment).commitNow()
        fragments.beginTransaction().attach(fragment).commitNow()
        assertEquals(TimeZone.getAvailableIDs().size, laidOut(main.findViewById(R.id.world_clock_rv)).adapter!!.itemCount)
    }

    /** The running stopwatch redraws on every pass of the main loop: lets time pass and a few passes run. */
    private fun tick(millis: Long) {
        ShadowSystemClock.advanceBy(Duration.ofMillis(millis))
        repeat(10) { shadowOf(Looper.getMainLooper()).runOneTask() }
    }

    /**
     * Parses "mm:ss:SSS" into milliseconds: "01:02:345" becomes (1 × 60 + 2) × 1000 + 345 = 62345.
     */
    private fun elapsed() = text(R.id.stop_watch_running_tv).split(":").map { it.toLong() }
        .let { (minutes, seconds, millis) -> (minutes * 60 + seconds) * 1000 + millis }

    @Test
    fun theStopwatchRunsStopsResetsAndTakesLapsOnlyWhileRunning() {
        open(R.id.stop_watch_container)
        val startStop = main.findViewById<View>(R.id.stop_watch_start_n_stop_li)
        val laps = main.findViewById<View>(R.id.stop_watch_laps_li)
        val list = main.findViewById<RecyclerView>(R.id.stop_watch_laps_rv)
        // A lap taken before the start adds no row.
        laps.performClick()
        assertEquals(0, list.adapter!!.itemCount)

        startStop.performClick()
        assertEquals("Stop", text(R.id.stop_watch_start_n_stop_tv))
        tick(1250)
        val first = elapsed()
        // At least the 1250 ms that passed must be shown, with up to 150 ms of slack.
        assertTrue("$first", first in 1250..1400)
        val lapTime = text(R.id.stop_watch_running_tv)
        laps.performClick()
        startStop.performClick()
        assertEquals("Start", text(R.id.stop_watch_start_n_stop_tv))
        ShadowSystemClock.advanceBy(Duration.ofSeconds(5))
        // A lap taken while stopped is ignored.
        laps.performClick()
        startStop.performClick()
        tick(500)
        // The 5 s spent stopped is not counted: on resuming, only the 500 ms run is added to the
        // earlier value.
        assertTrue("${elapsed()}", elapsed() - first in 500..650)
        startStop.performClick()
        shadowOf(Looper.getMainLooper()).idle()

        val lap = laidOut(list).findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals(1, list.adapter!!.itemCount)
        // The one lap row shows the running text as it was when the lap was taken.
        assertEquals("Laps: $lapTime", lap.findViewById<TextView>(R.id.stop_watch_laps_tv).text.toString())
        main.findViewById<View>(R.id.stop_watch_reset_li).performClick()
        assertEquals("", text(R.id.stop_watch_running_tv))

        // Leaving the screen while it runs stops its updates.
        startStop.performClick()
        val shown = main.findViewById<TextView>(R.id.stop_watch_running_tv)
        main.findViewById<View>(R.id.calendar_view_container).performClick()
        // One hundred 20 ms ticks, two seconds in all, let leaving the tab settle. The text is
        // then read, and one more second must not change it.
        repeat(100) { tick(20) }
        val left = shown.text.toString()
        tick(1000)
        assertEquals(left, shown.text.toString())
    }

    @Test
    fun theCountdownKeypadBuildsMinutesAndLocksWhileCounting() {
        open(R.id.time_count_container)
        // Keys add digits: 1 and then 5 show "15".
        for (key in listOf(R.id.time_count_key_1, R.id.time_count_key_5)) main.findViewById<View>(key).performClick()
        assertEquals("15", text(R.id.time_count_input_output_tv))
        main.findViewById<View>(R.id.time_count_clear_iv).performClick()
        assertEquals("00", text(R.id.time_count_input_output_tv))
        main.findViewById<View>(R.id.time_count_key_2).performClick()
        main.findViewById<View>(R.id.time_count_start_iv).performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // Two minutes were entered, so one second later the display shows 1:59, as minutes and
        // seconds remaining.
        assertEquals("1:59", text(R.id.time_count_input_output_tv))
        main.findViewById<View>(R.id.time_count_key_3).performClick()
        main.findViewById<View>(R.id.time_count_clear_iv).performClick()
        // The keypad and clear do nothing while counting.
        assertEquals("1:59", text(R.id.time_count_input_output_tv))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61))
        // After 62 seconds in all, 120 − 62 = 58 seconds remain, shown as "0:58".
        assertEquals("0:58", text(R.id.time_count_input_output_tv))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60))
        // Once it has finished, the entry starts afresh, and start takes the shown 00.
        assertEquals("00", text(R.id.time_count_input_output_tv))
        main.findViewById<View>(R.id.time_count_start_iv).performClick()
        main.findViewById<View>(R.id.time_count_key_3).performClick()
        // Starting from 00 does not lock the keypad, and the next key replaces the 00 rather than
        // appending to it.
        assertEquals("3", text(R.id.time_count_input_output_tv))
    }

    @Test
    fun theCalendarShowsTodaysDate() {
        open(R.id.calendar_view_container)
        // Today's date is formatted with the default locale as dd-MM-yyyy and compared with the
        // label.
        assertEquals(SimpleDateFormat("dd-MM-yyyy").format(Date()), text(R.id.current_date))
        assertNotNull(main.findViewById<CalendarView>(R.id.calendar_view))
    }
}
