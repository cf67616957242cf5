/*
 * Collects a title, a sleep time, a wake-up time, a vibrate choice and a ringtone, then on OK
 * writes one SleepingTimeRvModel row through AlarmDBHelper and schedules two AlarmManager alarm
 * clocks aimed at AlarmReceiver. onCreate binds the views and wires the listeners, and the OK
 * handler calls setAlarm once per picker. onActivityResult replaces selectedRingtoneUri, which
 * both the stored row and each setAlarm call read, so a ringtone must be picked before OK to take
 * effect. One listener shared by both pickers keeps the remaining-time label current.
 */
package com.landavik.alarm.activities

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.media.RingtoneManager
import android.net.Uri
import android.os.Bundle
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.TimePicker
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SwitchCompat
import com.landavik.alarm.R
import com.landavik.alarm.database.AlarmDBHelper
import com.landavik.alarm.models.SleepingTimeRvModel
import com.landavik.alarm.receivers.AlarmReceiver
import java.io.File
import java.util.Calendar

/**
 * Adds a sleep and wake-up alarm pair: OK stores it and sets both alarms, each under its own
 * request code, as the list's switch does; cancel just closes.
 */
class AddSleepingTimeActivity : AppCompatActivity() {
    private lateinit var cancelIv: ImageView
    private lateinit var okIv: ImageView
    private lateinit var titleEdt: EditText
    private lateinit var sleepTimePickerTp: TimePicker
    private lateinit var wakeupTimePickerTp: TimePicker
    private lateinit var remainingTimeTv: TextView
    private lateinit var ringtoneTv: TextView
    private lateinit var vibratorSw: SwitchCompat

