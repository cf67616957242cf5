package com.landavik.alarm.receivers

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import androidx.core.content.ContextCompat
import com.landavik.alarm.services.AlarmService

/**
 * Target of every alarm the app sets. Each broadcast starts AlarmService in the foreground with the
 * same action and extras ("title", "time", "vibrator", "ringtone"), whatever the alarm kind.
 */
class AlarmReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        val serviceIntent = Intent(context, AlarmService::class.java)
        serviceIntent.action = intent.action
        intent.extras?.let { serviceIntent.putExtras(it) }
        ContextCompat.startForegroundService(context, serviceIntent)
    }
}
