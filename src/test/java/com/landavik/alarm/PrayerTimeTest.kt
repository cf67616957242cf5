/*
 * Tests the prayer-times tab against a local HTTP server that is started once for the whole class.
 * A city search fills in five times, stores them in a single database row and turns the prayer
 * alarms off. Each switch schedules or cancels an AlarmManager alarm under its own request code. A
 * fired alarm runs through AlarmService to AlarmTriggerActivity, which arms the next occurrence,
 * and boot re-arms the prayers that are on. A failed search, or an answer that arrives after
 * leaving the tab, must store nothing.
 */
package com.landavik.alarm

import android.app.AlarmManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import com.landavik.alarm.activities.AlarmTriggerActivity
import com.landavik.alarm.database.AlarmDBHelper
import com.landavik.alarm.fragments.AlarmFragment
import com.landavik.alarm.models.PrayerDBModel
import com.landavik.alarm.services.AlarmService
import com.sun.net.httpserver.HttpServer
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import prayerserver.PrayerTimesServer
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class PrayerTimeTest {
    companion object {
        /**
         * One server serves every test in the class; it is stopped after the last one.
         */
        private lateinit var server: HttpServer

        @BeforeClass @JvmStatic
        fun startServer() {
            server = PrayerTimesServer.start(Integer.getInteger("prayer.server.port"))
        }

        @AfterClass @JvmStatic
        fun stopServer() = server.stop(0)
    }

    /**
     * Captured when the test instance is built, so restoreLocale can undo the default that one
     * test changes.
     */
    private val locale = Locale.getDefault()

    @After
    fun restoreLocale() = Locale.setDefault(locale)

    private val app = RuntimeEnvironment.getApplication()
    private val alarms = app.getSystemService(Context.ALARM_SERVICE) as AlarmManager
    private val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    private val db = AlarmDBHelper(app)
    /**
     * Each entry is a prayer's switch, its time label, and the request code its alarm's
     * PendingIntent must carry.
     */
    private val prayers = listOf(
        Triple(R.id.fajar_sw, R.id.fajar_time_tv, 547845), Triple(R.id.zohar_sw, R.id.zohar_time_tv, 265412),
        Triple(R.id.asr_sw, R.id.asr_time_tv, 456789), Triple(R.id.maghrib_sw, R.id.maghrib_time_tv, 147258),
        Triple(R.id.esha_sw, R.id.esha_time_tv, 369147))

    /**
     * Tapping the alarm tab first means the prayer tab is entered afresh even when it is already
     * showing. Its view is rebuilt, which is how a reopened tab is checked. writePermission is set
     * so that no permission dialog gets in the way.
     */
    private fun openTab() {
        main.findViewById<View>(R.id.alarm_container).performClick()
        AlarmFragment.writePermission = true
        main.findViewById<View>(R.id.prayer_time_container).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun text(id: Int) = main.findViewById<TextView>(id).text.toString()

    /** Types the city, taps Search and waits for the server's answer to be shown. */
    private fun search(city: String) {
        val field = main.findViewById<EditText>(R.id.search_city_edt)
        field.setText(city)
        // Recorded before the click, so the wait can end as soon as the shown result changes.
        val before = text(R.id.last_search_result_tv)
        main.findViewById<View>(R.id.search_city_btn).performClick()
        val until = System.currentTimeMillis() + 10_000
        // Stops on a field error, a changed result, or after ten real seconds. The answer is
        // awaited on the wall clock, with idle letting the posted screen updates run.
        while (field.error == null && text(R.id.last_search_result_tv) == before && System.currentTimeMillis() < until) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    /**
     * Splits "HH:mm" into hour and minute: "05:10" becomes 5 and 10, which go to the two-argument
     * nextOccurrence.
     */
    private fun nextOccurrence(time: String) = time.split(":").map { it.toInt() }.let { (hour, minute) -> nextOccurrence(hour, minute) }

    @Test
    fun searchesShowAndStoreTheTimesAndAReopenedTabShowsThem() {
        openTab()
        search("Karachi")
        val times = prayers.map { text(it.second) }
        times.forEach { assertTrue(it, Regex("\\d\\d:\\d\\d").matches(it)) }
        assertEquals("Karachi", text(R.id.last_search_result_tv))
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.fajar_sw).visibility)
        // Rereads the table on each call. single() fails if a search added a second row instead of
        // updating the first.
        val stored = { db.allListOfPrayersTime().single().let { listOf(it.lastSearch, it.fajar, it.zohar, it.asr, it.maghrib, it.esha) } }
        assertEquals(listOf("Karachi") + times, stored())
        val fajar = main.findViewById<SwitchCompat>(R.id.fajar_sw)
        fajar.performClick()
        assertEquals(1, shadowOf(alarms).scheduledAlarms.size)

        // A new search turns the prayer alarms off, in the table and on the device as on screen.
        search("Tokyo")
        val tokyo = prayers.map { text(it.second) }
        // Different cities give different times, so this proves the screen really changed.
        assertFalse(times == tokyo)
        assertEquals(listOf("Tokyo") + tokyo, stored())
        assertFalse(fajar.isChecked)
        assertFalse(db.allListOfPrayersTime().single().prayerFajarIsOn)
        assertTrue(shadowOf(alarms).scheduledAlarms.isEmpty())
        fajar.performClick()
        // triggerAtTime is in milliseconds; dividing by 60_000 gives whole minutes, for example
        // 90_000 ms becomes 1, in the same unit as nextOccurrence.
        assertEquals(nextOccurrence(tokyo[0]), shadowOf(alarms).scheduledAlarms.single().triggerAtTime / 60_000)

        // Reopening the tab must show the stored Tokyo times again.
        openTab()
        assertEquals(tokyo, prayers.map { text(it.second) })
    }

    @Test
    fun anUnknownCityOrAnEmptyFieldShowsAnErrorOnTheField() {
        openTab()
        // The server rejects both an unknown city and an empty name with code 400.
        for (city in listOf("Atlantis", "")) {
            val field = main.findViewById<EditText>(R.id.search_city_edt)
            // Cleared first, so that search() waits for this city's error rather than stopping on
            // the last one.
            field.error = null
            search(city)
            assertTrue(field.error.toString(), field.error.contains("code=400"))
        }
        // Neither failed search may leave a row behind.
        assertTrue(db.allListOfPrayersTime().isEmpty())
    }

    @Test
    fun anAnswerAfterTheScreenIsLeftIsDropped() {
        openTab()
        main.findViewById<EditText>(R.id.search_city_edt).setText("Karachi")
        main.findViewById<View>(R.id.search_city_btn).performClick()
        // The fragment is replaced before the answer can arrive. The real one-second sleep then
        // gives the answer time to come in, and idle runs whatever it posted.
        main.supportFragmentManager.beginTransaction().replace(R.id.fragment_container_view, AlarmFragment()).commitNow()
        Thread.sleep(1000)
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(db.allListOfPrayersTime().isEmpty())
    }

    @Test
    fun eachSwitchSetsOrCancelsItsPrayersAlarmAndAFiredOneReArms() {
        // The switches read the stored times alike whatever the device's language.
        Locale.setDefault(Locale("es"))
        openTab()
        search("Cairo")
        for ((switch, time, code) in prayers) {
            main.findViewById<SwitchCompat>(switch).performClick()
            // Only this prayer is on, so exactly one alarm may be scheduled.
            val alarm = shadowOf(alarms).scheduledAlarms.single()
            assertEquals(code, shadowOf(alarm.operation).requestCode)
            assertEquals(nextOccurrence(text(time)), alarm.triggerAtTime / 60_000)
            // The second click turns the switch off and must cancel that alarm.
            main.findViewById<SwitchCompat>(switch).performClick()
            assertTrue(shadowOf(alarms).scheduledAlarms.isEmpty())
        }
        val flags = { db.allListOfPrayersTime().single().let { listOf(it.prayerFajarIsOn, it.prayerZoharIsOn, it.prayerAsrIsOn, it.prayerMaghribIsOn, it.prayerEshaIsOn) } }
        // After each switch went on and then off, all five stored flags are false.
        assertEquals(List(5) { false }, flags())
        main.findViewById<SwitchCompat>(R.id.asr_sw).performClick()
        assertEquals(listOf(false, false, true, false, false), flags())

        val azaan = Uri.parse("android.resource://com.landavik.alarm/raw/azaan_tune")
        // Registers the azaan sound with ShadowMediaPlayer, with a 30-second duration and no
        // preparation delay, so the service can play it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, azaan), ShadowMediaPlayer.MediaInfo(30000, 0))
        // Firing sends the alarm's PendingIntent. Idling delivers it, and the service started in
        // response is then built by hand from nextStartedService.
        shadowOf(alarms).fireAlarm(shadowOf(alarms).scheduledAlarms.single())
        shadowOf(Looper.getMainLooper()).idle()
        val service = Robolectric.buildService(AlarmService::class.java, shadowOf(app).nextStartedService).create().startCommand(0, 1).get()
        // The foreground notification's tap intent is what opens the trigger screen.
        val open = shadowOf(shadowOf(service).lastForegroundNotification.contentIntent).savedIntent
        val trigger = Robolectric.buildActivity(AlarmTriggerActivity::class.java, open).setup().get()
        // The title joins the prayer's name with the searched city.
        assertEquals("Asr in Cairo", trigger.findViewById<TextView>(R.id.alarm_trigger_title).text.toString())
        assertEquals(text(R.id.asr_time_tv), trigger.findViewById<TextView>(R.id.alarm_trigger_time).text.toString())
        // Once fired, the Asr alarm is armed again for its next occurrence, still as the only
        // alarm.
        assertEquals(nextOccurrence(text(R.id.asr_time_tv)), shadowOf(alarms).scheduledAlarms.single().triggerAtTime / 60_000)
    }

    @Test
    fun aFiredPrayerAlarmReArmsForItsNextTimeMorningNoonOrEvening() {
        // Times in the morning, at noon and in the evening. Each time is put straight into
        // AlarmService.time and opened with the PrayerTimeAlarm action.
        for (time in listOf("05:10", "12:30", "19:45")) {
            val open = Intent(app, AlarmTriggerActivity::class.java).setAction("PrayerTimeAlarm")
            AlarmService.time = time
            Robolectric.buildActivity(AlarmTriggerActivity::class.java, open).setup()
            val alarm = shadowOf(alarms).scheduledAlarms.single()
            assertEquals(nextOccurrence(time), alarm.triggerAtTime / 60_000)
            // Cancelled so the next pass again finds a single alarm.
            alarms.cancel(alarm.operation)
        }
    }

    @Test
    fun bootReArmsThePrayersThatAreOn() {
        // The row is stored with every flag off. Fajr, Zohar and Esha are then switched on by
        // column name for row "1".
        db.addPrayersTime(PrayerDBModel(1, false, false, false, false, false, "Lahore", "05:10", "12:30", "15:50", "18:05", "19:45"))
        for (column in listOf("isFajarAlarmOn", "isZoharAlarmOn", "isEshaAlarmOn")) db.updatePrayerSingleColumn("1", column, true)
        app.sendBroadcast(Intent(Intent.ACTION_BOOT_COMPLETED))
        shadowOf(Looper.getMainLooper()).idle()
        // Maps request code to trigger minute. Asr and Maghrib are off, so their codes must be
        // absent.
        val set = shadowOf(alarms).scheduledAlarms.associate { shadowOf(it.operation).requestCode to it.triggerAtTime / 60_000 }
        // Each code present must point at its own stored time, for example Fajr's code at the next
        // 05:10.
        assertEquals(mapOf(547845 to nextOccurrence("05:10"), 265412 to nextOccurrence("12:30"), 369147 to nextOccurrence("19:45")), set)
    }
}
