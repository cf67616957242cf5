/*
 * Lets the user create or edit one alarm on a screen with a time picker, a title, a vibration
 * switch and a ringtone chooser. An "id" extra other than -1 makes this an edit: the picker and
 * title are prefilled from the intent, and saving rewrites that database row; otherwise a new row
 * is added under an id drawn from 0 to 10000. Saving also schedules an exact alarm-clock broadcast
 * to AlarmReceiver, carrying the title, a 12-hour time string, the vibration flag and the ringtone
 * URI, and uses the same id as its request code. The ringtone chosen in the system picker comes
 * back through onActivityResult into selectedRingtoneUri, which saving then reads.
 */
package com.landavik.alarm.activities

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.media.RingtoneManager
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.TimePicker
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SwitchCompat
import com.landavik.alarm.R
import com.landavik.alarm.database.AlarmDBHelper
import com.landavik.alarm.models.AlarmRvModel
import com.landavik.alarm.receivers.AlarmReceiver
import java.io.File
import java.util.Calendar

class AddAlarmActivity : AppCompatActivity() {
    private lateinit var cancelIv: ImageView
    private lateinit var oklIv: ImageView
    private lateinit var titleEdt: EditText
    private lateinit var timePickerTp: TimePicker
    private lateinit var remainingTimeTv: TextView
    private lateinit var ringtoneTv: TextView
    private lateinit var vibratorSw: SwitchCompat
    private lateinit var alarmAlarmManager: AlarmManager
    private lateinit var alarmPendingIntent: PendingIntent
    private lateinit var alarmIntent: Intent

