/*
 * Rings an alarm as a foreground service. Each start reads the title, time, vibration flag and
 * ringtone from the intent. It then posts a high-priority notification with Stop and Snooze
 * broadcast actions and a tap target that opens AlarmTriggerActivity, and starts looping vibration
 * and looping sound. A shake, heard through a detector started on each start, stops the sound and
 * vibration, clears the notifications and stops the service, whose onDestroy stops the detector.
 * The alarm values live in the companion, so showNotification can rebuild a notification from the
 * last values.
 */
package com.landavik.alarm.services

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.hardware.SensorManager
import android.media.MediaPlayer
import android.media.RingtoneManager
import android.net.Uri
import android.os.Build
import android.os.IBinder
import android.os.Vibrator
import android.widget.Toast
import androidx.core.app.NotificationCompat
import com.landavik.alarm.R
import com.landavik.alarm.activities.AlarmTriggerActivity
import com.landavik.alarm.receivers.ActionReceiver
import com.squareup.seismic.ShakeDetector

class AlarmService : Service(), ShakeDetector.Listener {

    companion object {
        /**
         * These are shared by every instance: onStartCommand fills them, and hearShake and
         * showNotification read them; keeping the player here lets a later start release the one
         * that is still playing.
         */
        var mediaPlayer: MediaPlayer? = null
        var vibrator: Vibrator? = null
        var title: String = ""
        var time: String = ""
        var vibration: Boolean = true
        var ringtone: String = ""

    }

    /**
     * Channel for the foreground alarm notification; on Android 8.0 and later it must be
     * registered before posting, which onStartCommand does on every start.
     */
    private val channelId = "AlarmService"

    // One shake detector per service, listening from the first start until the service ends.
    private val sd = ShakeDetector(this)

    override fun onStartCommand(intent: Intent, flags: Int, startId: Int): Int {

        val sensor = applicationContext.getSystemService(Context.SENSOR_SERVICE) as SensorManager
        // Each detected shake calls hearShake on this service. A detector that already listens
        // keeps its one listener.
        sd.start(sensor, SensorManager.SENSOR_DELAY_GAME)

        title = intent.getStringExtra("title") ?: "Title"
        // The start intent must carry "time"; without it the !! throws before any notification is
        // posted.
        time = intent.getStringExtra("time")!!
        vibration = intent.getBooleanExtra("vibrator", true)
        // Appending "" turns a missing extra into the text "null" rather than null, so ringtone is
        // never null; any value that fails to play in the try block below ends with the default
        // alarm sound.
        ringtone = intent.getStringExtra("ringtone") + ""


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Registering again on each start is allowed: an existing channel with this id keeps
            // its importance, and only its name can change.
            val channel = NotificationChannel(
                channelId,
                "Alarm Service Channel",
                NotificationManager.IMPORTANCE_HIGH
            )
            // Register the channel with the system
            val notificationManager: NotificationManager =
                getSystemService(NotificationManager::class.java)!!
            notificationManager.createNotificationChannel(channel)

        }


        val intent1 = Intent(this, ActionReceiver::class.java)
        intent1.putExtra("action", "Stop")
        intent1.putExtra("time", time)
        intent1.putExtra("title", title)

        val intent2 = Intent(this, ActionReceiver::class.java)
        intent2.putExtra("action", "Snooze")
        intent2.putExtra("time", time)
        intent2.putExtra("title", title)

        // Request codes 1 and 2 keep the Stop and Snooze pending intents apart, since extras don't
        // count when the system matches intents; FLAG_UPDATE_CURRENT replaces the stored extras so
        // both buttons carry this start's time and title.
        val pendingIntent1: PendingIntent = PendingIntent.getBroadcast(this, 1, intent1, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)
        val pendingIntent2 = PendingIntent.getBroadcast(this, 2, intent2, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)

        // AlarmTriggerActivity
        val notificationIntent = Intent(this, AlarmTriggerActivity::class.java)

        notificationIntent.action = intent.action
        notificationIntent.putExtra("title", title)
        notificationIntent.putExtra("time", time)
        notificationIntent.putExtra("vibrator", vibration)
        notificationIntent.putExtra("ringtone", ringtone)
        // NEW_TASK is needed because the activity is started from the notification, outside any
        // activity task.
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

