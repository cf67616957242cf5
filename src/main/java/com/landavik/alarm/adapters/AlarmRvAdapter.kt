/*
 * Binds the stored alarms to a RecyclerView list and turns taps on each row into alarm scheduling,
 * database writes and screen changes. Rows come from dataList, and the edit and weekday listeners
 * also read AlarmDBHelper.allListOfAlarm() at the same position, so both lists are assumed to be
 * in the same order. Each bound row gets listeners for delete, edit, the on/off switch, seven
 * weekday toggles and vibration. Most of these build an Intent for AlarmReceiver, wrap it in a
 * broadcast PendingIntent and ask AlarmManager to set or cancel it. The one-shot alarm uses action
 * "Alarm", while weekday alarms use "repeatingAlarm" with per-day request codes, and a cancel only
 * hits an alarm whose request code and action match the ones it was set with.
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
import com.landavik.alarm.activities.AddAlarmActivity
import com.landavik.alarm.database.AlarmDBHelper
import com.landavik.alarm.models.AlarmRvModel
import com.landavik.alarm.receivers.AlarmReceiver

import java.util.ArrayList
import java.util.Calendar

/**
 * context is used for system services, AlarmDBHelper, drawables, toasts and starting
 * AddAlarmActivity. dataList is changed in place by the delete, edit and switch listeners, and
 * getItemCount follows its size directly.
 */
class AlarmRvAdapter(private val context: Context, private var dataList: ArrayList<AlarmRvModel>) : RecyclerView.Adapter<AlarmRvAdapter.AlarmViewHolder>() {
    /**
     * These fields are shared by every row. Each delete or switch tap overwrites them with the
     * objects it just built, so they hold only the last tap's values and are not read between
     * taps.
     */
    private var alarmManager: AlarmManager? = null
    private var alarmPendingIntent: PendingIntent? = null
    private var alarmIntent: Intent? = null
    /**
     * The weekday toggles share these fields in the same way. onCreateViewHolder also fills the
     * manager, but every toggle fetches it again before using it.
     */
    private var repeatingAlarmManager: AlarmManager? = null
    private var repeatingAlarmPendingIntent: PendingIntent? = null
    private var repeatingAlarmIntent: Intent? = null

