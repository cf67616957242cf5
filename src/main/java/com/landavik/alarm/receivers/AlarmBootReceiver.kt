/*
 * Reschedules prayer alarms after the device finishes booting, since the system clears registered
 * alarms on reboot. On a boot-completed broadcast, onReceive reads the stored prayer rows through
 * AlarmDBHelper and uses only the first row. For each of the five prayers whose on-flag is set, it
 * parses the stored time, moves it to the next occurrence, and registers an exact alarm clock that
 * broadcasts a "PrayerTimeAlarm" intent to AlarmReceiver. A partial wake lock is held around the
 * whole method, and every field is assigned before it is read within the same call.
 */
package com.landavik.alarm.receivers

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.PowerManager
import com.landavik.alarm.database.AlarmDBHelper
import com.landavik.alarm.models.PrayerDBModel
import java.util.Calendar

class AlarmBootReceiver : BroadcastReceiver() {

    /**
     * Holds the rows returned by allListOfPrayersTime; only index 0 is ever read, so any later
     * rows have no effect on scheduling.
     */
    private var prayerAlarmList: ArrayList<PrayerDBModel>? = null
    /**
     * Each prayer has its own intent, pending intent and alarm manager fields, and each trio is
     * assigned and used only inside the matching branch of onReceive.
     */
    private var fajarTimeIntent: Intent? = null
    private var fajarAlarmManager: AlarmManager? = null
    private var fajarTimePendingIntent: PendingIntent? = null

    private var zoharTimeIntent: Intent? = null
    private var zoharAlarmManager: AlarmManager? = null
    private var zoharTimePendingIntent: PendingIntent? = null

    private var asrTimeIntent: Intent? = null
    private var asrAlarmManager: AlarmManager? = null
    private var asrTimePendingIntent: PendingIntent? = null

    private var maghribTimeIntent: Intent? = null
    private var maghribAlarmManager: AlarmManager? = null
    private var maghribTimePendingIntent: PendingIntent? = null

    private var eshaTimeIntent: Intent? = null
    private var eshaAlarmManager: AlarmManager? = null
    private var eshaTimePendingIntent: PendingIntent? = null

