/*
 * Tests sleep and wake-up alarm pairs end to end. AddSleepingTimeActivity stores a pair and
 * schedules its two alarms, and the sleeping tab lists it. The row's switch, weekday toggles and
 * delete button must keep the database row and the AlarmManager in step. set() reads the scheduled
 * alarms as request code to trigger minute, which is the form every alarm check here compares
 * against.
 */
package com.landavik.alarm

import android.app.AlarmManager
import android.content.Context
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.TimePicker
import androidx.appcompat.widget.SwitchCompat
import com.landavik.alarm.activities.AddSleepingTimeActivity
import com.landavik.alarm.database.AlarmDBHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class SleepTest {
    /**
     * The controller is kept so the test can pause and resume the main activity later.
     */
    private val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
    private val main = controller.get()
    private val alarms = main.getSystemService(Context.ALARM_SERVICE) as AlarmManager
    private val db = AlarmDBHelper(main)

    /** Request code to trigger minute of each alarm that is set. */
    private fun set() = shadowOf(alarms).scheduledAlarms.associate { shadowOf(it.operation).requestCode to it.triggerAtTime / 60_000 }

    @Test
    fun aPairIsAddedListedSwitchedToggledAndDeleted() {
        main.findViewById<View>(R.id.sleeping_time_container).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        main.findViewById<View>(R.id.add_sleeping_time_fab).performClick()
        // The intent the add button started is reused to build the add screen twice.
        val open = main.startedScreen { it.component?.className == AddSleepingTimeActivity::class.java.name }

        val cancelled = Robolectric.buildActivity(AddSleepingTimeActivity::class.java, open).setup().get()
        cancelled.findViewById<View>(R.id.sleeping_time_cancel_iv).performClick()
        assertTrue(cancelled.isFinishing)
        // Cancelling finishes the screen without storing a pair.
        assertTrue(db.allListOfSleepingTimeAlarm().isEmpty())

        val add = Robolectric.buildActivity(AddSleepingTimeActivity::class.java, open).setup().get()
        add.findViewById<TimePicker>(R.id.sleep_time_picker_tp).apply { hour = 23; minute = 15 }
        add.findViewById<TimePicker>(R.id.wakeup_time_picker_tp).apply { hour = 6; minute = 40 }
        // From 23:15 to 6:40 is 7 hours 25 minutes, but only the text's format is checked.
        assertTrue(Regex("\\d+ hours \\d+ minutes").matches(add.findViewById<TextView>(R.id.sleeping_remaining_time_tv).text))
        add.findViewById<EditText>(R.id.sleeping_time_title_et).setText("Night")
        add.findViewById<View>(R.id.sleeping_time_ok_iv).performClick()
        assertTrue(add.isFinishing)

        val pair = db.allListOfSleepingTimeAlarm().single()
        // Hours and minutes are stored as numbers, so the wake-up time reads "6:40" with no
        // leading zero.
        assertEquals(listOf("Night", "23:15", "6:40"), listOf(pair.alarmTitle, "${pair.sleepSetHours}:${pair.sleepSetMinutes}", "${pair.wakeupSetHours}:${pair.wakeupSetMinutes}"))
        // Each alarm sits under the pair's own request code at its next occurrence.
        val both = mapOf(pair.sleepingPICode to nextOccurrence(23, 15), pair.wakeupPICode to nextOccurrence(6, 40))
        assertEquals(both, set())
        val fired = shadowOf(shadowOf(alarms).scheduledAlarms[0].operation).savedIntent
        assertEquals("SleepWakeupAlarm", fired.action)

        // Pausing and resuming makes the sleeping tab show the newly stored pair.
        controller.pause().resume()
        shadowOf(Looper.getMainLooper()).idle()
        val list = laidOut(main.findViewById(R.id.sleeping_time_rv))
        val row = list.findViewHolderForAdapterPosition(0)!!.itemView
        val shown = listOf(R.id.title_tv, R.id.sleep_time_alarm_tv, R.id.wakeup_time_alarm_tv).map { row.findViewById<TextView>(it).text.toString() }
        // The row shows the stored 24-hour times in 12-hour form: 23:15 becomes 11:15 PM.
        assertEquals(listOf("Night", "11:15 PM", "6:40 AM"), shown)
        for (countdown in listOf(R.id.sleep_remaining_time_tv, R.id.wakeup_remaining_time_tv)) {
            assertTrue(Regex("Alarm in \\d+ hours \\d+ minutes").matches(row.findViewById<TextView>(countdown).text))
        }

        val onOff = row.findViewById<SwitchCompat>(R.id.sleep_wakeup_on_off_sc)
        onOff.performClick()
        // Turning the pair off cancels both of its alarms and stores it as off.
        assertTrue(set().isEmpty())
        assertFalse(db.allListOfSleepingTimeAlarm().single().isAlarmOn)

        // With the pair off, a weekday repeats both its alarms weekly, under this row's own codes.
        val sunday = row.findViewById<LinearLayout>(R.id.sunday_li)
        sunday.performClick()
        assertTrue(db.allListOfSleepingTimeAlarm().single().sunday)
        assertEquals(R.drawable.days_selected_bg, shadowOf(sunday.background).createdFromResId)
        // The weekly codes are fixed offsets added to this row's own two codes.
        assertEquals(setOf(74875196 + pair.sleepingPICode, 7487656 + pair.wakeupPICode), set().keys)
        // Both weekly alarms repeat every seven days.
        assertEquals(listOf(AlarmManager.INTERVAL_DAY * 7, AlarmManager.INTERVAL_DAY * 7), shadowOf(alarms).scheduledAlarms.map { it.interval })
        assertEquals(setOf("Sleep Time", "Wakeup Time"), shadowOf(alarms).scheduledAlarms.map { shadowOf(it.operation).savedIntent.getStringExtra("title") }.toSet())
        sunday.performClick()
        assertFalse(db.allListOfSleepingTimeAlarm().single().sunday)
        assertEquals(R.drawable.days_un_selected_bg, shadowOf(sunday.background).createdFromResId)
        // Deselecting the day cancels both weekly alarms and restores the unselected background.
        assertTrue(set().isEmpty())

        sunday.performClick()
        onOff.performClick()
        // With Sunday selected and the pair switched back on, four alarms are set: the pair's two
        // daily codes plus the two weekly ones.
        assertEquals(4, set().size)
        assertTrue(set().keys.containsAll(both.keys))
        assertTrue(db.allListOfSleepingTimeAlarm().single().isAlarmOn)

        // Deleting takes the pair's alarms with it; a second tap on the going row does nothing.
        row.findViewById<View>(R.id.delete_li).performClick()
        // The second tap lands on a row that is already being removed and must change nothing.
        row.findViewById<View>(R.id.delete_li).performClick()
        assertTrue(db.allListOfSleepingTimeAlarm().isEmpty())
        assertTrue(set().isEmpty())
        assertEquals(0, list.adapter!!.itemCount)
        assertEquals("Alarm deleted", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun aRowLeftAfterAnEarlierOneIsDeletedSwitchesItself() {
        // Two pairs, 22:00 to 6:00 and 23:00 to 7:00, are added through the add screen built
        // without an intent.
        for ((sleep, wake) in listOf(22 to 6, 23 to 7)) {
            val add = Robolectric.buildActivity(AddSleepingTimeActivity::class.java).setup().get()
            add.findViewById<TimePicker>(R.id.sleep_time_picker_tp).apply { hour = sleep; minute = 0 }
            add.findViewById<TimePicker>(R.id.wakeup_time_picker_tp).apply { hour = wake; minute = 0 }
            add.findViewById<View>(R.id.sleeping_time_ok_iv).performClick()
        }
        main.findViewById<View>(R.id.sleeping_time_container).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val list = laidOut(main.findViewById(R.id.sleeping_time_rv))
        // Deleting the first row cancels that pair's alarms and moves the other row up to position
        // 0.
        list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.delete_li).performClick()
        val left = laidOut(list).findViewHolderForAdapterPosition(0)!!.itemView
        left.findViewById<View>(R.id.sleep_wakeup_on_off_sc).performClick()
        assertFalse(db.allListOfSleepingTimeAlarm().single().isAlarmOn)
        // The moved row's switch must turn off its own pair, so after it no alarm is left at all.
        assertTrue(set().isEmpty())
    }
}
