/*
 * Broadcasts a running count once a second. Each start schedules a task on the service's single
 * Timer, beginning from the double in TIME_EXTRA, and each tick sends TIME_UPDATED with the count.
 * onDestroy cancels the timer and every task on it.
 */
package com.landavik.alarm.services

import android.app.Service
import android.content.Intent
import android.os.IBinder
import java.util.Timer
import java.util.TimerTask

class TimeService : Service() {
    private val timer = Timer()

    override fun onStartCommand(intent: Intent, flags: Int, startId: Int): Int {
        val time = intent.getDoubleExtra(TIME_EXTRA, 0.0)
        // A second start adds another task, so two counts then broadcast every second.
        timer.scheduleAtFixedRate(TimeTask(time), 0, 1000)
        return START_NOT_STICKY
    }

    override fun onDestroy() {
        timer.cancel()
        super.onDestroy()
    }

    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    private inner class TimeTask(private var time: Double) : TimerTask() {
        override fun run() {

            val intent = Intent(TIME_UPDATED)
            // The count rises before sending, so a start with 5.0 broadcasts 6.0 at once, then 7.0
            // a second later.
            time++
            intent.putExtra(TIME_EXTRA, time)
            sendBroadcast(intent)

        }
    }

    companion object {
        const val TIME_UPDATED = "timeUpdated"
        const val TIME_EXTRA = "timeExtra"
    }
}