    /**
     * Looks up each child view once, when a row is inflated, so onBindViewHolder can rebind
     * recycled rows without searching the layout again.
     */
    class AlarmViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var alarmTitleTv: TextView = itemView.findViewById(R.id.alarm_title_tv)
        var alarmDeleteLi: LinearLayout = itemView.findViewById(R.id.alarm_delete_li)
        var alarmEditLi: LinearLayout = itemView.findViewById(R.id.alarm_edit_li)
        var alarmRingerTimeTv: TextView = itemView.findViewById(R.id.alarm_ringer_time_tv)
        var alarmRemainingTimeTv: TextView = itemView.findViewById(R.id.alarm_remaining_time_tv)
        var alarmOnOffSw: SwitchCompat = itemView.findViewById(R.id.alarm_on_off_sc)
        var alarmRepeatSundayLi: LinearLayout = itemView.findViewById(R.id.sunday_li)
        var alarmRepeatMondayLi: LinearLayout = itemView.findViewById(R.id.monday_li)
        var alarmRepeatTuesdayLi: LinearLayout = itemView.findViewById(R.id.tuesday_li)
        var alarmRepeatWednesdayLi: LinearLayout = itemView.findViewById(R.id.wednesday_li)
        var alarmRepeatThursdayLi: LinearLayout = itemView.findViewById(R.id.thursday_li)
        var alarmRepeatFridayLi: LinearLayout = itemView.findViewById(R.id.friday_li)
        var alarmRepeatSaturdayLi: LinearLayout = itemView.findViewById(R.id.saturday_li)
        var alarmVibratorSw: SwitchCompat = itemView.findViewById(R.id.add_alarm_vibrator_sw)
    }

    /**
     * Inflates one row with attachToRoot set to false, leaving attachment to the RecyclerView. The
     * theme is read only here, so recycled rows keep the background they were inflated with,
     * because binding never resets it.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AlarmViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.alarm_rv_single_item_dsg, parent, false)
        val sharedPreferences = context.getSharedPreferences("MySharedPref", Context.MODE_PRIVATE)
        // themeNo defaults to 1 when unset. Any value other than 1, 2 or 3 leaves the layout's own
        // background.
        when (sharedPreferences.getInt("themeNo", 1)) {
            1 -> view.background = ContextCompat.getDrawable(context, R.drawable.grape_violet_half_rounded_bg)
            2 -> view.background = ContextCompat.getDrawable(context, R.drawable.magenta_pink_half_rounded_bg)
            3 -> view.background = ContextCompat.getDrawable(context, R.drawable.blue_half_rounded_bg)
        }

        repeatingAlarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager

        return AlarmViewHolder(view)
    }

    /**
     * Runs for each row as it appears and again after every notifyDataSetChanged. The listeners
     * below capture this call's position, so they index the right entry only until the list shifts
     * and the row is rebound.
     */
    override fun onBindViewHolder(holder: AlarmViewHolder, position: Int) {
        holder.alarmTitleTv.text = dataList[position].alarmTitle
        holder.alarmDeleteLi.setOnClickListener {
            // adapterPosition is NO_POSITION while the row is being removed, so a second tap
            // during the removal does nothing.
            if (holder.adapterPosition != RecyclerView.NO_POSITION) {
                alarmIntent = Intent(context, AlarmReceiver::class.java)
                alarmIntent!!.action = "Alarm"
                alarmIntent!!.let {
                    it.putExtra("title", dataList[holder.adapterPosition].alarmTitle)
                    it.putExtra("vibrator", dataList[holder.adapterPosition].isVibratorOn)
                    it.putExtra("ringtone", dataList[holder.adapterPosition].selectedRingtoneUri.toString())
                }
                // PendingIntent matching compares request code, action and component but ignores
                // extras (Intent.filterEquals), so the extras above do not affect which alarm is
                // cancelled. Here the request code is alarmId and the action is "Alarm".
                alarmPendingIntent = PendingIntent.getBroadcast(context, dataList[holder.adapterPosition].alarmId, alarmIntent!!, PendingIntent.FLAG_IMMUTABLE)
                alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
                alarmManager!!.cancel(alarmPendingIntent)
                Log.e("AlarmID", dataList[holder.adapterPosition].alarmId.toString())
                // The row's weekday repeats go with it, each rebuilt as its day toggle sets it.
                for (dayCode in intArrayOf(74845596, 79845596, 74845256, 74005596, 74845806, 74000596, 74845116))
                    // Each day's code plus alarmPICode must equal the request code its toggle used
                    // below, with action "repeatingAlarm". The Intent needs no extras because
                    // matching ignores them.
                    alarmManager!!.cancel(PendingIntent.getBroadcast(context, dayCode + dataList[holder.adapterPosition].alarmPICode,
                        Intent(context, AlarmReceiver::class.java).setAction("repeatingAlarm"), PendingIntent.FLAG_IMMUTABLE))

                // The database row is deleted by alarmId before the list entry is removed.
                AlarmDBHelper(context).deleteAlarm(dataList[holder.adapterPosition].alarmId.toString())
                // removeAt shifts later entries down by one. holder.adapterPosition still reports
                // the index the row was bound at, because no change has been announced yet, so the
                // next call names the removed slot.
                dataList.removeAt(holder.adapterPosition)
                notifyItemRemoved(holder.adapterPosition)
                // Rebinding every row gives the listeners of rows below the removed one their new,
                // shifted positions. Without this they would keep indexing by their old positions.
                notifyDataSetChanged()

                Log.e("Delete", dataList.size.toString())
                Toast.makeText(context, "Alarm deleted", Toast.LENGTH_SHORT).show()
            }

        }

        // Converts the 24-hour setHours to 12-hour form: 0 becomes 12, 13 to 23 lose 12, and 1 to
        // 12 stay as they are. For example, 0 gives 12, 12 stays 12 and 15 gives 3.
        var alarmHours = dataList[position].setHours
        if (alarmHours > 11) {
            if (alarmHours > 12) {
                alarmHours -= 12
            }
        } else if (alarmHours == 0) {
            alarmHours = 12
        }

        // am/pm is taken from the unconverted hour, so 12 shows pm and 0 shows am. Minutes are
        // zero-padded, so hour 19 and minute 5 show "7:05 pm".
        holder.alarmRingerTimeTv.text = "$alarmHours:${String.format("%02d", dataList[position].setMinutes)} " + if (dataList[position].setHours < 12) "am" else "pm"

        // Opens AddAlarmActivity with this row's stored values as extras.
        holder.alarmEditLi.setOnClickListener {
            val intent = Intent(context, AddAlarmActivity::class.java)

            // Reloads the row from the database first, because the weekday toggles write only
            // there. It takes the database entry at the same index, which relies on
            // allListOfAlarm() returning rows in dataList's order.
            dataList[holder.adapterPosition] = AlarmDBHelper(context).allListOfAlarm()[holder.adapterPosition]

            val alarmId = dataList[holder.adapterPosition].alarmId
            val setHours = dataList[holder.adapterPosition].setHours
            val setMinutes = dataList[holder.adapterPosition].setMinutes
            val alarmTitle = dataList[holder.adapterPosition].alarmTitle
            val alarmRepeatMonday = dataList[holder.adapterPosition].monday
            val alarmRepeatTuesday = dataList[holder.adapterPosition].tuesday
            val alarmRepeatWednesday = dataList[holder.adapterPosition].wednesday
            val alarmRepeatThursday = dataList[holder.adapterPosition].thursday
            val alarmRepeatFriday = dataList[holder.adapterPosition].friday
            val alarmRepeatSaturday = dataList[holder.adapterPosition].saturday
            val alarmRepeatSunday = dataList[holder.adapterPosition].sunday

            // These extra keys are what AddAlarmActivity has to read. isAlarmOn, vibration and
            // ringtone are not passed.
            intent.putExtra("id", alarmId)
            Log.e("Hours", dataList[holder.adapterPosition].toString())
            intent.putExtra("hours", setHours)
            intent.putExtra("minutes", setMinutes)
            intent.putExtra("name", alarmTitle)
            intent.putExtra("monday", alarmRepeatMonday)
            intent.putExtra("tuesday", alarmRepeatTuesday)
            intent.putExtra("wednesday", alarmRepeatWednesday)
            intent.putExtra("thursday", alarmRepeatThursday)
            intent.putExtra("friday", alarmRepeatFriday)
            intent.putExtra("saturday", alarmRepeatSaturday)
            intent.putExtra("sunday", alarmRepeatSunday)

            it.context.startActivity(intent)
            // startActivity returns before the other screen has done anything, so this only
            // rebinds rows with the entry refreshed above.
            notifyDataSetChanged()
        }

        //alarm remaining time
        val currentAlarmTime = Calendar.getInstance()

        // Today's date with the alarm's hour and minute. Seconds and milliseconds stay those of
        // the moment it was created, so the gap below counts whole minutes.
        val createdAlarmTime = Calendar.getInstance()
        createdAlarmTime[Calendar.HOUR_OF_DAY] = dataList[position].setHours
        createdAlarmTime[Calendar.MINUTE] = dataList[position].setMinutes

        // A time already past today moves to tomorrow. The current minute is not before now,
        // because this Calendar was made just after currentAlarmTime, so it shows 0 hours 0
        // minutes.
        if (createdAlarmTime.before(currentAlarmTime)) {
            createdAlarmTime.add(Calendar.DAY_OF_MONTH, 1)
        }

        // Integer division truncates. At 22:30 with a 07:00 alarm, millis is 30,600,000, hours is
        // 8 and minutes is 510 - 480 = 30.
        val millis = createdAlarmTime.timeInMillis - currentAlarmTime.timeInMillis
        val hours = millis / (1000 * 60 * 60)
        val minutes = millis / (1000 * 60) - hours * 60

        // Computed only at bind time, so the text does not count down until the row is bound
        // again.
        holder.alarmRemainingTimeTv.text = "Alarm in $hours hours $minutes minutes"

        // isChecked is set before the listener is attached, and click listeners do not fire for
        // programmatic changes, so binding schedules nothing.
        holder.alarmOnOffSw.isChecked = dataList[position].isAlarmOn
        // The switch has already toggled when this runs, so isChecked holds the new state.
        holder.alarmOnOffSw.setOnClickListener {
            val targetTime = Calendar.getInstance()
            if (dataList.size >= position) {
                targetTime[Calendar.HOUR_OF_DAY] = dataList[position].setHours
                targetTime[Calendar.MINUTE] = dataList[position].setMinutes
                // Milliseconds are not cleared, so the alarm time keeps the milliseconds of the
                // tap.
                targetTime[Calendar.SECOND] = 0
            }
            // A past time moves one day ahead. A tap at 09:00 for an 08:30 alarm schedules 08:30
            // tomorrow.
            if (targetTime.before(Calendar.getInstance())) {
                targetTime.add(Calendar.DATE, 1);
            }

            alarmIntent = Intent(context, AlarmReceiver::class.java)
            alarmIntent!!.action = "Alarm"
            alarmIntent!!.let {
                it.putExtra("title", dataList[position].alarmTitle)
                // The one-shot alarm sends "time" as epoch milliseconds in a string. The weekday
                // alarms below send Date.toString() text under the same key.
                it.putExtra("time", targetTime.timeInMillis.toString())
                it.putExtra("vibrator", dataList[position].isVibratorOn)
                it.putExtra("ringtone", dataList[position].selectedRingtoneUri.toString())
            }
            // FLAG_UPDATE_CURRENT replaces the extras of an existing matching PendingIntent, so a
            // reschedule carries the current title, time and ringtone. The request code is
            // alarmPICode.
            alarmPendingIntent = PendingIntent.getBroadcast(context, dataList[position].alarmPICode, alarmIntent!!, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)
            alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager

            if (holder.alarmOnOffSw.isChecked) {
                // setAlarmClock fires exactly and uses the same PendingIntent as the
                // AlarmClockInfo's show intent. Setting it again with a matching PendingIntent
                // replaces the earlier alarm.
                alarmManager!!.setAlarmClock(AlarmManager.AlarmClockInfo(targetTime.timeInMillis, alarmPendingIntent), alarmPendingIntent)
            } else
                alarmManager!!.cancel(alarmPendingIntent)
            // The new state is saved by alarmId whether the alarm was set or cancelled.
            AlarmDBHelper(context).updateAlarmSingleColumn(dataList[position].alarmId.toString(), "isAlarmOn", holder.alarmOnOffSw.isChecked)
            // The weekday toggles read the switch's state from dataList.
            dataList[position] = dataList[position].copy(isAlarmOn = holder.alarmOnOffSw.isChecked)
        }

        // Day backgrounds are reset from dataList on every bind, so a recycled row does not keep
        // the previous row's highlight.
        if (dataList[position].sunday)
            holder.alarmRepeatSundayLi.background = ResourcesCompat.getDrawable(context.resources, R.drawable.days_selected_bg, context.theme)
        else
            holder.alarmRepeatSundayLi.background = ResourcesCompat.getDrawable(context.resources, R.drawable.days_un_selected_bg, context.theme)
        // Each weekday toggle builds its PendingIntent from a fixed request code for that day,
        // offset by the row's alarmPICode, plus the action "repeatingAlarm", so each row's Sunday
        // toggle sets and cancels its own alarm.
        holder.alarmRepeatSundayLi.setOnClickListener { view ->
            val targetTime = Calendar.getInstance()
            // Setting DAY_OF_WEEK keeps the Calendar in its current week as the locale defines it,
            // so the day can land before today. On a Wednesday in a week that starts on Sunday,
            // this gives last Sunday.
            targetTime[Calendar.DAY_OF_WEEK] = Calendar.SUNDAY
            targetTime[Calendar.HOUR_OF_DAY] = dataList[position].setHours
            targetTime[Calendar.MINUTE] = dataList[position].setMinutes
            targetTime[Calendar.SECOND] = 0
            // Adding one week is enough because the chosen day lies in the current week. A past
            // time moves to the same weekday next week.
            if (targetTime.before(Calendar.getInstance())) {
                targetTime.add(Calendar.DATE, 7);
            }
            // Shows the computed first time as Date.toString() text.
            Toast.makeText(context, targetTime.time.toString(), Toast.LENGTH_LONG).show()

            repeatingAlarmIntent = Intent(context, AlarmReceiver::class.java)
            repeatingAlarmIntent!!.action = "repeatingAlarm"
            repeatingAlarmIntent!!.let {
                it.putExtra("title", dataList[position].alarmTitle)
                it.putExtra("time", targetTime.time.toString())
                it.putExtra("vibrator", dataList[position].isVibratorOn)
                it.putExtra("ringtone", dataList[position].selectedRingtoneUri.toString())
            }
            // Without FLAG_UPDATE_CURRENT, an existing matching PendingIntent keeps its original
            // extras. The receiver may therefore get the title and time from when this day was
            // first set.
            repeatingAlarmPendingIntent = PendingIntent.getBroadcast(context, 74845596 + dataList[position].alarmPICode, repeatingAlarmIntent!!, PendingIntent.FLAG_IMMUTABLE)

            repeatingAlarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
            // The current state is read from the database, not dataList, because these toggles
            // update only the database. Reading by position relies on both lists having the same
            // order.
            val isRepeatingDay =  AlarmDBHelper(context).allListOfAlarm()[position].sunday
            if (isRepeatingDay){
                // Turning a day off swaps the background, writes false and cancels the matching
                // weekly alarm, whatever the value of isAlarmOn.
                view.background = ResourcesCompat.getDrawable(context.resources, R.drawable.days_un_selected_bg, context.theme)
                AlarmDBHelper(context).updateAlarmSingleColumn(dataList[position].alarmId.toString(), "sunday", false)
                repeatingAlarmManager!!.cancel(repeatingAlarmPendingIntent)
            }
            else{
                view.background = ResourcesCompat.getDrawable(context.resources, R.drawable.days_selected_bg, context.theme)
                AlarmDBHelper(context).updateAlarmSingleColumn(dataList[position].alarmId.toString(), "sunday", true)
                // When the row's switch is on, a newly chosen day is only saved and logged. The
                // weekly alarm is set only while the switch is off.
                if (dataList[position].isAlarmOn){
                    Log.d("onceAlarm", "onceAlarm")
                }
                else{
                    // setRepeating uses a week, so after the first weekday occurrence this fires
                    // on that weekday again. Since API 19 repeating alarms are inexact, and the
                    // system may shift delivery to batch it with other alarms.
                    repeatingAlarmManager!!.setRepeating(AlarmManager.RTC_WAKEUP, targetTime.timeInMillis,
                        AlarmManager.INTERVAL_DAY * 7, repeatingAlarmPendingIntent)
                }
            }
        }

        if (dataList[position].monday)
            holder.alarmRepeatMondayLi.background = ResourcesCompat.getDrawable(context.resources, R.drawable.days_selected_bg, context.theme)
        else
            holder.alarmRepeatMondayLi.background = ResourcesCompat.getDrawable(context.resources, R.drawable.days_un_selected_bg, context.theme)

        // Mirrors the Sunday toggle with Calendar.MONDAY, the monday column and its own base
        // request code. That code must stay equal to Monday's code in the delete loop.
        holder.alarmRepeatMondayLi.setOnClickListener { view ->
            val targetTime = Calendar.getInstance()
            targetTime[Calendar.DAY_OF_WEEK] = Calendar.MONDAY
            targetTime[Calendar.HOUR_OF_DAY] = dataList[position].setHours
            targetTime[Calendar.MINUTE] = dataList[position].setMinutes
            targetTime[Calendar.SECOND] = 0
            if (targetTime.before(Calendar.getInstance())) {
                targetTime.add(Calendar.DATE, 7);
            }
            Toast.makeText(context, targetTime.time.toString(), Toast.LENGTH_LONG).show()

            repeatingAlarmIntent = Intent(context, AlarmReceiver::class.java)
            repeatingAlarmIntent!!.action = "repeatingAlarm"
            repeatingAlarmIntent!!.let {
                it.putExtra("title", dataList[position].alarmTitle)
                it.putExtra("time", targetTime.time.toString())
                it.putExtra("vibrator", dataList[position].isVibratorOn)
                it.putExtra("ringtone", dataList[position].selectedRingtoneUri.toString())
            }
            repeatingAlarmPendingIntent = PendingIntent.getBroadcast(context, 79845596 + dataList[position].alarmPICode, repeatingAlarmIntent!!, PendingIntent.FLAG_IMMUTABLE)

            repeatingAlarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
            val isRepeatingDay =  AlarmDBHelper(context).allListOfAlarm()[position].monday
            if (isRepeatingDay){
                view.background = ResourcesCompat.getDrawable(context.resources, R.drawable.days_un_selected_bg, context.theme)
                AlarmDBHelper(context).updateAlarmSingleColumn(dataList[position].alarmId.toString(), "monday", false)
                repeatingAlarmManager!!.cancel(repeatingAlarmPendingIntent)
            }
            else{
                view.background = ResourcesCompat.getDrawable(context.resources, R.drawable.days_selected_bg, context.theme)
                AlarmDBHelper(context).updateAlarmSingleColumn(dataList[position].alarmId.toString(), "monday", true)
                if (dataList[position].isAlarmOn){
                    Log.d("onceAlarm", "onceAlarm")
                }
                else{
                    repeatingAlarmManager!!.setRepeating(AlarmManager.RTC_WAKEUP, targetTime.timeInMillis,
                        AlarmManager.INTERVAL_DAY * 7, repeatingAlarmPendingIntent)
                }
            }
        }

        if (dataList[position].tuesday)
            holder.alarmRepeatTuesdayLi.background = ResourcesCompat.getDrawable(context.resources, R.drawable.days_selected_bg, context.theme)
        else
            holder.alarmRepeatTuesdayLi.background = ResourcesCompat.getDrawable(context.resources, R.drawable.days_un_selected_bg, context.theme)

        // Same steps as the Sunday toggle, for Tuesday.
        holder.alarmRepeatTuesdayLi.setOnClickListener { view ->
            val targetTime = Calendar.getInstance()
            targetTime[Calendar.DAY_OF_WEEK] = Calendar.TUESDAY
            targetTime[Calendar.HOUR_OF_DAY] = dataList[position].setHours
            targetTime[Calendar.MINUTE] = dataList[position].setMinutes
            targetTime[Calendar.SECOND] = 0
            if (targetTime.before(Calendar.getInstance())) {
                targetTime.add(Calendar.DATE, 7);
            }
            Toast.makeText(context, targetTime.time.toString(), Toast.LENGTH_LONG).show()

            repeatingAlarmIntent = Intent(context, AlarmReceiver::class.java)
            repeatingAlarmIntent!!.action = "repeatingAlarm"
            repeatingAlarmIntent!!.let {
                it.putExtra("title", dataList[position].alarmTitle)
                it.putExtra("time", targetTime.time.toString())
                it.putExtra("vibrator", dataList[position].isVibratorOn)
                it.putExtra("ringtone", dataList[position].selectedRingtoneUri.toString())
            }
            // Tuesday's code plus alarmPICode must stay distinct from every other day's code for
            // the same row. Otherwise two days would share one PendingIntent, and turning one off
            // would cancel the other.
            repeatingAlarmPendingIntent = PendingIntent.getBroadcast(context, 74845256 + dataList[position].alarmPICode, repeatingAlarmIntent!!, PendingIntent.FLAG_IMMUTABLE)

            repeatingAlarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
            val isRepeatingDay =  AlarmDBHelper(context).allListOfAlarm()[position].tuesday
            if (isRepeatingDay){
                view.background = ResourcesCompat.getDrawable(context.resources, R.drawable.days_un_selected_bg, context.theme)
                AlarmDBHelper(context).updateAlarmSingleColumn(dataList[position].alarmId.toString(), "tuesday", false)
                repeatingAlarmManager!!.cancel(repeatingAlarmPendingIntent)
            }
            else{
                view.background = ResourcesCompat.getDrawable(context.resources, R.drawable.days_selected_bg, context.theme)
                AlarmDBHelper(context).updateAlarmSingleColumn(dataList[position].alarmId.toString(), "tuesday", true)
                if (dataList[position].isAlarmOn){
                    Log.d("onceAlarm", "onceAlarm")
                }
                else{
                    repeatingAlarmManager!!.setRepeating(AlarmManager.RTC_WAKEUP, targetTime.timeInMillis,
                        AlarmManager.INTERVAL_DAY * 7, repeatingAlarmPendingIntent)
                }
            }
        }

        if (dataList[position].wednesday)
            holder.alarmRepeatWednesdayLi.background = ResourcesCompat.getDrawable(context.resources, R.drawable.days_selected_bg, context.theme)
        else
            holder.alarmRepeatWednesdayLi.background = ResourcesCompat.getDrawable(context.resources, R.drawable.days_un_selected_bg, context.theme)
        holder.alarmRepeatWednesdayLi.setOnClickListener { view ->
            val targetTime = Calendar.getInstance()
            // On Friday at 10:00 with 07:30 set, this lands on Wednesday of the current week,
            // which is past, so it moves to next Wednesday at 07:30:00.
            targetTime[Calendar.DAY_OF_WEEK] = Calendar.WEDNESDAY
            targetTime[Calendar.HOUR_OF_DAY] = dataList[position].setHours
            targetTime[Calendar.MINUTE] = dataList[position].setMinutes
            targetTime[Calendar.SECOND] = 0
            if (targetTime.before(Calendar.getInstance())) {
                targetTime.add(Calendar.DATE, 7);
            }
            Toast.makeText(context, targetTime.time.toString(), Toast.LENGTH_LONG).show()

            repeatingAlarmIntent = Intent(context, AlarmReceiver::class.java)
            repeatingAlarmIntent!!.action = "repeatingAlarm"
            repeatingAlarmIntent!!.let {
                it.putExtra("title", dataList[position].alarmTitle)
                it.putExtra("time", targetTime.time.toString())
                it.putExtra("vibrator", dataList[position].isVibratorOn)
                it.putExtra("ringtone", dataList[position].selectedRingtoneUri.toString())
            }
            repeatingAlarmPendingIntent = PendingIntent.getBroadcast(context, 74005596 + dataList[position].alarmPICode, repeatingAlarmIntent!!, PendingIntent.FLAG_IMMUTABLE)

            repeatingAlarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
            val isRepeatingDay =  AlarmDBHelper(context).allListOfAlarm()[position].wednesday
            if (isRepeatingDay){
                view.background = ResourcesCompat.getDrawable(context.resources, R.drawable.days_un_selected_bg, context.theme)
                AlarmDBHelper(context).updateAlarmSingleColumn(dataList[position].alarmId.toString(), "wednesday", false)
                repeatingAlarmManager!!.cancel(repeatingAlarmPendingIntent)
            }
            else{
                view.background = ResourcesCompat.getDrawable(context.resources, R.drawable.days_selected_bg, context.theme)
                AlarmDBHelper(context).updateAlarmSingleColumn(dataList[position].alarmId.toString(), "wednesday", true)
                if (dataList[position].isAlarmOn){
                    Log.d("onceAlarm", "onceAlarm")
                }
                else{
                    repeatingAlarmManager!!.setRepeating(AlarmManager.RTC_WAKEUP, targetTime.timeInMillis,
                        AlarmManager.INTERVAL_DAY * 7, repeatingAlarmPendingIntent)
                }
            }
        }

        if (dataList[position].thursday)
            holder.alarmRepeatThursdayLi.background = ResourcesCompat.getDrawable(context.resources, R.drawable.days_selected_bg, context.theme)
        else
            holder.alarmRepeatThursdayLi.background = ResourcesCompat.getDrawable(context.resources, R.drawable.days_un_selected_bg, context.theme)
        holder.alarmRepeatThursdayLi.setOnClickListener { view ->
            val targetTime = Calendar.getInstance()
            targetTime[Calendar.DAY_OF_WEEK] = Calendar.THURSDAY
            targetTime[Calendar.HOUR_OF_DAY] = dataList[position].setHours
            targetTime[Calendar.MINUTE] = dataList[position].setMinutes
            targetTime[Calendar.SECOND] = 0
            if (targetTime.before(Calendar.getInstance())) {
                targetTime.add(Calendar.DATE, 7);
            }
            Toast.makeText(context, targetTime.time.toString(), Toast.LENGTH_LONG).show()

            repeatingAlarmIntent = Intent(context, AlarmReceiver::class.java)
            repeatingAlarmIntent!!.action = "repeatingAlarm"
            repeatingAlarmIntent!!.let {
                it.putExtra("title", dataList[position].alarmTitle)
                it.putExtra("time", targetTime.time.toString())
                it.putExtra("vibrator", dataList[position].isVibratorOn)
                it.putExtra("ringtone", dataList[position].selectedRingtoneUri.toString())
            }
            repeatingAlarmPendingIntent = PendingIntent.getBroadcast(context, 74845806 + dataList[position].alarmPICode, repeatingAlarmIntent!!, PendingIntent.FLAG_IMMUTABLE)

            repeatingAlarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
            // Two quick taps flip the day twice, because each tap rereads the value the previous
            // tap wrote.
            val isRepeatingDay =  AlarmDBHelper(context).allListOfAlarm()[position].thursday
            if (isRepeatingDay){
                view.background = ResourcesCompat.getDrawable(context.resources, R.drawable.days_un_selected_bg, context.theme)
                AlarmDBHelper(context).updateAlarmSingleColumn(dataList[position].alarmId.toString(), "thursday", false)
                repeatingAlarmManager!!.cancel(repeatingAlarmPendingIntent)
            }
            else{
                view.background = ResourcesCompat.getDrawable(context.resources, R.drawable.days_selected_bg, context.theme)
                AlarmDBHelper(context).updateAlarmSingleColumn(dataList[position].alarmId.toString(), "thursday", true)
                if (dataList[position].isAlarmOn){
                    Log.d("onceAlarm", "onceAlarm")
                }
                else{
                    repeatingAlarmManager!!.setRepeating(AlarmManager.RTC_WAKEUP, targetTime.timeInMillis,
                        AlarmManager.INTERVAL_DAY * 7, repeatingAlarmPendingIntent)
                }
            }
        }

        if (dataList[position].friday)
            holder.alarmRepeatFridayLi.background = ResourcesCompat.getDrawable(context.resources, R.drawable.days_selected_bg, context.theme)
        else
            holder.alarmRepeatFridayLi.background = ResourcesCompat.getDrawable(context.resources, R.drawable.days_un_selected_bg, context.theme)
        holder.alarmRepeatFridayLi.setOnClickListener { view ->
            val targetTime = Calendar.getInstance()
            targetTime[Calendar.DAY_OF_WEEK] = Calendar.FRIDAY
            targetTime[Calendar.HOUR_OF_DAY] = dataList[position].setHours
            targetTime[Calendar.MINUTE] = dataList[position].setMinutes
            targetTime[Calendar.SECOND] = 0
            if (targetTime.before(Calendar.getInstance())) {
                targetTime.add(Calendar.DATE, 7);
            }
            Toast.makeText(context, targetTime.time.toString(), Toast.LENGTH_LONG).show()

            repeatingAlarmIntent = Intent(context, AlarmReceiver::class.java)
            repeatingAlarmIntent!!.action = "repeatingAlarm"
            repeatingAlarmIntent!!.let {
                it.putExtra("title", dataList[position].alarmTitle)
                it.putExtra("time", targetTime.time.toString())
                it.putExtra("vibrator", dataList[position].isVibratorOn)
                it.putExtra("ringtone", dataList[position].selectedRingtoneUri.toString())
            }
            repeatingAlarmPendingIntent = PendingIntent.getBroadcast(context, 74000596 + dataList[position].alarmPICode, repeatingAlarmIntent!!, PendingIntent.FLAG_IMMUTABLE)

            repeatingAlarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
            val isRepeatingDay =  AlarmDBHelper(context).allListOfAlarm()[position].friday
            if (isRepeatingDay){
                view.background = ResourcesCompat.getDrawable(context.resources, R.drawable.days_un_selected_bg, context.theme)
                AlarmDBHelper(context).updateAlarmSingleColumn(dataList[position].alarmId.toString(), "friday", false)
                repeatingAlarmManager!!.cancel(repeatingAlarmPendingIntent)
            }
            else{
                view.background = ResourcesCompat.getDrawable(context.resources, R.drawable.days_selected_bg, context.theme)
                AlarmDBHelper(context).updateAlarmSingleColumn(dataList[position].alarmId.toString(), "friday", true)
                if (dataList[position].isAlarmOn){
                    Log.d("onceAlarm", "onceAlarm")
                }
                else{
                    // RTC_WAKEUP uses wall-clock time and wakes the device. The 7-day shift above
                    // keeps the first trigger in the future, so it does not fire at once.
                    repeatingAlarmManager!!.setRepeating(AlarmManager.RTC_WAKEUP, targetTime.timeInMillis,
                        AlarmManager.INTERVAL_DAY * 7, repeatingAlarmPendingIntent)
                }
            }
        }

        if (dataList[position].saturday)
            holder.alarmRepeatSaturdayLi.background = ResourcesCompat.getDrawable(context.resources, R.drawable.days_selected_bg, context.theme)
        else
            holder.alarmRepeatSaturdayLi.background = ResourcesCompat.getDrawable(context.resources, R.drawable.days_un_selected_bg, context.theme)
        // Like the other toggles, this listener keeps the position captured at bind time, and it
        // uses that position for both dataList and allListOfAlarm() until the row is rebound.
        holder.alarmRepeatSaturdayLi.setOnClickListener { view ->
            val targetTime = Calendar.getInstance()
            targetTime[Calendar.DAY_OF_WEEK] = Calendar.SATURDAY
            targetTime[Calendar.HOUR_OF_DAY] = dataList[position].setHours
            targetTime[Calendar.MINUTE] = dataList[position].setMinutes
            targetTime[Calendar.SECOND] = 0
            if (targetTime.before(Calendar.getInstance())) {
                targetTime.add(Calendar.DATE, 7);
            }
            Toast.makeText(context, targetTime.time.toString(), Toast.LENGTH_LONG).show()

            repeatingAlarmIntent = Intent(context, AlarmReceiver::class.java)
            repeatingAlarmIntent!!.action = "repeatingAlarm"
            repeatingAlarmIntent!!.let {
                it.putExtra("title", dataList[position].alarmTitle)
                it.putExtra("time", targetTime.time.toString())
                it.putExtra("vibrator", dataList[position].isVibratorOn)
                it.putExtra("ringtone", dataList[position].selectedRingtoneUri.toString())
            }
            repeatingAlarmPendingIntent = PendingIntent.getBroadcast(context, 74845116 + dataList[position].alarmPICode, repeatingAlarmIntent!!, PendingIntent.FLAG_IMMUTABLE)

            repeatingAlarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
            val isRepeatingDay =  AlarmDBHelper(context).allListOfAlarm()[position].saturday
            if (isRepeatingDay){
                view.background = ResourcesCompat.getDrawable(context.resources, R.drawable.days_un_selected_bg, context.theme)
                AlarmDBHelper(context).updateAlarmSingleColumn(dataList[position].alarmId.toString(), "saturday", false)
                repeatingAlarmManager!!.cancel(repeatingAlarmPendingIntent)
            }
            else{
                view.background = ResourcesCompat.getDrawable(context.resources, R.drawable.days_selected_bg, context.theme)
                AlarmDBHelper(context).updateAlarmSingleColumn(dataList[position].alarmId.toString(), "saturday", true)
                if (dataList[position].isAlarmOn){
                    Log.d("onceAlarm", "onceAlarm")
                }
                else{
                    repeatingAlarmManager!!.setRepeating(AlarmManager.RTC_WAKEUP, targetTime.timeInMillis,
                        AlarmManager.INTERVAL_DAY * 7, repeatingAlarmPendingIntent)
                }
            }
        }

        // Set before the listener is attached, so binding writes nothing to the database.
        holder.alarmVibratorSw.isChecked = dataList[position].isVibratorOn
        // Writes only the database column. dataList keeps the old isVibratorOn until the row is
        // refreshed, and alarms already scheduled keep the vibrator extra they were built with.
        holder.alarmVibratorSw.setOnClickListener {
            AlarmDBHelper(context).updateAlarmSingleColumn(dataList[position].alarmId.toString(), "isVibratorOn", holder.alarmVibratorSw.isChecked)
        }
    }

    /**
     * Follows dataList directly, so a removal must change dataList before the notify calls, as
     * delete does.
     */
    override fun getItemCount(): Int {
        return dataList.size
    }
}
