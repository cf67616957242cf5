/*
 * Robolectric tests of the alarm list in MainActivity and of AddAlarmActivity. They cover the
 * write-settings prompt on the add button, adding and editing, the picked ringtone, a row's on/off
 * switch, weekday box, vibrate switch and delete, and a database upgrade. JUnit makes a new
 * instance per test, so every test starts from a freshly set up MainActivity. Tests check three
 * views of the same alarm: rows in AlarmDBHelper, alarms in the shadow AlarmManager, and list
 * rows. save() fills the add screen and taps OK; row() resumes the list and returns its first row.
 */
package com.landavik.alarm

import android.app.Activity
import android.app.AlarmManager
import android.content.Context
import android.content.Intent
import android.media.RingtoneManager
import android.net.Uri
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.TimePicker
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.RecyclerView
import com.landavik.alarm.activities.AddAlarmActivity
import com.landavik.alarm.database.AlarmDBHelper
import com.landavik.alarm.fragments.AlarmFragment
import com.landavik.alarm.receivers.AlarmReceiver
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class AlarmTest {
    private val controller: ActivityController<MainActivity> = Robolectric.buildActivity(MainActivity::class.java).setup()
    private val main = controller.get()
    private val alarms = main.getSystemService(Context.ALARM_SERVICE) as AlarmManager
    /**
     * Opened on the same context as the screens, so it reads the rows they wrote.
     */
    private val db = AlarmDBHelper(main)

    /**
     * Returns the started intent whose component is AddAlarmActivity.
     */
    private fun started(): Intent = main.startedScreen { it.component?.className == AddAlarmActivity::class.java.name }

    /** Fills in AddAlarmActivity as a user does and taps OK. */
    private fun save(intent: Intent, hour: Int, minute: Int, title: String): AddAlarmActivity {
        val add = Robolectric.buildActivity(AddAlarmActivity::class.java, intent).setup().get()
        add.findViewById<TimePicker>(R.id.add_alarm_time_picker_tp).apply { this.hour = hour; this.minute = minute }
        add.findViewById<EditText>(R.id.add_alarm_title_et).setText(title)
        add.findViewById<View>(R.id.add_alarm_ok_iv).performClick()
        // OK must close the add screen after saving.
        assertTrue(add.isFinishing)
        return add
    }

    private fun row(): RecyclerView.ViewHolder {
        // A pause and resume runs MainActivity's resume-time code again, so the list shows the
        // current rows before the first holder is read.
        controller.pause().resume()
        shadowOf(Looper.getMainLooper()).idle()
        return laidOut(main.findViewById(R.id.alarm_rv)).findViewHolderForAdapterPosition(0)!!
    }

    @Test
    fun theAddButtonAsksForWriteSettingsUntilItIsGranted() {
        allowWriteSettings(false)
        main.findViewById<View>(R.id.add_alarm_fab).performClick()
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals("Permission Required", shadowOf(dialog).title)
        // The positive button must lead to Settings.ACTION_MANAGE_WRITE_SETTINGS.
        dialog.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        main.startedScreen { it.action == Settings.ACTION_MANAGE_WRITE_SETTINGS }
        // Back without granting it, the button still asks.
        main.findViewById<View>(R.id.add_alarm_fab).performClick()
        // The second tap must build a new dialog, not show the old one again.
        assertTrue(ShadowAlertDialog.getLatestAlertDialog() !== dialog)
        allowWriteSettings(true)
        main.findViewById<View>(R.id.add_alarm_fab).performClick()
        started()
    }

    @Test
    fun addingStoresTheAlarmListsItAndSetsAnAlarmClock() {
        // Setting the flag directly skips the prompt for this test.
        AlarmFragment.writePermission = true
        main.findViewById<View>(R.id.add_alarm_fab).performClick()
        // An empty title, which must be stored and sent as "Alarm".
        val add = save(started(), 7, 5, "")
        assertTrue(Regex("\\d+ hours \\d+ minutes").matches(add.findViewById<TextView>(R.id.add_alarm_remaining_time_tv).text))

        val stored = db.allListOfAlarm().single()
        assertEquals("Alarm", stored.alarmTitle)
        // isAlarmOn is turned into 1 or 0 so all three values compare in one list.
        assertEquals(listOf(7, 5, 1), listOf(stored.setHours, stored.setMinutes, if (stored.isAlarmOn) 1 else 0))
        val alarm = shadowOf(alarms).scheduledAlarms.single()
        // Trigger time and nextOccurrence are compared in whole minutes since the epoch.
        assertEquals(nextOccurrence(7, 5), alarm.triggerAtTime / 60_000)
        val fired = shadowOf(alarm.operation).savedIntent
        assertEquals(AlarmReceiver::class.java.name, fired.component!!.className)
        // For this alarm kind the broadcast's action is the alarm title.
        assertEquals("Alarm", fired.action)
        assertEquals("7:05 am", fired.getStringExtra("time"))
        // The PendingIntent's request code is the row's alarmId, which is what lets the row find
        // the alarm again.
        assertEquals(stored.alarmId, shadowOf(alarm.operation).requestCode)

        val row = row()
        assertEquals("Alarm", row.itemView.findViewById<TextView>(R.id.alarm_title_tv).text.toString())
        assertEquals("7:05 am", row.itemView.findViewById<TextView>(R.id.alarm_ringer_time_tv).text.toString())
    }

    @Test
    fun thePickedRingtoneGoesWithTheAlarm() {
        val add = Robolectric.buildActivity(AddAlarmActivity::class.java).setup().get()
        add.findViewById<View>(R.id.add_alarm_default_ringtone_tv).performClick()
        val picker = add.startedScreen { it.action == RingtoneManager.ACTION_RINGTONE_PICKER }
        val tone = Uri.parse("content://media/internal/audio/media/42")
        shadowOf(add).receiveResult(picker, Activity.RESULT_OK, Intent().putExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI, tone))
        assertEquals("42", add.findViewById<TextView>(R.id.add_alarm_default_ringtone_tv).text.toString())
        add.findViewById<View>(R.id.add_alarm_ok_iv).performClick()
        assertEquals(tone, db.allListOfAlarm().single().selectedRingtoneUri)
        val fired = shadowOf(shadowOf(alarms).scheduledAlarms.single().operation).savedIntent
        assertEquals(tone.toString(), fired.getStringExtra("ringtone"))
    }

    @Test
    fun editingFromARowChangesThatAlarm() {
        save(Intent(main, AddAlarmActivity::class.java), 18, 30, "Gym")
        row().itemView.findViewById<View>(R.id.alarm_edit_li).performClick()
        val edit = started()
        // The edit intent must carry the row's id; the default of -1 makes a missing extra fail.
        assertEquals(db.allListOfAlarm().single().alarmId, edit.getIntExtra("id", -1))
        val add = save(edit, 19, 45, "Gym late")
        val stored = db.allListOfAlarm().single()
        assertEquals(listOf("Gym late", "19", "45"), listOf(stored.alarmTitle, stored.setHours.toString(), stored.setMinutes.toString()))
        // Still one scheduled alarm after the edit, now at 19:45, so editing replaces the alarm
        // instead of adding one.
        assertEquals(nextOccurrence(19, 45), shadowOf(alarms).scheduledAlarms.single().triggerAtTime / 60_000)
        assertEquals("Gym late", add.findViewById<EditText>(R.id.add_alarm_title_et).text.toString())
    }

    @Test
    fun aRowSwitchesDaysVibratesAndDeletes() {
        save(Intent(main, AddAlarmActivity::class.java), 6, 0, "Run")
        val item = row().itemView
        assertTrue(item.findViewById<SwitchCompat>(R.id.alarm_on_off_sc).isChecked)
        item.findViewById<SwitchCompat>(R.id.alarm_on_off_sc).performClick()
        // Turning the switch off must cancel the only alarm and store the off state.
        assertTrue(shadowOf(alarms).scheduledAlarms.isEmpty())
        assertFalse(db.allListOfAlarm().single().isAlarmOn)

        // With the alarm off, a weekday sets a weekly alarm from that weekday on.
        val onOff = item.findViewById<SwitchCompat>(R.id.alarm_on_off_sc)
        assertFalse(onOff.isChecked)
        val monday = item.findViewById<LinearLayout>(R.id.monday_li)
        monday.performClick()
        assertTrue(db.allListOfAlarm().single().monday)
        // A weekday alarm repeats every seven days.
        assertEquals(AlarmManager.INTERVAL_DAY * 7, shadowOf(alarms).scheduledAlarms.single().interval)
        assertEquals(R.drawable.days_selected_bg, shadowOf(monday.background).createdFromResId)
        // A second tap must clear the day and cancel its weekly alarm; the third tap sets Monday
        // again before the switch is turned on.
        monday.performClick()
        assertFalse(db.allListOfAlarm().single().monday)
        assertTrue(shadowOf(alarms).scheduledAlarms.isEmpty())
        monday.performClick()

        onOff.performClick()
        assertTrue(db.allListOfAlarm().single().isAlarmOn)
        assertEquals(listOf(nextOccurrence(6, 0)), shadowOf(alarms).scheduledAlarms.filter { it.interval == 0L }.map { it.triggerAtTime / 60_000 })
        // The one-shot at the next 6:00 sits beside the Monday weekly alarm, two in all.
        assertEquals(2, shadowOf(alarms).scheduledAlarms.size)

        val vibrate = item.findViewById<SwitchCompat>(R.id.add_alarm_vibrator_sw)
        vibrate.performClick()
        // The stored value must match the switch after the click, whichever way it toggled.
        assertEquals(vibrate.isChecked, db.allListOfAlarm().single().isVibratorOn)

        item.findViewById<View>(R.id.alarm_delete_li).performClick()
        assertTrue(db.allListOfAlarm().isEmpty())
        assertTrue(shadowOf(alarms).scheduledAlarms.isEmpty())
        // Delete must remove the row and every alarm it set.
        assertEquals("Alarm deleted", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun rowsKeepTheirOwnWeekdayAlarmsAndADoubleTapDeletesOnce() {
        save(Intent(main, AddAlarmActivity::class.java), 6, 0, "Run")
        save(Intent(main, AddAlarmActivity::class.java), 7, 0, "Swim")
        row()
        // row() has already laid out the list, so both holders exist.
        val rows = (0..1).map { main.findViewById<RecyclerView>(R.id.alarm_rv).findViewHolderForAdapterPosition(it)!!.itemView }
        for (item in rows) {
            // Each row is turned off and then given Monday, which makes one weekly alarm per row.
            item.findViewById<View>(R.id.alarm_on_off_sc).performClick()
            item.findViewById<View>(R.id.monday_li).performClick()
        }
        assertEquals(2, shadowOf(alarms).scheduledAlarms.size)
        rows[0].findViewById<View>(R.id.monday_li).performClick()
        // Clearing Monday on the first row leaves only the other row's weekly alarm. Its request
        // code is that row's alarmPICode plus 79845596, so rows do not share codes.
        assertEquals(db.allListOfAlarm().single { it.monday }.alarmPICode + 79845596,
            shadowOf(shadowOf(alarms).scheduledAlarms.single().operation).requestCode)

        rows[0].findViewById<View>(R.id.alarm_delete_li).performClick()
        // A second tap on the same deleted row must not remove the other row.
        rows[0].findViewById<View>(R.id.alarm_delete_li).performClick()
        assertEquals(1, db.allListOfAlarm().size)
    }

    @Test
    fun anUpgradeStartsTheTablesAfresh() {
        save(Intent(main, AddAlarmActivity::class.java), 6, 0, "Run")
        // onUpgrade is called directly with versions 1 and 2; it must empty both the alarm and the
        // sleeping-time tables.
        db.onUpgrade(db.writableDatabase, 1, 2)
        assertTrue(db.allListOfAlarm().isEmpty())
        assertTrue(db.allListOfSleepingTimeAlarm().isEmpty())
        assertTrue(db.isTableEmpty())
    }
}