    override fun onReceive(context: Context?, intent: Intent?) {
        //  initializing device awake
        val pm = context!!.getSystemService(Context.POWER_SERVICE) as PowerManager
        // A partial lock keeps the CPU running while the screen may stay off, so the database read
        // and all alarm registrations finish before the device can sleep again.
        val wl = pm.newWakeLock(
            PowerManager.PARTIAL_WAKE_LOCK,
            "com.landavik.alarm::Daily_alarm_clock"
        )
        // The 10 minute timeout (600,000 ms) bounds the lock; it is released once the work below
        // is done.
        wl.acquire(10 * 60 * 1000L /*10 minutes*/)

        // Any other action skips scheduling entirely, and the method only takes and then releases
        // the wake lock.
        if (intent!!.action == Intent.ACTION_BOOT_COMPLETED) {
            // The let block just passes the non-null context to AlarmDBHelper; the new result
            // replaces whatever list the field held before.
            prayerAlarmList =
                context.let { it1 ->
                    AlarmDBHelper(it1).allListOfPrayersTime()
                }
            // An empty result means no prayer row is stored, so nothing is scheduled; checking the
            // size first keeps the [0] reads below from throwing IndexOutOfBoundsException.
            if (prayerAlarmList!!.size>0) {

                //  checking fajar prayer status
                if (prayerAlarmList!![0].prayerFajarIsOn) {
                    // Each on-flag is checked on its own, so any subset of the five prayers may be
                    // rescheduled, and a prayer whose flag is off gets no alarm from this code.
                    val fajarTimes = prayerAlarmList!![0].fajar
                    // Times are expected as the 24-hour "HH:mm" the prayer screen stores; for
                    // "17:12" this gives hour "17" and minute "12". A string without ":" throws
                    // IndexOutOfBoundsException, and a non-numeric part throws
                    // NumberFormatException from toInt.
                    val fajarTime = fajarTimes.split(":")
                    val hourOfFajar = fajarTime[0]
                    // Only the text before the first space counts as the minute, so a minute part
                    // of "12 extra" becomes "12" before toInt sees it.
                    val minuteOfFajar = fajarTime[1].split(" ")[0]

                    // setting up the time
                    val dayFajarTime = Calendar.getInstance()
                    // The hour and minute are applied to today's date in the default time zone;
                    // Calendar is lenient by default, so an out-of-range value such as 25 rolls
                    // into the next day instead of failing.
                    dayFajarTime.set(Calendar.HOUR_OF_DAY, hourOfFajar.toInt())
                    dayFajarTime.set(Calendar.MINUTE, minuteOfFajar.toInt())
                    // Zeroing the seconds makes the alarm fire at the start of the stored minute
                    // rather than at the second when this code ran.
                    dayFajarTime.set(Calendar.SECOND, 0)

                    // this check is for if the time of this prayer is passed away.
                    val currentTime = Calendar.getInstance()
                    // A time already past today moves to tomorrow, e.g. 05:12 read at 06:00
                    // fires at 05:12 the next day.
                    if (dayFajarTime.before(currentTime))
                        // With a valid hour and minute, adding one day places the target within
                        // the next 24 hours.
                        dayFajarTime.add(Calendar.DATE, 1)


                    // The explicit component sends the broadcast to AlarmReceiver, and the action
                    // string is what that receiver gets as the intent action when the alarm fires.
                    fajarTimeIntent = Intent(context, AlarmReceiver::class.java)
                    fajarTimeIntent!!.action = "PrayerTimeAlarm"

                    // Hour and minute go in as the strings parsed above, not as numbers, while
                    // "time" carries the stored text unchanged.
                    fajarTimeIntent!!.putExtra("hour", hourOfFajar)
                    fajarTimeIntent!!.putExtra("minute", minuteOfFajar)
                    // The title joins the prayer name with the row's lastSearch value, giving
                    // "Fajar in " followed by whatever lastSearch holds.
                    fajarTimeIntent!!.putExtra(
                        "title",
                        "Fajar in ${prayerAlarmList!![0].lastSearch}"
                    )
                    fajarTimeIntent!!.putExtra(
                        "time",
                        fajarTimes
                    )

                    // PendingIntent matching ignores extras, so the five intents, which share one
                    // action and one target, stay separate only because each prayer uses a
                    // different request code; with equal codes they would resolve to one
                    // PendingIntent and one alarm. FLAG_IMMUTABLE keeps the extras fixed once the
                    // intent is handed to the system.
                    fajarTimePendingIntent = PendingIntent.getBroadcast(
                        context, 547845, fajarTimeIntent!!,
                        PendingIntent.FLAG_IMMUTABLE
                    )
                    fajarAlarmManager =
                        context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
                    // setAlarmClock registers an exact alarm that can fire during Doze and is
                    // shown to the user as an upcoming alarm; the same PendingIntent serves both
                    // as the show intent inside AlarmClockInfo and as the operation that fires.
                    fajarAlarmManager!!.setAlarmClock(
                        AlarmManager.AlarmClockInfo(
                            dayFajarTime.timeInMillis,
                            fajarTimePendingIntent
                        ), fajarTimePendingIntent!!
                    )

                }

                //  checking zohar prayer status
                if (prayerAlarmList!![0].prayerZoharIsOn) {
                    val zoharTimes = prayerAlarmList!![0].zohar
                    val zoharTime = zoharTimes.split(":")
                    val hourOfZohar = zoharTime[0]
                    val minuteOfZohar = zoharTime[1].split(" ")[0]

                    // setting up the time
                    val dayZoharTime = Calendar.getInstance()
                    dayZoharTime.set(Calendar.HOUR_OF_DAY, hourOfZohar.toInt())
                    dayZoharTime.set(Calendar.MINUTE, minuteOfZohar.toInt())
                    dayZoharTime.set(Calendar.SECOND, 0)

                    // this check is for if the time of this prayer is passed away.
                    val currentTime = Calendar.getInstance()
                    // For example, "13:30" read at 14:00 is set for 13:30 tomorrow, while read at
                    // 12:00 it stays today.
                    if (dayZoharTime.before(currentTime))
                        dayZoharTime.add(Calendar.DATE, 1)


                    zoharTimeIntent = Intent(context, AlarmReceiver::class.java)
                    zoharTimeIntent!!.action = "PrayerTimeAlarm"

                    zoharTimeIntent!!.putExtra("hour", hourOfZohar)
                    zoharTimeIntent!!.putExtra("minute", minuteOfZohar)
                    zoharTimeIntent!!.putExtra(
                        "title",
                        "Zohar in ${prayerAlarmList!![0].lastSearch}"
                    )
                    zoharTimeIntent!!.putExtra(
                        "time",
                        zoharTimes
                    )

                    // This request code must stay distinct from the other four, or the Zohar alarm
                    // would collapse into another prayer's alarm.
                    zoharTimePendingIntent = PendingIntent.getBroadcast(
                        context, 265412, zoharTimeIntent!!,
                        PendingIntent.FLAG_IMMUTABLE
                    )
                    zoharAlarmManager =
                        context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
                    zoharAlarmManager!!.setAlarmClock(
                        AlarmManager.AlarmClockInfo(
                            dayZoharTime.timeInMillis,
                            zoharTimePendingIntent
                        ), zoharTimePendingIntent!!
                    )

                }

                //  checking asr prayer status
                if (prayerAlarmList!![0].prayerAsrIsOn) {
                    val asrTimes = prayerAlarmList!![0].asr
                    val asrTime = asrTimes.split(":")
                    val hourOfAsr = asrTime[0]
                    val minuteOfAsr = asrTime[1].split(" ")[0]

                    // setting up the time
                    val dayAsrTime = Calendar.getInstance()
                    dayAsrTime.set(Calendar.HOUR_OF_DAY, hourOfAsr.toInt())
                    dayAsrTime.set(Calendar.MINUTE, minuteOfAsr.toInt())
                    dayAsrTime.set(Calendar.SECOND, 0)

                    // this check is for if the time of this prayer is passed away.
                    val currentTime = Calendar.getInstance()
                    // For example, "16:45" read at 16:45:30 is already before the current time
                    // once its seconds are zeroed, so it moves to tomorrow.
                    if (dayAsrTime.before(currentTime))
                        dayAsrTime.add(Calendar.DATE, 1)


                    asrTimeIntent = Intent(context, AlarmReceiver::class.java)
                    asrTimeIntent!!.action = "PrayerTimeAlarm"

                    asrTimeIntent!!.putExtra("hour", hourOfAsr)
                    asrTimeIntent!!.putExtra("minute", minuteOfAsr)
                    asrTimeIntent!!.putExtra(
                        "title",
                        "Asr in ${prayerAlarmList!![0].lastSearch}"
                    )
                    asrTimeIntent!!.putExtra(
                        "time",
                        asrTimes
                    )

                    // This request code must stay distinct from the other four, or the Asr alarm
                    // would collapse into another prayer's alarm.
                    asrTimePendingIntent = PendingIntent.getBroadcast(
                        context, 456789, asrTimeIntent!!,
                        PendingIntent.FLAG_IMMUTABLE
                    )
                    asrAlarmManager =
                        context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
                    asrAlarmManager!!.setAlarmClock(
                        AlarmManager.AlarmClockInfo(
                            dayAsrTime.timeInMillis,
                            asrTimePendingIntent
                        ), asrTimePendingIntent!!
                    )

                }

                //  checking maghrib prayer status
                if (prayerAlarmList!![0].prayerMaghribIsOn) {
                    val maghribTimes = prayerAlarmList!![0].maghrib
                    val maghribTime = maghribTimes.split(":")
                    val hourOfMaghrib = maghribTime[0]
                    val minuteOfMaghrib = maghribTime[1].split(" ")[0]

                    // setting up the time
                    val daymaghribTime = Calendar.getInstance()
                    daymaghribTime.set(Calendar.HOUR_OF_DAY, hourOfMaghrib.toInt())
                    daymaghribTime.set(Calendar.MINUTE, minuteOfMaghrib.toInt())
                    daymaghribTime.set(Calendar.SECOND, 0)

                    // this check is for if the time of this prayer is passed away.
                    val currentTime = Calendar.getInstance()
                    // For example, "18:20" read at 18:19 stays today and fires about a minute
                    // later.
                    if (daymaghribTime.before(currentTime))
                        daymaghribTime.add(Calendar.DATE, 1)


                    maghribTimeIntent = Intent(context, AlarmReceiver::class.java)
                    maghribTimeIntent!!.action = "PrayerTimeAlarm"

                    maghribTimeIntent!!.putExtra("hour", hourOfMaghrib)
                    maghribTimeIntent!!.putExtra("minute", minuteOfMaghrib)
                    maghribTimeIntent!!.putExtra(
                        "title",
                        "Maghrib in ${prayerAlarmList!![0].lastSearch}"
                    )
                    maghribTimeIntent!!.putExtra(
                        "time",
                        maghribTimes
                    )

                    // This request code must stay distinct from the other four, or the Maghrib
                    // alarm would collapse into another prayer's alarm.
                    maghribTimePendingIntent = PendingIntent.getBroadcast(
                        context, 147258, maghribTimeIntent!!,
                        PendingIntent.FLAG_IMMUTABLE
                    )
                    maghribAlarmManager =
                        context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
                    maghribAlarmManager!!.setAlarmClock(
                        AlarmManager.AlarmClockInfo(
                            daymaghribTime.timeInMillis,
                            maghribTimePendingIntent
                        ), maghribTimePendingIntent!!
                    )

                }

                //  checking esha prayer status
                if (prayerAlarmList!![0].prayerEshaIsOn) {
                    val eshaTimes = prayerAlarmList!![0].esha
                    val eshaTime = eshaTimes.split(":")
                    val hourOfEsha = eshaTime[0]
                    val minuteOfEsha = eshaTime[1].split(" ")[0]

                    // setting up the time
                    val dayeshaTime = Calendar.getInstance()
                    dayeshaTime.set(Calendar.HOUR_OF_DAY, hourOfEsha.toInt())
                    dayeshaTime.set(Calendar.MINUTE, minuteOfEsha.toInt())
                    dayeshaTime.set(Calendar.SECOND, 0)

                    // this check is for if the time of this prayer is passed away.
                    val currentTime = Calendar.getInstance()
                    // For example, "20:05" read at 19:50 stays today, while read at 21:00 it moves
                    // to 20:05 tomorrow.
                    if (dayeshaTime.before(currentTime))
                        dayeshaTime.add(Calendar.DATE, 1)


                    eshaTimeIntent = Intent(context, AlarmReceiver::class.java)
                    eshaTimeIntent!!.action = "PrayerTimeAlarm"

                    eshaTimeIntent!!.putExtra("hour", hourOfEsha)
                    eshaTimeIntent!!.putExtra("minute", minuteOfEsha)
                    eshaTimeIntent!!.putExtra(
                        "title",
                        "Esha in ${prayerAlarmList!![0].lastSearch}"
                    )
                    eshaTimeIntent!!.putExtra(
                        "time",
                        eshaTimes
                    )

                    // This request code must stay distinct from the other four, or the Esha alarm
                    // would collapse into another prayer's alarm.
                    eshaTimePendingIntent = PendingIntent.getBroadcast(
                        context, 369147, eshaTimeIntent!!,
                        PendingIntent.FLAG_IMMUTABLE
                    )
                    eshaAlarmManager =
                        context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
                    eshaAlarmManager!!.setAlarmClock(
                        AlarmManager.AlarmClockInfo(
                            dayeshaTime.timeInMillis,
                            eshaTimePendingIntent
                        ), eshaTimePendingIntent!!
                    )

                }

            }
        }

        // Releasing here instead of waiting for the ten-minute timeout lets the device sleep as
        // soon as scheduling finishes, and this line is also reached on the non-boot path.
        wl.release()
    }
}