    /**
     * Starts as the system default ringtone so OK works without opening the picker; only
     * onActivityResult replaces it.
     */
    private var selectedRingtoneUri: Uri =
        RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_sleeping_time)

        cancelIv = findViewById(R.id.sleeping_time_cancel_iv)
        okIv = findViewById(R.id.sleeping_time_ok_iv)
        titleEdt = findViewById(R.id.sleeping_time_title_et)
        sleepTimePickerTp = findViewById(R.id.sleep_time_picker_tp)
        wakeupTimePickerTp = findViewById(R.id.wakeup_time_picker_tp)
        remainingTimeTv = findViewById(R.id.sleeping_remaining_time_tv)
        ringtoneTv = findViewById(R.id.sleeping_time_default_ringtone_tv)
        vibratorSw = findViewById(R.id.sleeping_time_vibrator_sw)

        cancelIv.setOnClickListener {
            finish()
        }

        okIv.setOnClickListener {
            // Three different numbers in 0..10000: the row id and the two request codes.
            val (alarmId, sleepingPICode, wakeupPICode) = (0..10000).shuffled()
            // Only an empty field gets the sleeping_time string; a title made only of spaces is
            // stored as typed.
            val title = if (titleEdt.text.toString().isEmpty()) getString(R.string.sleeping_time) else titleEdt.text.toString()

            // The row is written before either alarm is set, and it stores the same two request
            // codes that are passed to setAlarm below.
            AlarmDBHelper(this).addSleepingTimeAlarm(
                SleepingTimeRvModel(
                    alarmId, true, title,
                    sleepTimePickerTp.hour, sleepTimePickerTp.minute,
                    wakeupTimePickerTp.hour, wakeupTimePickerTp.minute,
                    vibratorSw.isChecked, selectedRingtoneUri,
                    false, false, false, false, false, false, false,
                    sleepingPICode, wakeupPICode
                )
            )
            // These titles become the "title" extra, which is how AlarmRingTest tells the two
            // scheduled alarms apart.
            setAlarm("Sleep Time", sleepTimePickerTp, sleepingPICode)
            setAlarm("Wakeup Time", wakeupTimePickerTp, wakeupPICode)
            finish()
        }

        // The label counts down to the time last picked on either picker, tomorrow once it has
        // passed today.
        val remainingTimeListener = TimePicker.OnTimeChangedListener { _, hourOfDay, minute ->
            val now = Calendar.getInstance()
            // selectedTime keeps the current seconds and milliseconds, so the difference below is
            // whole minutes plus a few milliseconds, and integer division drops the extra.
            val selectedTime = Calendar.getInstance()
            selectedTime.set(Calendar.HOUR_OF_DAY, hourOfDay)
            selectedTime.set(Calendar.MINUTE, minute)
            // Example: at 23:10, picking 06:45 gives today 06:45, which is before now, so a day is
            // added; that is 455 minutes, shown as "7 hours 35 minutes".
            if (selectedTime.before(now)) {
                selectedTime.add(Calendar.DATE, 1)
            }
            val minutes = (selectedTime.timeInMillis - now.timeInMillis) / (60 * 1000)
            // The minutes value is never negative, because a past time has already been moved to
            // tomorrow, so / 60 and % 60 split it cleanly.
            remainingTimeTv.text = "${minutes / 60} hours ${minutes % 60} minutes"
        }
        // Nothing fills the label in onCreate; it changes only when a picker changes.
        sleepTimePickerTp.setOnTimeChangedListener(remainingTimeListener)
        wakeupTimePickerTp.setOnTimeChangedListener(remainingTimeListener)

        ringtoneTv.setOnClickListener {
            val intent = Intent(RingtoneManager.ACTION_RINGTONE_PICKER)
            intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, RingtoneManager.TYPE_RINGTONE)
            intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TITLE, "Select alarm tone:")
            // 524 is the request code that onActivityResult matches to accept the picked tone.
            startActivityForResult(intent, 524)
        }

        val mainLi = findViewById<LinearLayout>(R.id.add_sleeping_time_activity_main_li)
        // themeNo defaults to 1; a value outside 1–3 leaves the layout's own background.
        when (getSharedPreferences("MySharedPref", MODE_PRIVATE).getInt("themeNo", 1)) {
            1 -> mainLi.setBackgroundColor(getColor(R.color.grape_violet))
            2 -> mainLi.setBackgroundColor(getColor(R.color.magenta_pink))
            3 -> mainLi.setBackgroundColor(getColor(R.color.blue))
        }
    }

    /**
     * Sets the next occurrence of the picked time, as SleepingTimeRvAdapter's switch does.
     */
    private fun setAlarm(title: String, picker: TimePicker, requestCode: Int) {
        val calendar = Calendar.getInstance()
        calendar.set(Calendar.HOUR_OF_DAY, picker.hour)
        calendar.set(Calendar.MINUTE, picker.minute)
        // Seconds are zeroed but milliseconds are not. A time within the current minute is
        // therefore already before the second getInstance below and moves to tomorrow.
        calendar.set(Calendar.SECOND, 0)
        if (calendar.before(Calendar.getInstance())) {
            // Example: at 07:00, picking 06:45 sets tomorrow 06:45:00; picking 07:30 stays today.
            calendar.add(Calendar.DAY_OF_MONTH, 1)
        }
        val intent = Intent(this, AlarmReceiver::class.java)
        // AlarmReceiver copies this action and all extras onto the AlarmService start.
        intent.action = "SleepWakeupAlarm"
        intent.putExtra("title", title)
        // "time" holds Date.toString() of the trigger moment, not a formatted clock time.
        intent.putExtra("time", calendar.time.toString())
        intent.putExtra("vibrator", vibratorSw.isChecked)
        intent.putExtra("ringtone", selectedRingtoneUri.toString())
        // Both alarms use the same receiver and action, so only the request code keeps their
        // PendingIntents apart; with equal codes getBroadcast would return one PendingIntent, and
        // the second setAlarmClock would replace the first.
        val pendingIntent = PendingIntent.getBroadcast(this, requestCode, intent, PendingIntent.FLAG_IMMUTABLE)
        val alarmManager = getSystemService(Context.ALARM_SERVICE) as AlarmManager
        // The same PendingIntent serves as the alarm clock's show intent and as the operation it
        // fires.
        alarmManager.setAlarmClock(AlarmManager.AlarmClockInfo(calendar.timeInMillis, pendingIntent), pendingIntent)
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 524 && resultCode == RESULT_OK && data != null) {
            // A null picked URI falls back to the default ringtone, so the field is never null.
            selectedRingtoneUri = data.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI)
                ?: RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE)
            ringtoneTv.text = File(selectedRingtoneUri.path.toString()).name
        }
    }
}