        val pendingIntent3 = PendingIntent.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)

        val notification: Notification = NotificationCompat.Builder(this, channelId)
            .setContentTitle(title)
            .setContentText(time)
            .setSmallIcon(R.drawable.alarm_app_icon)
            .setCategory("alarm")
            .setContentIntent(pendingIntent3)
            .addAction(R.drawable.alarm, "Stop", pendingIntent1)
            .addAction(R.drawable.alarm, "Snooze", pendingIntent2)
            .setPriority(NotificationCompat.PRIORITY_HIGH)
            .build()

        // Foreground id 1 is also the id showNotification posts with, so a notification from that
        // method replaces this one.
        startForeground(1, notification)

        if (vibration) {
            vibrator = getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
            // The pattern in milliseconds alternates wait and vibrate: start at once, 1 s on, 1 s
            // off, 1 s on, 1 s off; repeat index 0 loops the whole pattern until cancel is called,
            // as hearShake does.
            vibrator?.vibrate(longArrayOf(0, 1000, 1000, 1000, 1000), 0)
        }

        // Any failure to load or start the chosen ringtone falls through to the default alarm
        // sound. A player still ringing from an earlier alarm is let go first.
        mediaPlayer?.release()
        try {
            val uri = Uri.parse(ringtone)
            mediaPlayer = MediaPlayer()
            uri?.let { mediaPlayer!!.setDataSource(this, it) }
            mediaPlayer?.prepare()
            // Looping keeps the sound going until hearShake stops it or another start releases the
            // player.
            mediaPlayer?.isLooping = true
            mediaPlayer?.start()
        } catch (e: Exception) {
            // Fall back to the default alarm sound
            mediaPlayer?.release()
            mediaPlayer = MediaPlayer()
            val defaultUri =
                RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM)
            mediaPlayer?.setDataSource(this, defaultUri)
            mediaPlayer?.prepare()
            mediaPlayer?.isLooping = true
            mediaPlayer?.start()
        }

        // If the system kills the service it is not recreated, so onStartCommand only runs with a
        // real start intent.
        return START_NOT_STICKY
    }

    private fun createNotificationChannel() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channelId = channelId
            val channel = NotificationChannel(channelId, "Alarm Service Channel", NotificationManager.IMPORTANCE_DEFAULT)
            val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            notificationManager.createNotificationChannel(channel)
        }
    }

    /**
     * The service is only started, never bound; returning null refuses any bind.
     */
    override fun onBind(intent: Intent): IBinder? {
        return null
    }

    override fun onDestroy() {
        sd.stop()
        super.onDestroy()
    }

    /**
     * Runs on each detected shake while the detector listens. Any exception ends the handler
     * silently and skips the remaining steps.
     */
    override fun hearShake() {
        try {
            if (mediaPlayer != null) {
                mediaPlayer?.stop()
                mediaPlayer?.release()
            }

            val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            // This clears every notification of the app, the foreground one included.
            notificationManager.cancelAll()

            vibrator?.cancel()

            // Stopping the service leads to onDestroy, which stops the shake detector.
            stopSelf()

            Toast.makeText(this, "Don't shake me, bro!", Toast.LENGTH_SHORT).show()
        }catch (ex: Exception){
            // ignored
        }
    }

    /**
     * Channel used only by showNotification, separate from the foreground channel.
     */
    private val CHANNEL_ID = "my_channel_id"

    fun getCHANNEL_ID(): String {
        return CHANNEL_ID

    }

    /**
     * Posts an ongoing notification that reopens AlarmTriggerActivity with the last alarm values
     * from the companion, using the given context for the system service.
     */
    fun showNotification(context: Context) {
        val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        // Create the notification channel for Android 8.0+
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = NotificationChannel(CHANNEL_ID, "My Channel", NotificationManager.IMPORTANCE_HIGH)
            notificationManager.createNotificationChannel(channel)
        }

        // Create the notification
        val requestCode = System.currentTimeMillis().toInt()

        val notificationIntent = Intent(context, AlarmTriggerActivity::class.java)
        notificationIntent.putExtra("title", title)
        notificationIntent.putExtra("time", time)
        notificationIntent.putExtra("vibrator", vibration)
        notificationIntent.putExtra("ringtone", ringtone)
        // CLEAR_TOP with SINGLE_TOP brings an existing AlarmTriggerActivity forward, clears
        // activities above it and hands it the new intent instead of creating another instance.
        notificationIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP

        val pendingIntent = PendingIntent.getActivity(context, requestCode, notificationIntent, PendingIntent.FLAG_IMMUTABLE)
        val builder = NotificationCompat.Builder(context, CHANNEL_ID)
            .setSmallIcon(R.drawable.alarm_app_icon)
            .setContentTitle(title)
            .setContentText(time)
            .setPriority(NotificationCompat.PRIORITY_HIGH)
            .setOngoing(true)
            .setContentIntent(pendingIntent)

        // Show the notification
        notificationManager.notify(1, builder.build())
    }
}
