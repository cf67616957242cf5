/*
 * Robolectric tests that follow an alarm from the screen that sets it, through the ringing
 * AlarmService, to each way out: the trigger screen's snooze and dismiss, the notification's Stop
 * and Snooze actions, a shake, and a second start. ring() fills AddAlarmActivity. fire() delivers
 * the single scheduled alarm and builds the service from the intent AlarmReceiver started.
 * silenced() and snoozeSetFor() check the state an exit should leave. device() runs before each
 * test and gives the default ringtone playable media info and the device an accelerometer.
 */
package com.landavik.alarm

import android.app.AlarmManager
import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorManager
import android.media.RingtoneManager
import android.os.Looper
import android.os.Vibrator
import android.view.View
import android.widget.EditText
import android.widget.TextView
import android.widget.TimePicker
import com.landavik.alarm.activities.AddAlarmActivity
import com.landavik.alarm.activities.AddSleepingTimeActivity
import com.landavik.alarm.activities.AlarmTriggerActivity
import com.landavik.alarm.receivers.AlarmReceiver
import com.landavik.alarm.services.AlarmService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.SensorEventBuilder
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowSensor
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.util.DataSource
import java.text.SimpleDateFormat
import kotlin.math.abs

@RunWith(RobolectricTestRunner::class)
class AlarmRingTest {
    private val app = RuntimeEnvironment.getApplication()
    private val alarms = app.getSystemService(Context.ALARM_SERVICE) as AlarmManager
    private val sensors = app.getSystemService(Context.SENSOR_SERVICE) as SensorManager
    private val vibrator = app.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator

    @Before
    fun device() {
        val tone = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE)
        // ShadowMediaPlayer only plays data sources it has info for; this gives the default
        // ringtone a 30000 ms duration and no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, tone), ShadowMediaPlayer.MediaInfo(30000, 0))
        // Gives the service's shake listener a sensor to register on; aShakeSilencesIt feeds
        // events through the same default accelerometer.
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER))
    }

    /** Sets a 6:45 "Wake" alarm as a user does and fires it. */
    private fun ring(): AlarmService {
        val add = Robolectric.buildActivity(AddAlarmActivity::class.java).setup().get()
        add.findViewById<TimePicker>(R.id.add_alarm_time_picker_tp).apply { hour = 6; minute = 45 }
        add.findViewById<EditText>(R.id.add_alarm_title_et).setText("Wake")
        add.findViewById<View>(R.id.add_alarm_ok_iv).performClick()
        // single() fails if saving set no alarm or more than one.
        return fire(shadowOf(alarms).scheduledAlarms.single())
    }

    /** Lets the alarm fire and starts the service it asks for. */
    private fun fire(alarm: ScheduledAlarm): AlarmService {
        shadowOf(alarms).fireAlarm(alarm)
        // Idling the main looper delivers the broadcast, so AlarmReceiver's foreground service
        // start is recorded before it is read below.
        shadowOf(Looper.getMainLooper()).idle()
        val start = shadowOf(app).nextStartedService
        assertEquals(AlarmService::class.java.name, start.component!!.className)
        // Runs onCreate and then onStartCommand with flags 0 and start id 1, as the system would
        // for that intent.
        return Robolectric.buildService(AlarmService::class.java, start).create().startCommand(0, 1).get()
    }

    private fun silenced() {
        // END is the state ShadowMediaPlayer reports once the player has been released.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(AlarmService.mediaPlayer).state)
        assertTrue(shadowOf(vibrator).isCancelled)
    }

    /** A null time expects the snooze's own moment as "HH:mm". */
    private fun snoozeSetFor(time: String?) {
        val snooze = shadowOf(alarms).scheduledAlarms.single()
        // The snooze must fire three minutes from now, within a 5 second margin for the time the
        // test takes.
        assertTrue(abs(snooze.triggerAtTime - System.currentTimeMillis() - 3 * 60 * 1000) < 5000)
        val fired = shadowOf(snooze.operation).savedIntent
        assertEquals(AlarmReceiver::class.java.name, fired.component!!.className)
        // Action, title and time are compared as one list, so a mismatch shows all three. With a
        // null time the expected value is the trigger itself formatted, for example "06:48".
        assertEquals(listOf("snooze", "Snooze", time ?: SimpleDateFormat("HH:mm").format(snooze.triggerAtTime)), listOf(fired.action, fired.getStringExtra("title"), fired.getStringExtra("time")))
    }

    private fun openTrigger(service: AlarmService): AlarmTriggerActivity {
        // Builds the trigger screen from the notification's content intent, as tapping the
        // notification would.
        val open = shadowOf(shadowOf(service).lastForegroundNotification.contentIntent).savedIntent
        return Robolectric.buildActivity(AlarmTriggerActivity::class.java, open).setup().get()
    }

    @Test
    fun aFiredAlarmRingsInTheForegroundAndSnoozes() {
        val service = ring()
        val notification = shadowOf(service).lastForegroundNotification
        assertEquals("Wake", shadowOf(notification).contentTitle)
        // The time is shown in 12-hour form with a lowercase "am".
        assertEquals("6:45 am", shadowOf(notification).contentText)
        assertEquals(listOf("Stop", "Snooze"), notification.actions.map { it.title.toString() })
        assertTrue(AlarmService.mediaPlayer!!.isPlaying)
        assertTrue(AlarmService.mediaPlayer!!.isLooping)
        assertTrue(shadowOf(vibrator).isVibrating)

        val trigger = openTrigger(service)
        assertEquals("Wake", trigger.findViewById<TextView>(R.id.alarm_trigger_title).text.toString())
        assertEquals("6:45 am", trigger.findViewById<TextView>(R.id.alarm_trigger_time).text.toString())
        trigger.findViewById<View>(R.id.snooze).performClick()
        // The trigger screen's snooze puts " + 3 Minute" in the time extra, while the
        // notification's snooze puts the clock time, as checked with snoozeSetFor(null).
        snoozeSetFor(" + 3 Minute")
        silenced()
        assertEquals(AlarmService::class.java.name, shadowOf(app).nextStoppedService.component!!.className)
        assertTrue(trigger.isFinishing)
    }

    @Test
    fun aSecondStartWhileRingingLetsTheFirstSoundGoAndKeepsOneShakeListener() {
        val service = ring()
        val first = AlarmService.mediaPlayer
        // A second start with id 2 must release the first player, play a new one and still leave
        // exactly one sensor listener; onDestroy must then unregister it.
        service.onStartCommand(shadowOf(shadowOf(service).lastForegroundNotification.contentIntent).savedIntent, 0, 2)
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).state)
        assertTrue(AlarmService.mediaPlayer!!.isPlaying)
        assertEquals(1, shadowOf(sensors).listeners.size)
        service.onDestroy()
        assertTrue(shadowOf(sensors).listeners.isEmpty())
    }

    @Test
    fun dismissStopsTheSound() {
        val trigger = openTrigger(ring())
        trigger.findViewById<View>(R.id.dismiss).performClick()
        silenced()
        assertTrue(shadowOf(alarms).scheduledAlarms.isEmpty())
        assertTrue(trigger.isFinishing)
    }

    @Test
    fun aShakeSilencesIt() {
        val service = ring()
        // 26 readings of 20 on every axis, with timestamps 20 ms apart in nanoseconds.
        for (i in 0..25) {
            val event = SensorEventBuilder.newBuilder().setSensor(sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER))
                .setValues(floatArrayOf(20f, 20f, 20f)).setTimestamp(i * 20_000_000L).build()
            shadowOf(sensors).sendSensorEventToListeners(event)
        }
        silenced()
        assertTrue(shadowOf(service).isStoppedBySelf)
        assertEquals("Don't shake me, bro!", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun theNotificationsStopAndSnoozeActions() {
        // actions[0] is Stop and actions[1] is Snooze, the order the first test asserts.
        shadowOf(ring()).lastForegroundNotification.actions[0].actionIntent.send()
        shadowOf(Looper.getMainLooper()).idle()
        silenced()
        assertEquals(AlarmService::class.java.name, shadowOf(app).nextStoppedService.component!!.className)

        shadowOf(ring()).lastForegroundNotification.actions[1].actionIntent.send()
        shadowOf(Looper.getMainLooper()).idle()
        snoozeSetFor(null)
        silenced()
    }

    @Test
    fun snoozeOnASleepAlarmsNotificationSetsTheSnooze() {
        val add = Robolectric.buildActivity(AddSleepingTimeActivity::class.java).setup().get()
        // Sleep at 0:30 and wake at 9:00, so the two scheduled alarms have different trigger
        // times.
        add.findViewById<TimePicker>(R.id.sleep_time_picker_tp).apply { hour = 0; minute = 30 }
        add.findViewById<TimePicker>(R.id.wakeup_time_picker_tp).apply { hour = 9; minute = 0 }
        add.findViewById<View>(R.id.sleeping_time_ok_iv).performClick()
        // The title extra set by AddSleepingTimeActivity.setAlarm is the only thing used to split
        // the pair.
        val (sleep, wake) = shadowOf(alarms).scheduledAlarms.partition { shadowOf(it.operation).savedIntent.getStringExtra("title") == "Sleep Time" }
        // Cancelling the wake alarm, with the sleep alarm removed by firing it, leaves the snooze
        // as the only scheduled alarm for snoozeSetFor's single().
        alarms.cancel(wake.single().operation)
        shadowOf(fire(sleep.single())).lastForegroundNotification.actions[1].actionIntent.send()
        shadowOf(Looper.getMainLooper()).idle()
        snoozeSetFor(null)
        silenced()
        assertEquals(AlarmService::class.java.name, shadowOf(app).nextStoppedService.component!!.className)
    }
}
