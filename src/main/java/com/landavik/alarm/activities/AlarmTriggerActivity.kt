/*
 * Shows the ringing-alarm screen and lets the user snooze or dismiss it. onCreate takes a partial
 * wake lock, copies the current alarm's title, time, vibration and ringtone from AlarmService's
 * companion fields, and shows the title and time for every recognised intent action. For
 * "PrayerTimeAlarm" it also re-arms the same clock time through AlarmReceiver for its next
 * occurrence. Snooze schedules an exact "snooze" broadcast three minutes ahead; Dismiss schedules
 * nothing. Both stop AlarmService's player, vibrator and service, then finish, which leads to
 * onDestroy clearing this app's notifications and releasing the wake lock.
 */
package com.landavik.alarm.activities

import android.app.AlarmManager
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.PowerManager
import android.widget.Button
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.landavik.alarm.R
import com.landavik.alarm.receivers.AlarmReceiver
import com.landavik.alarm.services.AlarmService

import java.util.Calendar

class AlarmTriggerActivity:AppCompatActivity() {

    private  lateinit var snoozeBtn:Button
    private  lateinit var dismissBtn:Button
    /**
     * These are assigned only inside the prayer branch or the snooze click handler, so reading
     * them on any other path throws UninitializedPropertyAccessException.
     */
    private lateinit var snoozeTimeIntent: Intent
    private lateinit var prayerTimeIntent: Intent
    private lateinit var snoozeTimePendingIntent: PendingIntent
    private lateinit var prayerTimePendingIntent: PendingIntent
    private lateinit var alarmTriggerTitle:TextView
    private lateinit var alarmTriggerTime:TextView
    private lateinit var snoozeTimeAlarmManager: AlarmManager
    private lateinit var prayerTimeAlarmManager: AlarmManager
    private lateinit var wakeLock: PowerManager.WakeLock

    /**
     * Copies of AlarmService's values taken once in onCreate; only the prayer branch uses them to
     * build its re-armed intent.
     */
    private var title = ""
    private var time = ""
    private var vibration = true
    private var ringtone = ""