    /**
     * Starts as the system default ringtone, so saving has a URI even if the picker is never
     * opened.
     */
    private var selectedRingtoneUri: Uri =
        RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_alarm)

        cancelIv = findViewById(R.id.add_alarm_cancel_iv)
        oklIv = findViewById(R.id.add_alarm_ok_iv)
        titleEdt = findViewById(R.id.add_alarm_title_et)
        timePickerTp = findViewById(R.id.add_alarm_time_picker_tp)
        remainingTimeTv = findViewById(R.id.add_alarm_remaining_time_tv)
        vibratorSw = findViewById(R.id.add_alarm_vibrator_sw)
        ringtoneTv = findViewById(R.id.add_alarm_default_ringtone_tv)

        // -1 marks a new alarm, and any other value selects edit mode for that id.
        val id = intent.getIntExtra("id", -1)
        Log.e("TESTTAG", "id $id")
        // The weekday flags come only from the intent: an edit stores them as passed, while a new
        // alarm stores all seven as false.
        val mon = intent.getBooleanExtra("monday", false)
        val tue = intent.getBooleanExtra("tuesday", false)
        val wed = intent.getBooleanExtra("wednesday", false)
        val thu = intent.getBooleanExtra("thursday", false)
        val fri = intent.getBooleanExtra("friday", false)
        val sat = intent.getBooleanExtra("saturday", false)
        val sun = intent.getBooleanExtra("sunday", false)

        Log.e("TESTTAG", "mon $mon tue $tue wed $wed thu $thu fri $fri sat $sat sun $sun")

        // Prefill runs after the views are bound and before the time listener is registered, so
        // setting the picker here does not fill the countdown label.
        if (id !=-1){
            editor()
        }

        cancelIv.setOnClickListener {
            finish()
        }

        oklIv.setOnClickListener {

            val randomId = (0..10000).shuffled().last()

            var ourId = 0

            // The id is both the database key and the PendingIntent request code, so an edit keeps
            // its id and its broadcast replaces the one scheduled earlier under that code.
            if (id != -1){
                ourId = id
            }else{
                ourId = randomId
            }

            // The picker hour runs from 0 to 23; for display, 0 becomes 12, 13 to 23 lose 12, and
            // 12 stays 12.
            var hours = timePickerTp.hour
            if (hours > 11) {
                // If the hour is greater than 11, it's in the PM
                if (hours > 12) {
                    // Convert to 12-hour format by subtracting 12
                    hours -= 12
                }
                // If hours is 12, it's also in the PM, so keep it as 12
            } else {
                // If the hour is less than or equal to 11, it's in the AM
                if (hours == 0) {
                    // Midnight is represented as 12 AM in 12-hour format
                    hours = 12
                }
            }
            // The am/pm suffix is taken from the unconverted picker hour, because hours is already
            // 1 to 12 here; picker 0:05 gives "12:05 am", 12:05 gives "12:05 pm" and 15:05 gives
            // "3:05 pm".
            val time = "${hours}:${String.format("%02d", timePickerTp.minute)}" + " " + if (timePickerTp.hour < 12) "am" else "pm"

            // An empty title field is saved and shown as "Alarm".
            val title = if (titleEdt.text.toString().isEmpty()) "Alarm" else titleEdt.text.toString()
            val vibrator = vibratorSw.isChecked
            val ringtone = selectedRingtoneUri

            if (id != -1) {
                Log.e("Our_id", "${id}random id $ourId")
                val alarmDB = AlarmDBHelper(this)
                // The model is saved as enabled, with the id in both its first and last position,
                // and the second argument names the row to replace.
                alarmDB.editAlarm(
                    AlarmRvModel(
                    ourId, true, title,
                    timePickerTp.hour, timePickerTp.minute, vibrator, ringtone,
                    sun, mon, tue, wed, thu, fri, sat, ourId
                ), id)
            } else {
                val alarmDB = AlarmDBHelper(this)
                alarmDB.addAlarm(
                    AlarmRvModel(
                    ourId, true, title,
                    timePickerTp.hour, timePickerTp.minute, vibrator, ringtone,
                    false,false,false,false,false,false,false, ourId
                ))
            }

            // Builds the next occurrence: today at the picked hour and minute with seconds at
            // zero, moved to tomorrow if already past; at 14:20:30, picking 14:20 gives 14:20
            // tomorrow.
            val calendar = Calendar.getInstance()
            calendar.timeInMillis = System.currentTimeMillis()
            calendar.set(Calendar.HOUR_OF_DAY, timePickerTp.hour)
            calendar.set(Calendar.MINUTE, timePickerTp.minute)
            calendar.set(Calendar.SECOND, 0)
            if (calendar.before(Calendar.getInstance())) {
                calendar.add(Calendar.DATE, 1)
            }

            alarmIntent = Intent(this, AlarmReceiver::class.java)
            alarmIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            alarmIntent.action = "Alarm"
            alarmIntent.putExtra("title", title)
            alarmIntent.putExtra("time", time)
            Log.e("Our_TIME", time)
            alarmIntent.putExtra("vibrator", vibrator)
            alarmIntent.putExtra("ringtone", selectedRingtoneUri.toString())

            // A matching request code and an equal intent make FLAG_UPDATE_CURRENT reuse the
            // existing PendingIntent with the new extras; FLAG_IMMUTABLE gives the mutability flag
            // newer Android versions require.
            alarmPendingIntent = PendingIntent.getBroadcast(
                this,
                ourId,
                alarmIntent,
                PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
            )

            alarmAlarmManager = getSystemService(Context.ALARM_SERVICE) as AlarmManager

            // The AlarmClockInfo's second argument is the intent shown when the user taps the
            // upcoming alarm, and setAlarmClock's second argument is the broadcast that fires;
            // both are the same PendingIntent here.
            alarmAlarmManager.setAlarmClock(
                AlarmManager.AlarmClockInfo(
                    calendar.timeInMillis,
                    alarmPendingIntent
                ),
                alarmPendingIntent
            )

            // Reads the countdown label, which only the time-changed listener fills.
            Toast.makeText(this, "Alarm will be ${remainingTimeTv.text} ", Toast.LENGTH_SHORT).show()

            finish()
        }

        // Updates the countdown label. A day is added when the chosen time is earlier than now.
        // At 14:20, picking 9:00 shows "18 hours 40 minutes".
        timePickerTp.setOnTimeChangedListener { view, hourOfDay, minute ->
            val calendar = Calendar.getInstance()
            val currentHour = calendar.get(Calendar.HOUR_OF_DAY)

            // selectedTime is created just after calendar, so picking the current minute leaves it
            // slightly later rather than before, and the label reads "0 hours 0 minutes".
            val selectedTime = Calendar.getInstance()
            selectedTime.set(Calendar.HOUR_OF_DAY, hourOfDay)
            selectedTime.set(Calendar.MINUTE, minute)

            if (selectedTime.before(calendar)) {
                selectedTime.add(Calendar.DATE, 1)
            }

            val remainingTime = selectedTime.timeInMillis - calendar.timeInMillis

            // Integer division gives whole units: 67,200,000 ms gives 18 hours, and 1120 total
            // minutes minus 18 × 60 gives 40.
            val hours = remainingTime / (60 * 60 * 1000)
            val minutes = (remainingTime / (60 * 1000)) - (hours * 60)

            remainingTimeTv.text = "$hours hours $minutes minutes"
        }

        ringtoneTv.setOnClickListener {
            // Opens the system ringtone list for TYPE_RINGTONE; request code 524 is the one
            // onActivityResult checks.
            val intent = Intent(RingtoneManager.ACTION_RINGTONE_PICKER)
            intent.putExtra(
                RingtoneManager.EXTRA_RINGTONE_TYPE, RingtoneManager.TYPE_RINGTONE
            )
            intent.putExtra(
                RingtoneManager.EXTRA_RINGTONE_TITLE,
                "Select alarm tone:"
            )

            startActivityForResult(intent, 524)

        }

        // The stored theme number picks the root layout's background colour, default 1; any value
        // other than 1 to 3 keeps the layout's own background.
        val sharedPreferences = getSharedPreferences("MySharedPref", MODE_PRIVATE)
        val themeNo = sharedPreferences.getInt("themeNo", 1)

        when (themeNo) {
            1 -> {
                val mainLi = findViewById<LinearLayout>(R.id.add_alarm_activity_main_li)
                mainLi.setBackgroundColor(resources.getColor(R.color.grape_violet, resources.newTheme()))
            }

            2 -> {
                val mainLi = findViewById<LinearLayout>(R.id.add_alarm_activity_main_li)
                mainLi.setBackgroundColor(resources.getColor(R.color.magenta_pink, resources.newTheme()))
            }

            3 -> {
                val mainLi = findViewById<LinearLayout>(R.id.add_alarm_activity_main_li)
                mainLi.setBackgroundColor(resources.getColor(R.color.blue, resources.newTheme()))
            }
        }
    }

    /**
     * AlarmManager.cancel removes an alarm whose PendingIntent has the same request code and an
     * intent equal by action, data, type, component and categories; extras are not compared.
     */
    private fun cancelAlarm(id: Int, alarmIntent: Intent) {

        Log.e("ALARAM ID", "$id")
        val pendingIntent = PendingIntent.getBroadcast(
            this,
            id,
            alarmIntent,
            PendingIntent.FLAG_UPDATE_CURRENT
        )
        val alarmManager = getSystemService(Context.ALARM_SERVICE) as AlarmManager
        alarmManager.cancel(pendingIntent)
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled picker leaves both the stored URI and the label unchanged.
        if (resultCode != RESULT_CANCELED){
            when(requestCode){
                524 -> {
                    if (resultCode == RESULT_OK && data != null) {
                        // The picker returns a null URI for its silent entry, and that falls back
                        // to the default ringtone.
                        selectedRingtoneUri = data.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI)
                            ?: RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE)
                    }

                    // The label shows the last segment of the URI path; a path ending in
                    // "/media/42" shows "42".
                    val ringName = File(selectedRingtoneUri.path.toString())

                    ringtoneTv.text = ringName.name
                }
            }
        }
    }

    /**
     * Reads the hour, minute and name extras, each number defaulting to 1 when missing, and copies
     * them into the picker and the title field.
     */
    private fun editor(){
        val id = intent.getIntExtra("id", 1)
        val hours = intent.getIntExtra("hours", 1)
        Log.e("TESTTAG", "CLICKED$id")
        val minutes = intent.getIntExtra("minutes", 1)
        val name = intent.getStringExtra("name")
        timePickerTp.hour = hours
        timePickerTp.minute = minutes
        titleEdt.setText(name)
    }
}
