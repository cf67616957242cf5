/*
 * Shows each stored sleep and wakeup alarm pair as a list row, and turns taps on that row into
 * AlarmManager calls and AlarmDBHelper writes. onCreateViewHolder inflates and tints a row.
 * onBindViewHolder fills in the 12-hour times and the time-until texts, then installs listeners
 * for delete, the on/off switch and the seven day toggles. Each alarm is a broadcast PendingIntent
 * to AlarmReceiver with action SleepWakeupAlarm. It is keyed by the row's sleepingPICode or
 * wakeupPICode plus a fixed per-day offset, and cancelling rebuilds that same code. The intent and
 * PendingIntent fields are shared by all rows and hold only what the latest click built.
 */
package com.landavik.alarm.adapters

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.SwitchCompat
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView

import com.landavik.alarm.R
import com.landavik.alarm.database.AlarmDBHelper
import com.landavik.alarm.fragments.SleepingTimeFragment
import com.landavik.alarm.models.SleepingTimeRvModel
import com.landavik.alarm.receivers.AlarmReceiver

import java.util.Calendar

/**
 * Adapter over a caller-supplied ArrayList that it changes in place: delete removes an entry and
 * the switch replaces one with a copy. The day handlers index both dataList and the list returned
 * by allListOfSleepingTimeAlarm with the same position. They therefore rely on the two lists being
 * in the same order.
 */