    /**
     * Runs after either button's finish() as well as on any other teardown, so the wake lock
     * acquired in onCreate is released here in every case where onCreate reached the acquire.
     */
    override fun onDestroy() {
        super.onDestroy()
        val notificationManager =
            getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        notificationManager.cancelAll()
        wakeLock.release()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Keep the CPU awake while the alarm is showing
        val powerManager = getSystemService(Context.POWER_SERVICE) as PowerManager

        wakeLock = powerManager.newWakeLock(
            PowerManager.PARTIAL_WAKE_LOCK,
            "MyActivity::WakeLockTag"
        )

        // Acquired without a timeout, so it stays held until onDestroy releases it.
        wakeLock.acquire()

        setContentView(R.layout.activity_alarm_trigger)

        snoozeBtn = findViewById(R.id.snooze)
        dismissBtn = findViewById(R.id.dismiss)
        alarmTriggerTitle = findViewById(R.id.alarm_trigger_title)
        alarmTriggerTime = findViewById(R.id.alarm_trigger_time)

        // The screen shows whatever AlarmService last stored, not extras from the launching
        // intent.
        title = AlarmService.title
        time = AlarmService.time
        vibration = AlarmService.vibration
        ringtone = AlarmService.ringtone

        // The equals extension on a nullable String returns false for a null action, so an intent
        // with no action only fills nothing. The checks are separate ifs, but the action strings
        // differ, so at most one branch runs.
        if (intent.action.equals("PrayerTimeAlarm")) {
            alarmTriggerTitle.text = title
            alarmTriggerTime.text = time

            // Expects the 24-hour "HH:mm" time the prayer screen stores. For example, "17:30"
            // gives hour "17" and minute "30". Any other shape throws on destructuring or toInt.
            val (hour,minute) = time.split(":")
            // create an instance of Calendar and set it to the prayer time
            val calendar = Calendar.getInstance()
            // Milliseconds are left at the current value; only hour, minute and second are
            // overwritten. Example: at 18:00 with time "17:30", today's 17:30 is already past, so
            // the alarm lands on tomorrow at 17:30; at 09:00 it stays today.
            calendar.timeInMillis = System.currentTimeMillis()
            calendar.set(Calendar.HOUR_OF_DAY, hour.toInt())
            calendar.set(Calendar.MINUTE, minute.toInt())
            calendar.set(Calendar.SECOND, 0)

            // if that time has already passed today, move it to the next day
            if (calendar.before(Calendar.getInstance())) {
                calendar.add(Calendar.DATE, 1)
            }

            prayerTimeIntent = Intent(this, AlarmReceiver::class.java)
            prayerTimeIntent.setAction("PrayerTimeAlarm")

            prayerTimeIntent.putExtra("title", title)
            prayerTimeIntent.putExtra("time", time)
            prayerTimeIntent.putExtra("vibrator", vibration)
            prayerTimeIntent.putExtra("ringtone", ringtone)

            // Shuffling 0..10000 and taking the last element gives a random request code, so each
            // re-armed prayer alarm gets its own PendingIntent rather than matching an earlier
            // one.
            val random = (0..10000).shuffled().last()
            prayerTimePendingIntent = PendingIntent.getBroadcast(
                this,
                random,
                prayerTimeIntent,
                PendingIntent.FLAG_IMMUTABLE
            )

            prayerTimeAlarmManager = getSystemService(Context.ALARM_SERVICE) as AlarmManager
            // The trigger is the computed calendar time, the next day once today's time has
            // passed. The same PendingIntent is also the alarm's show intent.
            prayerTimeAlarmManager.setAlarmClock(
                AlarmManager.AlarmClockInfo(
                    calendar.timeInMillis,
                    prayerTimePendingIntent
                ), prayerTimePendingIntent
            )
        }
        if (intent.action.equals("SleepWakeupAlarm")) {
            alarmTriggerTitle.text = title
            alarmTriggerTime.text = time
        }
        if (intent.action.equals("Alarm")) {
            alarmTriggerTitle.text = title
            alarmTriggerTime.text = time
        }
        if (intent.action.equals("snooze")) {
            // The snooze and repeating actions read AlarmService directly, which gives the same
            // values as the copies made above.
            alarmTriggerTitle.text = AlarmService.title
            alarmTriggerTime.text = AlarmService.time

        }
        if (intent.action.equals("repeatingSleepWakeupAlarm")) {
            alarmTriggerTitle.text = AlarmService.title
            alarmTriggerTime.text = AlarmService.time
        }
        if (intent.action.equals("repeatingAlarm")) {
            alarmTriggerTitle.text = AlarmService.title
            alarmTriggerTime.text = AlarmService.time
        }


        //Snooze Button functionality
        snoozeBtn.setOnClickListener {

            snoozeTimeIntent = Intent(this, AlarmReceiver::class.java)
            snoozeTimeIntent.setAction("snooze")

            snoozeTimeIntent.putExtra("title", "Snooze")
            snoozeTimeIntent.putExtra("time", " + 3 Minute")
            snoozeTimeIntent.putExtra("vibrator", AlarmService.vibration)
            snoozeTimeIntent.putExtra("ringtone", AlarmService.ringtone)

            // The fixed request code with the same component and action yields the same
            // PendingIntent on every press. Setting an alarm with an equal PendingIntent replaces
            // the earlier one, so only one snooze is ever pending.
            snoozeTimePendingIntent = PendingIntent.getBroadcast(
                this,
                123456789,
                snoozeTimeIntent,
                PendingIntent.FLAG_IMMUTABLE
            )

            snoozeTimeAlarmManager = getSystemService(Context.ALARM_SERVICE) as AlarmManager
            // 60 * 3 * 1000 = 180000 ms, three minutes from now. RTC_WAKEUP wakes the device, and
            // the allow-while-idle variant still fires in Doze.
            snoozeTimeAlarmManager.setExactAndAllowWhileIdle(
                AlarmManager.RTC_WAKEUP,
                System.currentTimeMillis() + 60 * 3 * 1000,
                snoozeTimePendingIntent
            )

            // finish() sits inside this block, so the screen closes only when a player exists and
            // each call before it succeeds. Any exception is swallowed and the screen stays open.
            if (AlarmService.mediaPlayer != null) {
                try {
                    AlarmService.mediaPlayer!!.stop()
                    AlarmService.mediaPlayer!!.release()
                    AlarmService.vibrator?.cancel()
                    stopService(Intent(this,AlarmService::class.java))
                    finish()
                } catch (e: Exception) {

                }
            }


        }

        // Same teardown as snooze, but no follow-up alarm is scheduled.
        dismissBtn.setOnClickListener {

            if (AlarmService.mediaPlayer != null) {
                try {
                    AlarmService.mediaPlayer!!.stop()
                    AlarmService.mediaPlayer!!.release()
                    AlarmService.vibrator?.cancel()
                    stopService(Intent(this,AlarmService::class.java))

                    finish()
                } catch (e: Exception) {

                }
            }
        }

    }
}
