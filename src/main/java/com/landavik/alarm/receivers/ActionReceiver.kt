/*
 * Handles action broadcasts aimed at a ringing alarm, whose player, vibrator and settings live in
 * AlarmService's shared static fields. "Stop" stops and releases the player, cancels vibration and
 * stops the service. "Snooze" first schedules a one-off broadcast to AlarmReceiver three minutes
 * ahead, then silences the same way. Any other action does nothing.
 */
package com.landavik.alarm.receivers

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.util.Log
import com.landavik.alarm.services.AlarmService
import java.text.SimpleDateFormat
import java.util.Calendar

public class ActionReceiver : BroadcastReceiver() {

    /**
     * Set from the "alarm" extra on each broadcast, 1 when absent; nothing else in this class
     * reads it.
     */
    var id: Int = 0
    private var snoozeTimeAlarmManager: AlarmManager? = null
    private var snoozeTimePendingIntent: PendingIntent? = null
    private var snoozeTimeIntent: Intent? = null

    override fun onReceive(context: Context, intent: Intent) {

        val action = intent.getStringExtra("action")
        id = intent.getIntExtra("alarm", 1)
        val title = intent.getStringExtra("title")
        val alarmTime = intent.getStringExtra("time")
        Log.e("TESTTAG", alarmTime.toString())

        Log.e("OUR_ACTIOn", action.toString())
        if(action == "Stop"){
            // If stop or release throws, the vibrator cancel and service stop after it are skipped
            // and the error is only logged.
            if (AlarmService.mediaPlayer != null) {
                try {
                    AlarmService.mediaPlayer!!.stop()
                    AlarmService.mediaPlayer!!.release()
                    if (AlarmService.vibrator != null) AlarmService.vibrator!!.cancel()
                    context.stopService(Intent(context, AlarmService::class.java))
                } catch (e: java.lang.Exception) {
                    Log.e("OUR_ACTIOn", e.toString())
                }
            }
            Log.e("TESTTAG", "Timer stopped")
        }
        else if (action == "Snooze") {
            // Snooze is scheduled only when both extras are present and the time is not blank;
            // otherwise nothing is scheduled or silenced.
            if (title != null && alarmTime != null) {
                if (!alarmTime.isBlank()) {
                    // 24-hour label: 23:58 plus 3 minutes gives "00:01".
                    val sdf = SimpleDateFormat("HH:mm")
                    Log.e("Snooze", AlarmService.time)
                    Log.e("TTEST", alarmTime.toString())
                    // The label is the snooze's own moment, 3 minutes from now, whatever
                    // form the alarm's own time takes.
                    val date = Calendar.getInstance()
                    date.add(Calendar.MINUTE, 3)
                    val time = sdf.format(date.time)

                    // Ringtone and vibration are read from AlarmService here, before the service
                    // is stopped below.
                    snoozeTimeIntent = Intent(context, AlarmReceiver::class.java)
                    snoozeTimeIntent!!.action = "snooze"
                    snoozeTimeIntent!!.putExtra("title", "Snooze")
                    snoozeTimeIntent!!.putExtra("time", time)
                    snoozeTimeIntent!!.putExtra("vibrator", AlarmService.vibration)
                    snoozeTimeIntent!!.putExtra("ringtone", AlarmService.ringtone)
                    // The fixed request code 2 with FLAG_UPDATE_CURRENT makes every snooze share
                    // one PendingIntent, so a new snooze replaces a pending one rather than adding
                    // another.
                    snoozeTimePendingIntent = PendingIntent.getBroadcast(
                        context,
                        2,
                        snoozeTimeIntent!!,
                        PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
                    )
                    // RTC_WAKEUP with the exact, idle-allowed setter wakes the device even in
                    // Doze; 3 * 60 * 1000 is 180000 ms.
                    snoozeTimeAlarmManager =
                        context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
                    // Fires 3 minutes after now, the moment the "time" extra names.
                    snoozeTimeAlarmManager!!.setExactAndAllowWhileIdle(
                        AlarmManager.RTC_WAKEUP,
                        System.currentTimeMillis() + 3 * 60 * 1000,
                        snoozeTimePendingIntent
                    )
                    // Same silencing as the Stop branch, except any exception is swallowed without
                    // a log.
                    if (AlarmService.mediaPlayer != null) {
                        try {
                            AlarmService.mediaPlayer!!.stop()
                            AlarmService.mediaPlayer!!.release()
                            if (AlarmService.vibrator != null) AlarmService.vibrator!!.cancel()
                            context.stopService(Intent(context, AlarmService::class.java))
                        } catch (e: java.lang.Exception) {
                        }
                    }
                }
            }
        }
    }
}