class SleepingTimeRvAdapter(private val context: Context, private var dataList: ArrayList<SleepingTimeRvModel>):
    RecyclerView.Adapter<SleepingTimeRvAdapter.SleepingTimeViewHolder>() {
    /**
     * Intent, AlarmManager and PendingIntent for the one-shot sleep alarm. All three are rebuilt
     * on every switch click of any row, so these fields are adapter-wide and not per row.
     */
    private var sleepTimeIntent: Intent? = null
    private var sleepAlarmManager: AlarmManager? = null
    private var sleepTimePendingIntent: PendingIntent? = null
    /**
     * The matching trio for the one-shot wakeup alarm, also overwritten by each switch click.
     */
    private var wakeupTimeIntent: Intent? = null
    private var wakeupAlarmManager: AlarmManager? = null
    private var wakeupTimePendingIntent: PendingIntent? = null

    /**
     * Last sleep intent built by any row's day-select branch. The day-unselect branches pass it to
     * getBroadcast when it is set. PendingIntent matching ignores extras, so a different title,
     * time or ringtone in it does not stop the match.
     */
    private var repeatingSleepTimeAlarmIntent: Intent? = null
    /**
     * Assigned in onCreateViewHolder, so it is set before any day listener exists and the !! in
     * those listeners finds a value.
     */
    private var repeatingSleepTimeAlarmManager: AlarmManager? = null
    /**
     * Holds the PendingIntent built by the latest day click, whether that click scheduled an alarm
     * or only cancelled one.
     */
    private var repeatingSleepAlarmPendingIntent: PendingIntent? = null
    /**
     * Wakeup counterpart of repeatingSleepTimeAlarmIntent. Each day-select branch sets it, and the
     * Monday to Saturday unselect branches read it as the intent to cancel with.
     */
    private var repeatingWakeupTimeAlarmIntent: Intent? = null
    /**
     * Assigned together with repeatingSleepTimeAlarmManager in onCreateViewHolder; both end up
     * holding the same system service.
     */
    private var repeatingWakeupTimeAlarmManager: AlarmManager? = null
    /**
     * Like its sleep counterpart, holds whatever wakeup PendingIntent the latest day click built.
     */
    private var repeatingWakeupAlarmPendingIntent: PendingIntent? = null
    /**
     * Inflates one row and applies the theme background. RecyclerView calls this only when no
     * recycled holder fits, so themeNo is read at inflation. Rows already inflated keep their old
     * background after the preference changes.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SleepingTimeViewHolder {
        // attachToRoot is false because RecyclerView adds the view itself. The parent is still
        // passed so the layout params of the item root are resolved against it.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.sleeping_time_single_item_dsg, parent, false)
        /// Apply Theme.....
        val sharedPref = context.getSharedPreferences("MySharedPref", Context.MODE_PRIVATE)
        // themeNo falls back to 1 when the key has never been written, which gives the
        // grape-violet background.
        val themeNumber = sharedPref.getInt("themeNo", 1)
        // Values outside 1 to 3 match no branch and leave the background defined in the layout.
        when (themeNumber) {
            1 -> view.background = ContextCompat.getDrawable(context, R.drawable.grape_violet_half_rounded_bg)
            2 -> view.background = ContextCompat.getDrawable(context, R.drawable.magenta_pink_half_rounded_bg)
            3 -> view.background = ContextCompat.getDrawable(context, R.drawable.blue_half_rounded_bg)
        }
        /// Apply Theme.....
        repeatingSleepTimeAlarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        // Both fields get the system AlarmManager. Fetching it again on each inflation just
        // reassigns the same service.
        repeatingWakeupTimeAlarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        // The holder looks up its child views once here and keeps them through recycling.
        return SleepingTimeViewHolder(view)
    }

    /**
     * Fills one row and wires its listeners. Apart from delete, which reads adapterPosition at
     * click time, each listener captures the bind-time position and acts on whatever sits at that
     * index in dataList. A view keeps one click listener, so rebinding a recycled holder replaces
     * the old listeners.
     */
    override fun onBindViewHolder(holder: SleepingTimeViewHolder, position: Int) {
        // Title text comes straight from the model with no formatting.
        holder.titleTv.text = dataList.get(position).alarmTitle
        // Delete cancels the row's alarms, then removes its database record, then removes its list
        // entry, in that order.
        holder.deleteLi.setOnClickListener {
            // The position is read from adapterPosition at click time. The bind-time position goes
            // stale once earlier rows are removed. A row already being removed has none.
            if (holder.adapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
            // The id is read before removal, because removeAt shifts later rows down.
            // deleteSleepTimeAlarm takes the id as a String.
            val deletedAlarmId = dataList[holder.adapterPosition].alarmId.toString()
            // The row's alarms go with it: its sleep and wakeup alarms and its weekday repeats.
            val row = dataList[holder.adapterPosition]
            // Builds sixteen request codes: the two one-shot codes, then seven sleep and seven
            // wakeup day offsets in Sunday-to-Saturday order. Each offset is added to the row's
            // own code, matching the day branches below. With sleepingPICode 100, the Sunday sleep
            // code is 74875196 + 100 = 74875296. Each cancel rebuilds a PendingIntent with the
            // same action and receiver, and AlarmManager drops any alarm registered under that
            // code. Codes with nothing scheduled are left as they are.
            for (code in intArrayOf(row.sleepingPICode, row.wakeupPICode) + intArrayOf(74875196, 6529845, 8564215, 8956231, 4852132, 7878745, 5489512).map { it + row.sleepingPICode }
                    + intArrayOf(7487656, 2459865, 9865324, 7452365, 6578452, 2121548, 3256484).map { it + row.wakeupPICode })
                (context.getSystemService(Context.ALARM_SERVICE) as AlarmManager).cancel(PendingIntent.getBroadcast(context, code,
                    Intent(context, AlarmReceiver::class.java).setAction("SleepWakeupAlarm"), PendingIntent.FLAG_IMMUTABLE))
            // The database row is deleted only after the alarms are cancelled, while the row's
            // PICodes are still held in row.
            val alarmDBHelper = AlarmDBHelper(context)
            // Removes the stored alarm by its id. The list entry is removed separately below.
            alarmDBHelper.deleteSleepTimeAlarm(deletedAlarmId)
            // removeAt and notifyItemRemoved both read adapterPosition before RecyclerView learns
            // of the removal, so both see the same old index. After notifyItemRemoved runs, this
            // holder would no longer report that position.
            dataList.removeAt(holder.adapterPosition)
            notifyItemRemoved(holder.adapterPosition)
            // Rebinds every row, so listeners that captured position get fresh values.
            notifyDataSetChanged()
            // Short confirmation shown after the list and database are both updated.
            Toast.makeText(context, "Alarm deleted", Toast.LENGTH_SHORT).show()
        }
        // Converts a 0 to 23 hour to a 12-hour clock. Hours 13 to 23 lose 12, 0 becomes 12, and 1
        // to 12 stay as they are. For example, 18 gives 6, 0 gives 12 and 12 stays 12.
        var sleepTime = dataList.get(position).sleepSetHours
        if (sleepTime > 11) {
            if (sleepTime > 12) {
                sleepTime = sleepTime - 12
            }
        } else {
            if (sleepTime == 0) {
                sleepTime = 12
            }
        }
        // AM or PM comes from the stored 24-hour value, not the converted one, so hour 0 minute 5
        // shows as 12:05 AM and hour 12 minute 30 as 12:30 PM. %02d pads the minutes, turning 7
        // into 07.
        holder.sleepTimeAlarmTv.text = "${sleepTime}:${String.format("%02d", dataList.get(position).sleepSetMinutes)} ${if (dataList.get(position).sleepSetHours < 12) "AM" else "PM"}"

        ///Sleep time
        val currentTime = Calendar.getInstance()
        val currentHour = currentTime.get(Calendar.HOUR_OF_DAY)

        // Only the hour and minute are set. Seconds and milliseconds keep the values from the
        // moment this calendar was created, just after currentTime.
        val sleepCalendar = Calendar.getInstance()
        sleepCalendar.set(Calendar.HOUR_OF_DAY, dataList.get(position).sleepSetHours)
        sleepCalendar.set(Calendar.MINUTE, dataList.get(position).sleepSetMinutes)
        // A time earlier than now puts the time on the next day.
        if (sleepCalendar.before(currentTime)) {
            sleepCalendar.add(Calendar.DAY_OF_MONTH, 1)
        }
        // The difference lies between zero and one day. Example: at 23:00 with sleep set to 07:00,
        // 07:00 today is before now, so it moves to tomorrow and the difference is 8 hours.
        val sleepDiff = sleepCalendar.timeInMillis - currentTime.timeInMillis
        // Integer division truncates: 5,399,000 ms gives 1 hour.
        val sleepHours = sleepDiff / (60 * 60 * 1000)
        // Whole minutes modulo 60. For 5,399,000 ms that is 89 % 60 = 29, so the text reads "Alarm
        // in 1 hours 29 minutes".
        val sleepMinutes = sleepDiff / (60 * 1000) % 60
        // Computed once at bind time. The text does not count down until the row is bound again.
        holder.sleepRemainingTimeTv.text = "Alarm in $sleepHours hours $sleepMinutes minutes"
        ////End Sleep time

        ////Wakeup time
        var wakeupTime = dataList.get(position).wakeupSetHours
        if (wakeupTime > 11) {
            if (wakeupTime > 12) {
                wakeupTime = wakeupTime - 12
            }
        } else {
            if (wakeupTime == 0) {
                wakeupTime = 12
            }
        }
        // As with the sleep label, AM or PM is chosen from the unconverted wakeup hour.
        holder.wakeupTimeAlarmTv.text = "${wakeupTime}:${String.format("%02d", dataList.get(position).wakeupSetMinutes)} ${if (dataList.get(position).wakeupSetHours < 12) "AM" else "PM"}"

        ///wakeup time
        val currentWakeupTime = Calendar.getInstance()
        val currentWakeupHour = currentWakeupTime.get(Calendar.HOUR_OF_DAY)

        // Same countdown computation as for sleep, using the wakeup hour and minute. Seconds again
        // carry over from now.
        val wakeupCalendar = Calendar.getInstance()
        wakeupCalendar.set(Calendar.HOUR_OF_DAY, dataList.get(position).wakeupSetHours)
        wakeupCalendar.set(Calendar.MINUTE, dataList.get(position).wakeupSetMinutes)
        // A wakeup time earlier than now counts as tomorrow, as with the sleep time.
        if (wakeupCalendar.before(currentWakeupTime)) {
            wakeupCalendar.add(Calendar.DAY_OF_MONTH, 1)
        }
        // Ranges from zero to one day, like sleepDiff. The sleep and wakeup countdowns are
        // independent of each other.
        val wakeupDiff = wakeupCalendar.timeInMillis - currentWakeupTime.timeInMillis
        val wakeupHours = wakeupDiff / (60 * 60 * 1000)
        val wakeupMinutes = wakeupDiff / (60 * 1000) % 60
        // Shown once per bind, in the same format as the sleep countdown.
        holder.wakeupRemainingTimeTv.text = "Alarm in $wakeupHours hours $wakeupMinutes minutes"
        ////End wakeup time

        holder.sleepWakeUpOnOffSw.isChecked = dataList.get(position).isAlarmOn

        // By the time a click listener runs, SwitchCompat has already flipped isChecked, so the
        // handler reads the new state.
        holder.sleepWakeUpOnOffSw.setOnClickListener {
            // Starts from the current instant, then takes the row's hour and minute from the
            // bind-time position.
            val sleepTimeCal = Calendar.getInstance()
            sleepTimeCal.timeInMillis = System.currentTimeMillis()
            sleepTimeCal.set(Calendar.HOUR_OF_DAY, dataList.get(position).sleepSetHours)
            sleepTimeCal.set(Calendar.MINUTE, dataList.get(position).sleepSetMinutes)
            // Zeroing the seconds makes the alarm fire at the start of the minute. Milliseconds
            // keep the value of this instant.
            sleepTimeCal.set(Calendar.SECOND, 0)
            // A target earlier than a fresh now moves to tomorrow. Example: at 22:10, a sleep time
            // of 22:00 becomes 22:00 tomorrow.
            if (sleepTimeCal.before(Calendar.getInstance())) {
                sleepTimeCal.add(Calendar.DAY_OF_MONTH, 1)
            }
            // The wakeup target is computed on its own, so it can land on a different day from the
            // sleep target. At 22:00, sleep 23:00 and wakeup 07:00 give tonight and tomorrow
            // morning.
            val wakeupTimeCal = Calendar.getInstance()
            wakeupTimeCal.timeInMillis = System.currentTimeMillis()
            wakeupTimeCal.set(Calendar.HOUR_OF_DAY, dataList.get(position).wakeupSetHours)
            wakeupTimeCal.set(Calendar.MINUTE, dataList.get(position).wakeupSetMinutes)
            wakeupTimeCal.set(Calendar.SECOND, 0)
            // Same roll-forward rule as the sleep target, against its own fresh now.
            if (wakeupTimeCal.before(Calendar.getInstance())) {
                wakeupTimeCal.add(Calendar.DAY_OF_MONTH, 1)
            }
            //Sleep time
            sleepTimeIntent = Intent(context, AlarmReceiver::class.java)
            sleepTimeIntent!!.action = "SleepWakeupAlarm"
            sleepTimeIntent!!.putExtra("title", "Sleep Time")
            // The time extra is Date.toString of the target, a text form in the default time zone,
            // not a millisecond value.
            sleepTimeIntent!!.putExtra("time", sleepTimeCal.time.toString())
            // The vibrator flag and ringtone are copied from the row at click time, so later edits
            // to the row need a new click to reach the alarm.
            sleepTimeIntent!!.putExtra("vibrator", dataList.get(position).isVibratorOn)
            sleepTimeIntent!!.putExtra("ringtone", dataList.get(position).selectedRingtoneUri.toString())
            // The row's own code keys this one-shot sleep alarm, and the delete handler cancels
            // the same code.
            val sleepingPICode = dataList.get(position).sleepingPICode
            // FLAG_IMMUTABLE satisfies the API 31 rule that a PendingIntent state its mutability.
            // With no update flag, a PendingIntent already existing under this code keeps its
            // first extras.
            sleepTimePendingIntent = PendingIntent.getBroadcast(context, sleepingPICode, sleepTimeIntent!!, PendingIntent.FLAG_IMMUTABLE)
            // Fetched again on each click; it is the same system service as the fields set in
            // onCreateViewHolder.
            sleepAlarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
            ////Wakeup time
            wakeupTimeIntent = Intent(context, AlarmReceiver::class.java)
            wakeupTimeIntent!!.action = "SleepWakeupAlarm"
            wakeupTimeIntent!!.putExtra("title", "Wakeup Time")
            wakeupTimeIntent!!.putExtra("time", wakeupTimeCal.time.toString())
            wakeupTimeIntent!!.putExtra("vibrator", dataList.get(position).isVibratorOn)
            wakeupTimeIntent!!.putExtra("ringtone", dataList.get(position).selectedRingtoneUri.toString())

            // The one-shot wakeup alarm uses the row's wakeupPICode, kept apart from the sleep
            // code so that both can be set at once.
            val wakeupPICode = dataList.get(position).wakeupPICode
            // Built the same way as the sleep PendingIntent, with the same flag and the same
            // extras caveat.
            wakeupTimePendingIntent = PendingIntent.getBroadcast(context, wakeupPICode, wakeupTimeIntent!!, PendingIntent.FLAG_IMMUTABLE)
            wakeupAlarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
            // This is the state after the click, so a true value means the user just turned the
            // alarm on.
            if (holder.sleepWakeUpOnOffSw.isChecked) {
                // setAlarmClock schedules an exact alarm that the system treats as a user-visible
                // alarm clock. The same PendingIntent also serves as the AlarmClockInfo show
                // intent. Setting it again with an equal PendingIntent replaces the earlier alarm
                // rather than adding a second one.
                sleepAlarmManager!!.setAlarmClock(AlarmManager.AlarmClockInfo(sleepTimeCal.timeInMillis, sleepTimePendingIntent), sleepTimePendingIntent)
                wakeupAlarmManager!!.setAlarmClock(AlarmManager.AlarmClockInfo(wakeupTimeCal.timeInMillis, wakeupTimePendingIntent), wakeupTimePendingIntent)
            } else {
                // Cancelling goes through the fragment's alarmManager field, which must be
                // non-null here or the !! throws. AlarmManager matches by PendingIntent, so the
                // rebuilt intents remove the alarms set under these codes.
                SleepingTimeFragment.alarmManager!!.cancel(sleepTimePendingIntent)
                SleepingTimeFragment.alarmManager!!.cancel(wakeupTimePendingIntent)
            }
            // A new helper per click. The write below goes straight to the database, not through
            // dataList.
            val alarmDBHelper = AlarmDBHelper(context)
            // Persists the new switch state under the row's alarmId, naming the column as a
            // string.
            alarmDBHelper.updateSleepTimeAlarmSingleColumn(dataList[position].alarmId.toString(), "isAlarmOn", holder.sleepWakeUpOnOffSw.isChecked)
            // The weekday toggles read the switch's state from dataList.
            dataList[position] = dataList[position].copy(isAlarmOn = holder.sleepWakeUpOnOffSw.isChecked)

        }

        // When a day is unselected before its intent was built in this adapter, a fresh intent with the
        // same action and receiver is used; it matches the scheduled alarm for cancelling.
        //sunday
        if (dataList[position].sunday) {
            // The day pad's look comes from dataList at bind time, but the click handler decides
            // from the database instead.
            holder.alarmRepeatSundayLi.background = ResourcesCompat.getDrawable(context.resources, R.drawable.days_selected_bg, context.theme)
        } else {
            holder.alarmRepeatSundayLi.background = ResourcesCompat.getDrawable(context.resources, R.drawable.days_un_selected_bg, context.theme)
        }
        // Each click reads the current Sunday flag from a fresh database load. This handler writes
        // the flag only to the database and leaves dataList unchanged, so reading dataList would
        // give the bind-time value on every click.
        holder.alarmRepeatSundayLi.setOnClickListener {
            val alarmDBHelper = AlarmDBHelper(context)
            // Loads every stored alarm and takes the entry at the bind-time position.
            if (alarmDBHelper.allListOfSleepingTimeAlarm()[position].sunday) {
                holder.alarmRepeatSundayLi.background =
                    ResourcesCompat.getDrawable(context.resources, R.drawable.days_un_selected_bg, context.theme)
                // Clears the Sunday column for this alarm before the alarms are cancelled.
                alarmDBHelper.updateSleepTimeAlarmSingleColumn(dataList[position].alarmId.toString(), "sunday", false)

                // Rebuilds the Sunday sleep PendingIntent with code 74875196 plus the row's code,
                // for example 74875296 for sleepingPICode 100.
                repeatingSleepAlarmPendingIntent = PendingIntent.getBroadcast(context, 74875196 + dataList[position].sleepingPICode,
                    repeatingSleepTimeAlarmIntent ?: Intent(context, AlarmReceiver::class.java).setAction("SleepWakeupAlarm"), PendingIntent.FLAG_IMMUTABLE)
                // Cancelling a PendingIntent with no alarm behind it does nothing, so unselecting
                // a day whose weekly alarm was never registered changes only the database.
                repeatingSleepTimeAlarmManager!!.cancel(repeatingSleepAlarmPendingIntent)

                // Any intent with this action and receiver gives the same match, since extras are
                // not compared. The intent passed here only needs to carry the action and
                // AlarmReceiver.
                repeatingWakeupAlarmPendingIntent = PendingIntent.getBroadcast(context, 7487656 + dataList[position].wakeupPICode,
                    repeatingSleepTimeAlarmIntent ?: Intent(context, AlarmReceiver::class.java).setAction("SleepWakeupAlarm"), PendingIntent.FLAG_IMMUTABLE)
                // Removes the Sunday wakeup alarm registered under 7487656 plus the row's
                // wakeupPICode.
                repeatingWakeupTimeAlarmManager!!.cancel(repeatingWakeupAlarmPendingIntent)
            } else {

                // The pad turns selected at once, before any scheduling below.
                holder.alarmRepeatSundayLi.background = ResourcesCompat.getDrawable(context.resources, R.drawable.days_selected_bg, context.theme)
                // Sets the Sunday column to true; the next click on this pad will read it and take
                // the unselect branch.
                alarmDBHelper.updateSleepTimeAlarmSingleColumn(dataList[position].alarmId.toString(), "sunday", true)

                // set(DAY_OF_WEEK) stays inside the current week as the locale defines it. If
                // today is Wednesday in a Sunday-first week, Sunday is three days back and the
                // check below adds 7. In a Monday-first week, Sunday is four days ahead and stays.
                val sleepCalendar = Calendar.getInstance()
                sleepCalendar.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY)
                sleepCalendar.set(Calendar.HOUR_OF_DAY, dataList.get(position).sleepSetHours)
                sleepCalendar.set(Calendar.MINUTE, dataList.get(position).sleepSetMinutes)
                // Zero seconds, as in the one-shot alarms; milliseconds keep the current value.
                sleepCalendar.set(Calendar.SECOND, 0)
                // If the chosen day and time have already passed this week, the first trigger
                // moves a week later, so it falls within the coming seven days.
                if (sleepCalendar.before(Calendar.getInstance())) {
                    sleepCalendar.add(Calendar.DAY_OF_MONTH, 7)
                }
                // Shows the computed first trigger as Date.toString, with the same text that goes
                // into the time extra.
                Toast.makeText(context, "Sleep Time ${sleepCalendar.time}", Toast.LENGTH_LONG).show()
                repeatingSleepTimeAlarmIntent = Intent(context, AlarmReceiver::class.java)
                repeatingSleepTimeAlarmIntent!!.action = "SleepWakeupAlarm"
                repeatingSleepTimeAlarmIntent!!.putExtra("title", "Sleep Time")
                repeatingSleepTimeAlarmIntent!!.putExtra("time", sleepCalendar.time.toString())
                repeatingSleepTimeAlarmIntent!!.putExtra("vibrator", dataList.get(position).isVibratorOn)
                repeatingSleepTimeAlarmIntent!!.putExtra("ringtone", dataList.get(position).selectedRingtoneUri.toString())
                // Request code 74875196, offset by the row's sleepingPICode, ties this
                // PendingIntent to the row's Sunday sleep alarm. The unselect branch rebuilds it
                // with the same code and action so cancel() finds it.
                // Extras take no part in that match. Without FLAG_UPDATE_CURRENT, a PendingIntent
                // that already exists keeps its earlier extras.
                repeatingSleepAlarmPendingIntent = PendingIntent.getBroadcast(context, 74875196 + dataList[position].sleepingPICode, repeatingSleepTimeAlarmIntent!!, PendingIntent.FLAG_IMMUTABLE)
                // With isAlarmOn true this branch only logs. The weekly alarm reaches AlarmManager
                // only when the row's isAlarmOn is false.
                if (dataList.get(position).isAlarmOn) {
                    Log.d("onceAlarm", "onceAlarm")
                } else {
                    // After the first trigger, setRepeating with a week's interval fires again on
                    // the same weekday. Since API 19 repeating alarms are inexact, so delivery may
                    // be shifted.
                    repeatingSleepTimeAlarmManager!!.setRepeating(AlarmManager.RTC_WAKEUP, sleepCalendar.timeInMillis, AlarmManager.INTERVAL_DAY * 7, repeatingSleepAlarmPendingIntent)
                }

                // The wakeup side repeats these steps on its own calendar. Both land on Sunday, so
                // a 23:00 sleep and a 07:00 wakeup fall 16 hours apart, with the wakeup first.
                val wakeupCalendar = Calendar.getInstance()
                wakeupCalendar.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY)
                wakeupCalendar.set(Calendar.HOUR_OF_DAY, dataList.get(position).wakeupSetHours)
                wakeupCalendar.set(Calendar.MINUTE, dataList.get(position).wakeupSetMinutes)
                wakeupCalendar.set(Calendar.SECOND, 0)
                if (wakeupCalendar.before(Calendar.getInstance())) {
                    wakeupCalendar.add(Calendar.DAY_OF_MONTH, 7)
                }
                // Reports the wakeup trigger separately from the sleep toast shown above.
                Toast.makeText(context, "Wakeup Time ${wakeupCalendar.time}", Toast.LENGTH_LONG).show()
                // A separate field, so the wakeup extras do not overwrite the sleep intent just
                // built.
                repeatingWakeupTimeAlarmIntent = Intent(context, AlarmReceiver::class.java)
                repeatingWakeupTimeAlarmIntent!!.action = "SleepWakeupAlarm"
                repeatingWakeupTimeAlarmIntent!!.putExtra("title", "Wakeup Time")
                repeatingWakeupTimeAlarmIntent!!.putExtra("time", wakeupCalendar.time.toString())
                repeatingWakeupTimeAlarmIntent!!.putExtra("vibrator", dataList.get(position).isVibratorOn)
                repeatingWakeupTimeAlarmIntent!!.putExtra("ringtone", dataList.get(position).selectedRingtoneUri.toString())
                // Request code 7487656, offset by the row's wakeupPICode, is the Sunday wakeup
                // code and must match the one rebuilt in the unselect branch.
                repeatingWakeupAlarmPendingIntent = PendingIntent.getBroadcast(context, 7487656 + dataList[position].wakeupPICode, repeatingWakeupTimeAlarmIntent!!, PendingIntent.FLAG_IMMUTABLE)
                // Same isAlarmOn test as for the sleep side, so the two weekly alarms are
                // registered or skipped together.
                if (dataList.get(position).isAlarmOn) {
                    Log.d("onceAlarm", "onceAlarm")
                } else {
                    // The interval is seven INTERVAL_DAY, or 604,800,000 ms, counted from the
                    // first Sunday wakeup.
                    repeatingWakeupTimeAlarmManager!!.setRepeating(AlarmManager.RTC_WAKEUP, wakeupCalendar.timeInMillis, AlarmManager.INTERVAL_DAY * 7, repeatingWakeupAlarmPendingIntent)
                }
            }
        }
        //monday
        if (dataList[position].monday) {
            holder.alarmRepeatMondayLi.background = ResourcesCompat.getDrawable(context.resources, R.drawable.days_selected_bg, context.theme)
        } else {
            holder.alarmRepeatMondayLi.background = ResourcesCompat.getDrawable(context.resources, R.drawable.days_un_selected_bg, context.theme)
        }
        // Monday follows the Sunday flow with sleep offset 6529845 and wakeup offset 2459865. Its
        // wakeup cancel falls back on the stored wakeup intent.
        holder.alarmRepeatMondayLi.setOnClickListener {
            val alarmDBHelper = AlarmDBHelper(context)
            // The database entry at the bind-time position decides between unselect and select.
            if (alarmDBHelper.allListOfSleepingTimeAlarm()[position].monday) {
                holder.alarmRepeatMondayLi.background =
                    ResourcesCompat.getDrawable(context.resources, R.drawable.days_un_selected_bg, context.theme)
                alarmDBHelper.updateSleepTimeAlarmSingleColumn(dataList[position].alarmId.toString(), "monday", false)
                // Code 6529845 plus sleepingPICode, the same code the select branch registers
                // below.
                repeatingSleepAlarmPendingIntent = PendingIntent.getBroadcast(context,
                    6529845 + dataList[position].sleepingPICode, repeatingSleepTimeAlarmIntent ?: Intent(context, AlarmReceiver::class.java).setAction("SleepWakeupAlarm"), PendingIntent.FLAG_IMMUTABLE)
                repeatingSleepTimeAlarmManager!!.cancel(repeatingSleepAlarmPendingIntent)

                // Code 2459865 plus wakeupPICode, matching the Monday wakeup registration.
                repeatingWakeupAlarmPendingIntent = PendingIntent.getBroadcast(context,
                    2459865 + dataList[position].wakeupPICode, repeatingWakeupTimeAlarmIntent ?: Intent(context, AlarmReceiver::class.java).setAction("SleepWakeupAlarm"), PendingIntent.FLAG_IMMUTABLE)
                repeatingWakeupTimeAlarmManager!!.cancel(repeatingWakeupAlarmPendingIntent)
            } else {
                holder.alarmRepeatMondayLi.background = ResourcesCompat.getDrawable(context.resources, R.drawable.days_selected_bg, context.theme)
                alarmDBHelper.updateSleepTimeAlarmSingleColumn(dataList[position].alarmId.toString(), "monday", true)
                // Monday of the current locale week, moved on a week if that moment has already
                // passed.
                val sleepCalendar = Calendar.getInstance()
                sleepCalendar.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY)
                sleepCalendar.set(Calendar.HOUR_OF_DAY, dataList.get(position).sleepSetHours)
                sleepCalendar.set(Calendar.MINUTE, dataList.get(position).sleepSetMinutes)
                sleepCalendar.set(Calendar.SECOND, 0)
                // At Tuesday noon, Monday 22:00 of this week is in the past, so the first trigger
                // becomes next Monday.
                if (sleepCalendar.before(Calendar.getInstance())) {
                    sleepCalendar.add(Calendar.DAY_OF_MONTH, 7)
                }
                Toast.makeText(context, "Sleep Time ${sleepCalendar.time}", Toast.LENGTH_LONG).show()
                repeatingSleepTimeAlarmIntent = Intent(context, AlarmReceiver::class.java)
                repeatingSleepTimeAlarmIntent!!.action = "SleepWakeupAlarm"
                repeatingSleepTimeAlarmIntent!!.putExtra("title", "Sleep Time")
                repeatingSleepTimeAlarmIntent!!.putExtra("time", sleepCalendar.time.toString())
                repeatingSleepTimeAlarmIntent!!.putExtra("vibrator", dataList.get(position).isVibratorOn)
                repeatingSleepTimeAlarmIntent!!.putExtra("ringtone", dataList.get(position).selectedRingtoneUri.toString())
                // Registers the Monday sleep PendingIntent under 6529845 plus sleepingPICode.
                // Extras from an earlier PendingIntent under that code stay in place.
                repeatingSleepAlarmPendingIntent = PendingIntent.getBroadcast(context,
                    6529845 + dataList[position].sleepingPICode, repeatingSleepTimeAlarmIntent!!, PendingIntent.FLAG_IMMUTABLE)
                if (dataList.get(position).isAlarmOn) {
                    Log.d("onceAlarm", "onceAlarm")
                } else {
                    // Weekly repeat from the first Monday sleep trigger.
                    repeatingSleepTimeAlarmManager!!.setRepeating(AlarmManager.RTC_WAKEUP, sleepCalendar.timeInMillis, AlarmManager.INTERVAL_DAY * 7, repeatingSleepAlarmPendingIntent)
                }

                // The wakeup calendar is built independently on Monday with the wakeup hour and
                // minute.
                val wakeupCalendar = Calendar.getInstance()
                wakeupCalendar.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY)
                wakeupCalendar.set(Calendar.HOUR_OF_DAY, dataList.get(position).wakeupSetHours)
                wakeupCalendar.set(Calendar.MINUTE, dataList.get(position).wakeupSetMinutes)
                wakeupCalendar.set(Calendar.SECOND, 0)
                if (wakeupCalendar.before(Calendar.getInstance())) {
                    wakeupCalendar.add(Calendar.DAY_OF_MONTH, 7)
                }
                Toast.makeText(context, "Wakeup Time ${wakeupCalendar.time}", Toast.LENGTH_LONG).show()
                repeatingWakeupTimeAlarmIntent = Intent(context, AlarmReceiver::class.java)
                repeatingWakeupTimeAlarmIntent!!.action = "SleepWakeupAlarm"
                repeatingWakeupTimeAlarmIntent!!.putExtra("title", "Wakeup Time")
                repeatingWakeupTimeAlarmIntent!!.putExtra("time", wakeupCalendar.time.toString())
                repeatingWakeupTimeAlarmIntent!!.putExtra("vibrator", dataList.get(position).isVibratorOn)
                repeatingWakeupTimeAlarmIntent!!.putExtra("ringtone", dataList.get(position).selectedRingtoneUri.toString())
                // Monday wakeup code, 2459865 plus wakeupPICode, also cancelled by the delete
                // handler.
                repeatingWakeupAlarmPendingIntent = PendingIntent.getBroadcast(context,
                    2459865 + dataList[position].wakeupPICode, repeatingWakeupTimeAlarmIntent!!, PendingIntent.FLAG_IMMUTABLE)
                if (dataList.get(position).isAlarmOn) {
                    Log.d("onceAlarm", "onceAlarm")
                } else {
                    // Weekly repeat from the first Monday wakeup trigger.
                    repeatingWakeupTimeAlarmManager!!.setRepeating(AlarmManager.RTC_WAKEUP, wakeupCalendar.timeInMillis, AlarmManager.INTERVAL_DAY * 7, repeatingWakeupAlarmPendingIntent)
                }
            }
        }
        //tuesday
        if (dataList[position].tuesday) {
            holder.alarmRepeatTuesdayLi.background = ResourcesCompat.getDrawable(context.resources, R.drawable.days_selected_bg, context.theme)
        } else {
            holder.alarmRepeatTuesdayLi.background = ResourcesCompat.getDrawable(context.resources, R.drawable.days_un_selected_bg, context.theme)
        }
        // Tuesday uses sleep offset 8564215 and wakeup offset 9865324, with otherwise the same
        // steps as Monday.
        holder.alarmRepeatTuesdayLi.setOnClickListener {
            val alarmDBHelper = AlarmDBHelper(context)
            // Reads Tuesday's stored flag rather than dataList, since only the database changes
            // here.
            if (alarmDBHelper.allListOfSleepingTimeAlarm()[position].tuesday) {
                holder.alarmRepeatTuesdayLi.background =
                    ResourcesCompat.getDrawable(context.resources, R.drawable.days_un_selected_bg, context.theme)
                alarmDBHelper.updateSleepTimeAlarmSingleColumn(dataList[position].alarmId.toString(), "tuesday", false)
                // Tuesday sleep code: 8564215 plus sleepingPICode, for example 8564315 for code
                // 100.
                repeatingSleepAlarmPendingIntent = PendingIntent.getBroadcast(context,
                    8564215 + dataList[position].sleepingPICode, repeatingSleepTimeAlarmIntent ?: Intent(context, AlarmReceiver::class.java).setAction("SleepWakeupAlarm"), PendingIntent.FLAG_IMMUTABLE)
                repeatingSleepTimeAlarmManager!!.cancel(repeatingSleepAlarmPendingIntent)

                // Tuesday wakeup code: 9865324 plus wakeupPICode.
                repeatingWakeupAlarmPendingIntent = PendingIntent.getBroadcast(context,
                    9865324 + dataList[position].wakeupPICode, repeatingWakeupTimeAlarmIntent ?: Intent(context, AlarmReceiver::class.java).setAction("SleepWakeupAlarm"), PendingIntent.FLAG_IMMUTABLE)
                repeatingWakeupTimeAlarmManager!!.cancel(repeatingWakeupAlarmPendingIntent)

            } else {
                holder.alarmRepeatTuesdayLi.background = ResourcesCompat.getDrawable(context.resources, R.drawable.days_selected_bg, context.theme)
                alarmDBHelper.updateSleepTimeAlarmSingleColumn(dataList[position].alarmId.toString(), "tuesday", true)

                val sleepCalendar = Calendar.getInstance()
                // Tuesday of this locale week; the before-check below pushes a past time to next
                // week.
                sleepCalendar.set(Calendar.DAY_OF_WEEK, Calendar.TUESDAY)
                sleepCalendar.set(Calendar.HOUR_OF_DAY, dataList.get(position).sleepSetHours)
                sleepCalendar.set(Calendar.MINUTE, dataList.get(position).sleepSetMinutes)
                sleepCalendar.set(Calendar.SECOND, 0)
                if (sleepCalendar.before(Calendar.getInstance())) {
                    sleepCalendar.add(Calendar.DAY_OF_MONTH, 7)
                }
                Toast.makeText(context, "Sleep Time ${sleepCalendar.time}", Toast.LENGTH_LONG).show()
                repeatingSleepTimeAlarmIntent = Intent(context, AlarmReceiver::class.java)
                repeatingSleepTimeAlarmIntent!!.action = "SleepWakeupAlarm"
                repeatingSleepTimeAlarmIntent!!.putExtra("title", "Sleep Time")
                repeatingSleepTimeAlarmIntent!!.putExtra("time", sleepCalendar.time.toString())
                repeatingSleepTimeAlarmIntent!!.putExtra("vibrator", dataList.get(position).isVibratorOn)
                repeatingSleepTimeAlarmIntent!!.putExtra("ringtone", dataList.get(position).selectedRingtoneUri.toString())
                // Registered under the same Tuesday sleep code the unselect branch rebuilds.
                repeatingSleepAlarmPendingIntent = PendingIntent.getBroadcast(context,
                    8564215 + dataList[position].sleepingPICode, repeatingSleepTimeAlarmIntent!!, PendingIntent.FLAG_IMMUTABLE)
                if (dataList.get(position).isAlarmOn) {
                    Log.d("onceAlarm", "onceAlarm")
                } else {
                    // Weekly repeat from the first Tuesday sleep trigger.
                    repeatingSleepTimeAlarmManager!!.setRepeating(AlarmManager.RTC_WAKEUP, sleepCalendar.timeInMillis, AlarmManager.INTERVAL_DAY * 7, repeatingSleepAlarmPendingIntent)
                }


                val wakeupCalendar = Calendar.getInstance()
                // Wakeup calendar for Tuesday, independent of the sleep calendar above.
                wakeupCalendar.set(Calendar.DAY_OF_WEEK, Calendar.TUESDAY)
                wakeupCalendar.set(Calendar.HOUR_OF_DAY, dataList.get(position).wakeupSetHours)
                wakeupCalendar.set(Calendar.MINUTE, dataList.get(position).wakeupSetMinutes)
                wakeupCalendar.set(Calendar.SECOND, 0)
                if (wakeupCalendar.before(Calendar.getInstance())) {
                    wakeupCalendar.add(Calendar.DAY_OF_MONTH, 7)
                }
                Toast.makeText(context, "Wakeup Time ${wakeupCalendar.time}", Toast.LENGTH_LONG).show()
                repeatingWakeupTimeAlarmIntent = Intent(context, AlarmReceiver::class.java)
                repeatingWakeupTimeAlarmIntent!!.action = "SleepWakeupAlarm"
                repeatingWakeupTimeAlarmIntent!!.putExtra("title", "Wakeup Time")
                repeatingWakeupTimeAlarmIntent!!.putExtra("time", wakeupCalendar.time.toString())
                repeatingWakeupTimeAlarmIntent!!.putExtra("vibrator", dataList.get(position).isVibratorOn)
                repeatingWakeupTimeAlarmIntent!!.putExtra("ringtone", dataList.get(position).selectedRingtoneUri.toString())
                // Tuesday wakeup PendingIntent under 9865324 plus wakeupPICode.
                repeatingWakeupAlarmPendingIntent = PendingIntent.getBroadcast(context,
                    9865324 + dataList[position].wakeupPICode, repeatingWakeupTimeAlarmIntent!!, PendingIntent.FLAG_IMMUTABLE)
                if (dataList.get(position).isAlarmOn) {
                    Log.d("onceAlarm", "onceAlarm")
                } else {
                    // Weekly repeat from the first Tuesday wakeup trigger.
                    repeatingWakeupTimeAlarmManager!!.setRepeating(AlarmManager.RTC_WAKEUP, wakeupCalendar.timeInMillis, AlarmManager.INTERVAL_DAY * 7, repeatingWakeupAlarmPendingIntent)
                }

            }
        }
        //wednesday
        if (dataList[position].wednesday) {
            holder.alarmRepeatWednesdayLi.background = ResourcesCompat.getDrawable(context.resources, R.drawable.days_selected_bg, context.theme)
        } else {
            holder.alarmRepeatWednesdayLi.background =
                ResourcesCompat.getDrawable(context.resources, R.drawable.days_un_selected_bg, context.theme)
        }
        // Wednesday uses sleep offset 8956231 and wakeup offset 7452365.
        holder.alarmRepeatWednesdayLi.setOnClickListener {
            val alarmDBHelper = AlarmDBHelper(context)
            // The database flag for Wednesday decides the branch.
            if (alarmDBHelper.allListOfSleepingTimeAlarm()[position].wednesday) {
                holder.alarmRepeatWednesdayLi.background =
                    ResourcesCompat.getDrawable(context.resources, R.drawable.days_un_selected_bg, context.theme)
                alarmDBHelper.updateSleepTimeAlarmSingleColumn(dataList[position].alarmId.toString(), "wednesday", false)

                // Wednesday sleep code: 8956231 plus sleepingPICode.
                repeatingSleepAlarmPendingIntent = PendingIntent.getBroadcast(context,
                    8956231 + dataList[position].sleepingPICode, repeatingSleepTimeAlarmIntent ?: Intent(context, AlarmReceiver::class.java).setAction("SleepWakeupAlarm"), PendingIntent.FLAG_IMMUTABLE)
                repeatingSleepTimeAlarmManager!!.cancel(repeatingSleepAlarmPendingIntent)

                // Wednesday wakeup code: 7452365 plus wakeupPICode.
                repeatingWakeupAlarmPendingIntent = PendingIntent.getBroadcast(context,
                    7452365 + dataList[position].wakeupPICode, repeatingWakeupTimeAlarmIntent ?: Intent(context, AlarmReceiver::class.java).setAction("SleepWakeupAlarm"), PendingIntent.FLAG_IMMUTABLE)
                repeatingWakeupTimeAlarmManager!!.cancel(repeatingWakeupAlarmPendingIntent)
            } else {
                holder.alarmRepeatWednesdayLi.background =
                    ResourcesCompat.getDrawable(context.resources, R.drawable.days_selected_bg, context.theme)
                alarmDBHelper.updateSleepTimeAlarmSingleColumn(dataList[position].alarmId.toString(), "wednesday", true)

                val sleepCalendar = Calendar.getInstance()
                // Wednesday of this locale week. If today is Wednesday and the time has passed,
                // the check below gives next Wednesday.
                sleepCalendar.set(Calendar.DAY_OF_WEEK, Calendar.WEDNESDAY)
                sleepCalendar.set(Calendar.HOUR_OF_DAY, dataList.get(position).sleepSetHours)
                sleepCalendar.set(Calendar.MINUTE, dataList.get(position).sleepSetMinutes)
                sleepCalendar.set(Calendar.SECOND, 0)
                if (sleepCalendar.before(Calendar.getInstance())) {
                    sleepCalendar.add(Calendar.DAY_OF_MONTH, 7)
                }
                Toast.makeText(context, "Sleep Time ${sleepCalendar.time}", Toast.LENGTH_LONG).show()
                repeatingSleepTimeAlarmIntent = Intent(context, AlarmReceiver::class.java)
                repeatingSleepTimeAlarmIntent!!.action = "SleepWakeupAlarm"
                repeatingSleepTimeAlarmIntent!!.putExtra("title", "Sleep Time")
                repeatingSleepTimeAlarmIntent!!.putExtra("time", sleepCalendar.time.toString())
                repeatingSleepTimeAlarmIntent!!.putExtra("vibrator", dataList.get(position).isVibratorOn)
                repeatingSleepTimeAlarmIntent!!.putExtra("ringtone", dataList.get(position).selectedRingtoneUri.toString())
                // Registered under the Wednesday sleep code that both the unselect branch and
                // delete rebuild.
                repeatingSleepAlarmPendingIntent = PendingIntent.getBroadcast(context,
                    8956231 + dataList[position].sleepingPICode, repeatingSleepTimeAlarmIntent!!, PendingIntent.FLAG_IMMUTABLE)
                if (dataList.get(position).isAlarmOn) {
                    Log.d("onceAlarm", "onceAlarm")
                } else {
                    // Weekly repeat from the first Wednesday sleep trigger.
                    repeatingSleepTimeAlarmManager!!.setRepeating(AlarmManager.RTC_WAKEUP, sleepCalendar.timeInMillis, AlarmManager.INTERVAL_DAY * 7, repeatingSleepAlarmPendingIntent)
                }

                val wakeupCalendar = Calendar.getInstance()
                // Wednesday wakeup calendar, built from the wakeup hour and minute.
                wakeupCalendar.set(Calendar.DAY_OF_WEEK, Calendar.WEDNESDAY)
                wakeupCalendar.set(Calendar.HOUR_OF_DAY, dataList.get(position).wakeupSetHours)
                wakeupCalendar.set(Calendar.MINUTE, dataList.get(position).wakeupSetMinutes)
                wakeupCalendar.set(Calendar.SECOND, 0)
                if (wakeupCalendar.before(Calendar.getInstance())) {
                    wakeupCalendar.add(Calendar.DAY_OF_MONTH, 7)
                }
                Toast.makeText(context, "Wakeup Time ${wakeupCalendar.time}", Toast.LENGTH_LONG).show()
                repeatingWakeupTimeAlarmIntent = Intent(context, AlarmReceiver::class.java)
                repeatingWakeupTimeAlarmIntent!!.action = "SleepWakeupAlarm"
                repeatingWakeupTimeAlarmIntent!!.putExtra("title", "Wakeup Time")
                repeatingWakeupTimeAlarmIntent!!.putExtra("time", wakeupCalendar.time.toString())
                repeatingWakeupTimeAlarmIntent!!.putExtra("vibrator", dataList.get(position).isVibratorOn)
                repeatingWakeupTimeAlarmIntent!!.putExtra("ringtone", dataList.get(position).selectedRingtoneUri.toString())
                // Wednesday wakeup PendingIntent under 7452365 plus wakeupPICode.
                repeatingWakeupAlarmPendingIntent = PendingIntent.getBroadcast(context,
                    7452365 + dataList[position].wakeupPICode, repeatingWakeupTimeAlarmIntent!!, PendingIntent.FLAG_IMMUTABLE)
                if (dataList.get(position).isAlarmOn) {
                    Log.d("onceAlarm", "onceAlarm")
                } else {
                    // Weekly repeat from the first Wednesday wakeup trigger.
                    repeatingWakeupTimeAlarmManager!!.setRepeating(AlarmManager.RTC_WAKEUP, wakeupCalendar.timeInMillis, AlarmManager.INTERVAL_DAY * 7, repeatingWakeupAlarmPendingIntent)
                }
            }
        }
        //thursday
        if (dataList[position].thursday) {
            holder.alarmRepeatThursdayLi.background = ResourcesCompat.getDrawable(context.resources, R.drawable.days_selected_bg, context.theme)
        } else {
            holder.alarmRepeatThursdayLi.background =
                ResourcesCompat.getDrawable(context.resources, R.drawable.days_un_selected_bg, context.theme)
        }
        // Thursday uses sleep offset 4852132 and wakeup offset 6578452.
        holder.alarmRepeatThursdayLi.setOnClickListener {
            val alarmDBHelper = AlarmDBHelper(context)
            // The database flag for Thursday decides the branch.
            if (alarmDBHelper.allListOfSleepingTimeAlarm()[position].thursday) {
                holder.alarmRepeatThursdayLi.background =
                    ResourcesCompat.getDrawable(context.resources, R.drawable.days_un_selected_bg, context.theme)
                alarmDBHelper.updateSleepTimeAlarmSingleColumn(dataList[position].alarmId.toString(), "thursday", false)

                // Thursday sleep code: 4852132 plus sleepingPICode.
                repeatingSleepAlarmPendingIntent = PendingIntent.getBroadcast(context,
                    4852132 + dataList[position].sleepingPICode, repeatingSleepTimeAlarmIntent ?: Intent(context, AlarmReceiver::class.java).setAction("SleepWakeupAlarm"), PendingIntent.FLAG_IMMUTABLE)
                repeatingSleepTimeAlarmManager!!.cancel(repeatingSleepAlarmPendingIntent)

                // Thursday wakeup code: 6578452 plus wakeupPICode.
                repeatingWakeupAlarmPendingIntent = PendingIntent.getBroadcast(context,
                    6578452 + dataList[position].wakeupPICode, repeatingWakeupTimeAlarmIntent ?: Intent(context, AlarmReceiver::class.java).setAction("SleepWakeupAlarm"), PendingIntent.FLAG_IMMUTABLE)
                repeatingWakeupTimeAlarmManager!!.cancel(repeatingWakeupAlarmPendingIntent)
            } else {
                holder.alarmRepeatThursdayLi.background =
                    ResourcesCompat.getDrawable(context.resources, R.drawable.days_selected_bg, context.theme)
                alarmDBHelper.updateSleepTimeAlarmSingleColumn(dataList[position].alarmId.toString(), "thursday", true)

                val sleepCalendar = Calendar.getInstance()
                // Thursday of this locale week, rolled forward seven days if already past.
                sleepCalendar.set(Calendar.DAY_OF_WEEK, Calendar.THURSDAY)
                sleepCalendar.set(Calendar.HOUR_OF_DAY, dataList.get(position).sleepSetHours)
                sleepCalendar.set(Calendar.MINUTE, dataList.get(position).sleepSetMinutes)
                sleepCalendar.set(Calendar.SECOND, 0)
                if (sleepCalendar.before(Calendar.getInstance())) {
                    sleepCalendar.add(Calendar.DAY_OF_MONTH, 7)
                }
                Toast.makeText(context, "Sleep Time ${sleepCalendar.time}", Toast.LENGTH_LONG).show()
                repeatingSleepTimeAlarmIntent = Intent(context, AlarmReceiver::class.java)
                repeatingSleepTimeAlarmIntent!!.action = "SleepWakeupAlarm"
                repeatingSleepTimeAlarmIntent!!.putExtra("title", "Sleep Time")
                repeatingSleepTimeAlarmIntent!!.putExtra("time", sleepCalendar.time.toString())
                repeatingSleepTimeAlarmIntent!!.putExtra("vibrator", dataList.get(position).isVibratorOn)
                repeatingSleepTimeAlarmIntent!!.putExtra("ringtone", dataList.get(position).selectedRingtoneUri.toString())
                // Registered under the Thursday sleep code.
                repeatingSleepAlarmPendingIntent = PendingIntent.getBroadcast(context,
                    4852132 + dataList[position].sleepingPICode, repeatingSleepTimeAlarmIntent!!, PendingIntent.FLAG_IMMUTABLE)
                if (dataList.get(position).isAlarmOn) {
                    Log.d("onceAlarm", "onceAlarm")
                } else {
                    // Weekly repeat from the first Thursday sleep trigger.
                    repeatingSleepTimeAlarmManager!!.setRepeating(AlarmManager.RTC_WAKEUP, sleepCalendar.timeInMillis, AlarmManager.INTERVAL_DAY * 7, repeatingSleepAlarmPendingIntent)
                }

                val wakeupCalendar = Calendar.getInstance()
                // Thursday wakeup calendar from the wakeup hour and minute.
                wakeupCalendar.set(Calendar.DAY_OF_WEEK, Calendar.THURSDAY)
                wakeupCalendar.set(Calendar.HOUR_OF_DAY, dataList.get(position).wakeupSetHours)
                wakeupCalendar.set(Calendar.MINUTE, dataList.get(position).wakeupSetMinutes)
                wakeupCalendar.set(Calendar.SECOND, 0)
                if (wakeupCalendar.before(Calendar.getInstance())) {
                    wakeupCalendar.add(Calendar.DAY_OF_MONTH, 7)
                }
                Toast.makeText(context, "Wakeup Time ${wakeupCalendar.time}", Toast.LENGTH_LONG).show()
                repeatingWakeupTimeAlarmIntent = Intent(context, AlarmReceiver::class.java)
                repeatingWakeupTimeAlarmIntent!!.action = "SleepWakeupAlarm"
                repeatingWakeupTimeAlarmIntent!!.putExtra("title", "Wakeup Time")
                repeatingWakeupTimeAlarmIntent!!.putExtra("time", wakeupCalendar.time.toString())
                repeatingWakeupTimeAlarmIntent!!.putExtra("vibrator", dataList.get(position).isVibratorOn)
                repeatingWakeupTimeAlarmIntent!!.putExtra("ringtone", dataList.get(position).selectedRingtoneUri.toString())
                // Thursday wakeup PendingIntent under 6578452 plus wakeupPICode.
                repeatingWakeupAlarmPendingIntent = PendingIntent.getBroadcast(context,
                    6578452 + dataList[position].wakeupPICode, repeatingWakeupTimeAlarmIntent!!, PendingIntent.FLAG_IMMUTABLE)
                if (dataList.get(position).isAlarmOn) {
                    Log.d("onceAlarm", "onceAlarm")
                } else {
                    // Weekly repeat from the first Thursday wakeup trigger.
                    repeatingWakeupTimeAlarmManager!!.setRepeating(AlarmManager.RTC_WAKEUP, wakeupCalendar.timeInMillis, AlarmManager.INTERVAL_DAY * 7, repeatingWakeupAlarmPendingIntent)
                }

            }
        }
        //friday
        if (dataList[position].friday) {
            holder.alarmRepeatFridayLi.background = ResourcesCompat.getDrawable(context.resources, R.drawable.days_selected_bg, context.theme)
        } else {
            holder.alarmRepeatFridayLi.background =
                ResourcesCompat.getDrawable(context.resources, R.drawable.days_un_selected_bg, context.theme)
        }
        // Friday uses sleep offset 7878745 and wakeup offset 2121548.
        holder.alarmRepeatFridayLi.setOnClickListener {
            val alarmDBHelper = AlarmDBHelper(context)
            // The database flag for Friday decides the branch.
            if (alarmDBHelper.allListOfSleepingTimeAlarm()[position].friday) {
                holder.alarmRepeatFridayLi.background =
                    ResourcesCompat.getDrawable(context.resources, R.drawable.days_un_selected_bg, context.theme)
                alarmDBHelper.updateSleepTimeAlarmSingleColumn(dataList[position].alarmId.toString(), "friday", false)
                // Friday sleep code: 7878745 plus sleepingPICode.
                repeatingSleepAlarmPendingIntent = PendingIntent.getBroadcast(context,
                    7878745 + dataList[position].sleepingPICode, repeatingSleepTimeAlarmIntent ?: Intent(context, AlarmReceiver::class.java).setAction("SleepWakeupAlarm"), PendingIntent.FLAG_IMMUTABLE)
                repeatingSleepTimeAlarmManager!!.cancel(repeatingSleepAlarmPendingIntent)

                // Friday wakeup code: 2121548 plus wakeupPICode.
                repeatingWakeupAlarmPendingIntent = PendingIntent.getBroadcast(context,
                    2121548 + dataList[position].wakeupPICode, repeatingWakeupTimeAlarmIntent ?: Intent(context, AlarmReceiver::class.java).setAction("SleepWakeupAlarm"), PendingIntent.FLAG_IMMUTABLE)
                repeatingWakeupTimeAlarmManager!!.cancel(repeatingWakeupAlarmPendingIntent)
            } else {
                holder.alarmRepeatFridayLi.background = ResourcesCompat.getDrawable(context.resources, R.drawable.days_selected_bg, context.theme)
                alarmDBHelper.updateSleepTimeAlarmSingleColumn(dataList[position].alarmId.toString(), "friday", true)

                val sleepCalendar = Calendar.getInstance()
                // Friday of this locale week, rolled forward seven days if already past.
                sleepCalendar.set(Calendar.DAY_OF_WEEK, Calendar.FRIDAY)
                sleepCalendar.set(Calendar.HOUR_OF_DAY, dataList.get(position).sleepSetHours)
                sleepCalendar.set(Calendar.MINUTE, dataList.get(position).sleepSetMinutes)
                sleepCalendar.set(Calendar.SECOND, 0)
                if (sleepCalendar.before(Calendar.getInstance())) {
                    sleepCalendar.add(Calendar.DAY_OF_MONTH, 7)
                }
                Toast.makeText(context, "Sleep Time ${sleepCalendar.time}", Toast.LENGTH_LONG).show()
                repeatingSleepTimeAlarmIntent = Intent(context, AlarmReceiver::class.java)
                repeatingSleepTimeAlarmIntent!!.action = "SleepWakeupAlarm"
                repeatingSleepTimeAlarmIntent!!.putExtra("title", "Sleep Time")
                repeatingSleepTimeAlarmIntent!!.putExtra("time", sleepCalendar.time.toString())
                repeatingSleepTimeAlarmIntent!!.putExtra("vibrator", dataList.get(position).isVibratorOn)
                repeatingSleepTimeAlarmIntent!!.putExtra("ringtone", dataList.get(position).selectedRingtoneUri.toString())
                // Registered under the Friday sleep code.
                repeatingSleepAlarmPendingIntent = PendingIntent.getBroadcast(context,
                    7878745 + dataList[position].sleepingPICode, repeatingSleepTimeAlarmIntent!!, PendingIntent.FLAG_IMMUTABLE)
                if (dataList.get(position).isAlarmOn) {
                    Log.d("onceAlarm", "onceAlarm")
                } else {
                    // Weekly repeat from the first Friday sleep trigger.
                    repeatingSleepTimeAlarmManager!!.setRepeating(AlarmManager.RTC_WAKEUP, sleepCalendar.timeInMillis, AlarmManager.INTERVAL_DAY * 7, repeatingSleepAlarmPendingIntent)
                }

                val wakeupCalendar = Calendar.getInstance()
                // Friday wakeup calendar from the wakeup hour and minute.
                wakeupCalendar.set(Calendar.DAY_OF_WEEK, Calendar.FRIDAY)
                wakeupCalendar.set(Calendar.HOUR_OF_DAY, dataList.get(position).wakeupSetHours)
                wakeupCalendar.set(Calendar.MINUTE, dataList.get(position).wakeupSetMinutes)
                wakeupCalendar.set(Calendar.SECOND, 0)
                if (wakeupCalendar.before(Calendar.getInstance())) {
                    wakeupCalendar.add(Calendar.DAY_OF_MONTH, 7)
                }
                Toast.makeText(context, "Wakeup Time ${wakeupCalendar.time}", Toast.LENGTH_LONG).show()
                repeatingWakeupTimeAlarmIntent = Intent(context, AlarmReceiver::class.java)
                repeatingWakeupTimeAlarmIntent!!.action = "SleepWakeupAlarm"
                repeatingWakeupTimeAlarmIntent!!.putExtra("title", "Wakeup Time")
                repeatingWakeupTimeAlarmIntent!!.putExtra("time", wakeupCalendar.time.toString())
                repeatingWakeupTimeAlarmIntent!!.putExtra("vibrator", dataList.get(position).isVibratorOn)
                repeatingWakeupTimeAlarmIntent!!.putExtra("ringtone", dataList.get(position).selectedRingtoneUri.toString())
                // Friday wakeup PendingIntent under 2121548 plus wakeupPICode.
                repeatingWakeupAlarmPendingIntent = PendingIntent.getBroadcast(context,
                    2121548 + dataList[position].wakeupPICode, repeatingWakeupTimeAlarmIntent!!, PendingIntent.FLAG_IMMUTABLE)
                if (dataList.get(position).isAlarmOn) {
                    Log.d("onceAlarm", "onceAlarm")
                } else {
                    // Weekly repeat from the first Friday wakeup trigger.
                    repeatingWakeupTimeAlarmManager!!.setRepeating(AlarmManager.RTC_WAKEUP, wakeupCalendar.timeInMillis, AlarmManager.INTERVAL_DAY * 7, repeatingWakeupAlarmPendingIntent)
                }
            }
        }
        //saturday
        if (dataList[position].saturday) {
            holder.alarmRepeatSaturdayLi.background = ResourcesCompat.getDrawable(context.resources, R.drawable.days_selected_bg, context.theme)
        } else {
            holder.alarmRepeatSaturdayLi.background =
                ResourcesCompat.getDrawable(context.resources, R.drawable.days_un_selected_bg, context.theme)
        }
        // Saturday uses sleep offset 5489512 and wakeup offset 3256484, the last pair in the
        // delete handler's lists.
        holder.alarmRepeatSaturdayLi.setOnClickListener {
            val alarmDBHelper = AlarmDBHelper(context)
            // The database flag for Saturday decides the branch.
            if (alarmDBHelper.allListOfSleepingTimeAlarm()[position].saturday) {
                holder.alarmRepeatSaturdayLi.background =
                    ResourcesCompat.getDrawable(context.resources, R.drawable.days_un_selected_bg, context.theme)
                alarmDBHelper.updateSleepTimeAlarmSingleColumn(dataList[position].alarmId.toString(), "saturday", false)
                // Saturday sleep code: 5489512 plus sleepingPICode.
                repeatingSleepAlarmPendingIntent = PendingIntent.getBroadcast(context,
                    5489512 + dataList[position].sleepingPICode, repeatingSleepTimeAlarmIntent ?: Intent(context, AlarmReceiver::class.java).setAction("SleepWakeupAlarm"), PendingIntent.FLAG_IMMUTABLE)
                repeatingSleepTimeAlarmManager!!.cancel(repeatingSleepAlarmPendingIntent)

                // Saturday wakeup code: 3256484 plus wakeupPICode.
                repeatingWakeupAlarmPendingIntent = PendingIntent.getBroadcast(context,
                    3256484 + dataList[position].wakeupPICode, repeatingWakeupTimeAlarmIntent ?: Intent(context, AlarmReceiver::class.java).setAction("SleepWakeupAlarm"), PendingIntent.FLAG_IMMUTABLE)
                repeatingWakeupTimeAlarmManager!!.cancel(repeatingWakeupAlarmPendingIntent)
            } else {
                holder.alarmRepeatSaturdayLi.background = ResourcesCompat.getDrawable(context.resources, R.drawable.days_selected_bg, context.theme)
                alarmDBHelper.updateSleepTimeAlarmSingleColumn(dataList[position].alarmId.toString(), "saturday", true)

                val sleepCalendar = Calendar.getInstance()
                // In a Sunday-first week Saturday is the last day, so it is behind now only on
                // Saturday itself after the set time; the check below then gives next Saturday.
                sleepCalendar.set(Calendar.DAY_OF_WEEK, Calendar.SATURDAY)
                sleepCalendar.set(Calendar.HOUR_OF_DAY, dataList.get(position).sleepSetHours)
                sleepCalendar.set(Calendar.MINUTE, dataList.get(position).sleepSetMinutes)
                sleepCalendar.set(Calendar.SECOND, 0)
                if (sleepCalendar.before(Calendar.getInstance())) {
                    sleepCalendar.add(Calendar.DAY_OF_MONTH, 7)
                }
                Toast.makeText(context, "Sleep Time ${sleepCalendar.time}", Toast.LENGTH_LONG).show()
                repeatingSleepTimeAlarmIntent = Intent(context, AlarmReceiver::class.java)
                repeatingSleepTimeAlarmIntent!!.action = "SleepWakeupAlarm"
                repeatingSleepTimeAlarmIntent!!.putExtra("title", "Sleep Time")
                repeatingSleepTimeAlarmIntent!!.putExtra("time", sleepCalendar.time.toString())
                repeatingSleepTimeAlarmIntent!!.putExtra("vibrator", dataList.get(position).isVibratorOn)
                repeatingSleepTimeAlarmIntent!!.putExtra("ringtone", dataList.get(position).selectedRingtoneUri.toString())
                // Registered under the Saturday sleep code.
                repeatingSleepAlarmPendingIntent = PendingIntent.getBroadcast(context,
                    5489512 + dataList[position].sleepingPICode, repeatingSleepTimeAlarmIntent!!, PendingIntent.FLAG_IMMUTABLE)
                if (dataList.get(position).isAlarmOn) {
                    Log.d("onceAlarm", "onceAlarm")
                } else {
                    // Weekly repeat from the first Saturday sleep trigger.
                    repeatingSleepTimeAlarmManager!!.setRepeating(AlarmManager.RTC_WAKEUP, sleepCalendar.timeInMillis, AlarmManager.INTERVAL_DAY * 7, repeatingSleepAlarmPendingIntent)
                }

                val wakeupCalendar = Calendar.getInstance()
                // Saturday wakeup calendar from the wakeup hour and minute.
                wakeupCalendar.set(Calendar.DAY_OF_WEEK, Calendar.SATURDAY)
                wakeupCalendar.set(Calendar.HOUR_OF_DAY, dataList.get(position).wakeupSetHours)
                wakeupCalendar.set(Calendar.MINUTE, dataList.get(position).wakeupSetMinutes)
                wakeupCalendar.set(Calendar.SECOND, 0)
                if (wakeupCalendar.before(Calendar.getInstance())) {
                    wakeupCalendar.add(Calendar.DAY_OF_MONTH, 7)
                }
                Toast.makeText(context, "Wakeup Time ${wakeupCalendar.time}", Toast.LENGTH_LONG).show()
                repeatingWakeupTimeAlarmIntent = Intent(context, AlarmReceiver::class.java)
                repeatingWakeupTimeAlarmIntent!!.action = "SleepWakeupAlarm"
                repeatingWakeupTimeAlarmIntent!!.putExtra("title", "Wakeup Time")
                repeatingWakeupTimeAlarmIntent!!.putExtra("time", wakeupCalendar.time.toString())
                repeatingWakeupTimeAlarmIntent!!.putExtra("vibrator", dataList.get(position).isVibratorOn)
                repeatingWakeupTimeAlarmIntent!!.putExtra("ringtone", dataList.get(position).selectedRingtoneUri.toString())
                // Saturday wakeup PendingIntent under 3256484 plus wakeupPICode.
                repeatingWakeupAlarmPendingIntent = PendingIntent.getBroadcast(context,
                    3256484 + dataList[position].wakeupPICode, repeatingWakeupTimeAlarmIntent!!, PendingIntent.FLAG_IMMUTABLE)
                if (dataList.get(position).isAlarmOn) {
                    Log.d("onceAlarm", "onceAlarm")
                } else {
                    // Weekly repeat from the first Saturday wakeup trigger.
                    repeatingWakeupTimeAlarmManager!!.setRepeating(AlarmManager.RTC_WAKEUP, wakeupCalendar.timeInMillis, AlarmManager.INTERVAL_DAY * 7, repeatingWakeupAlarmPendingIntent)
                }
            }
        }
    }

    /**
     * The count comes from dataList directly, so the delete handler's removeAt has to happen
     * before notifyItemRemoved, as it does.
     */
    override fun getItemCount(): Int {
        return dataList.size
    }

    /**
     * Inner class, so it holds a reference to the adapter. Recycled holders keep these view
     * references and get new text, backgrounds and listeners in onBindViewHolder.
     */
    inner class SleepingTimeViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
        var titleTv: TextView = itemView.findViewById(R.id.title_tv)
        var deleteLi: LinearLayout = itemView.findViewById(R.id.delete_li)
        var sleepTimeAlarmTv: TextView = itemView.findViewById(R.id.sleep_time_alarm_tv)
        var sleepRemainingTimeTv: TextView = itemView.findViewById(R.id.sleep_remaining_time_tv)
        var wakeupTimeAlarmTv: TextView = itemView.findViewById(R.id.wakeup_time_alarm_tv)
        var wakeupRemainingTimeTv: TextView = itemView.findViewById(R.id.wakeup_remaining_time_tv)
        /**
         * Its click listener, not a checked-change listener, drives scheduling and the database
         * write.
         */
        var sleepWakeUpOnOffSw: SwitchCompat = itemView.findViewById(R.id.sleep_wakeup_on_off_sc)
        /**
         * The seven day pads, Sunday first, each with its own select and unselect handler in
         * onBindViewHolder.
         */
        var alarmRepeatSundayLi: LinearLayout = itemView.findViewById(R.id.sunday_li)
        var alarmRepeatMondayLi: LinearLayout = itemView.findViewById(R.id.monday_li)
        var alarmRepeatTuesdayLi: LinearLayout = itemView.findViewById(R.id.tuesday_li)
        var alarmRepeatWednesdayLi: LinearLayout = itemView.findViewById(R.id.wednesday_li)
        var alarmRepeatThursdayLi: LinearLayout = itemView.findViewById(R.id.thursday_li)
        var alarmRepeatFridayLi: LinearLayout = itemView.findViewById(R.id.friday_li)
        var alarmRepeatSaturdayLi: LinearLayout = itemView.findViewById(R.id.saturday_li)
    }
}
