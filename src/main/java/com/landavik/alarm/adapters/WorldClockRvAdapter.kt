/*
 * Shows a list of time zones in a RecyclerView and formats the current date and time in each row's
 * zone when that row is bound. Row backgrounds follow the "themeNo" shared preference at view
 * creation, as in the laps list. The backing list can be swapped through filterList, which redraws
 * every row. The times shown are computed only at bind time, so they are as fresh as the last
 * bind.
 */
package com.landavik.alarm.adapters

import android.annotation.SuppressLint
import android.content.Context
import android.content.Context.MODE_PRIVATE
import android.content.SharedPreferences
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.landavik.alarm.R
import com.landavik.alarm.models.WorldClockRvModel
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.TimeZone

class WorldClockRvAdapter(
    private val context: Context,
    private var dataList: ArrayList<WorldClockRvModel>
) : RecyclerView.Adapter<WorldClockRvAdapter.WorldClockViewHolder>() {

    @SuppressLint("SetTextI18n")
    inner class WorldClockViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val timeZoneNameTv: TextView = itemView.findViewById(R.id.time_zone_name_tv)
        val timeZoneLGmtTV: TextView = itemView.findViewById(R.id.time_zone_l_gmt_tv)
        val timeZoneSGmtTv: TextView = itemView.findViewById(R.id.time_zone_gmt_s_tv)
        val timeZoneDateTv : TextView = itemView.findViewById(R.id.time_zone_date_tv)
        val timeZoneTimeTv : TextView = itemView.findViewById(R.id.time_zone_time_tv)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): WorldClockViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.world_clock_single_item_dsg, parent, false)

        val sharedPref : SharedPreferences = context.getSharedPreferences("MySharedPref", MODE_PRIVATE)
        val themeNo = sharedPref.getInt("themeNo", 1)

        // Values 1 to 3 select a drawable. A missing preference is treated as 1, and any other
        // value keeps the layout's own background.
        when(themeNo)
        {
            1 -> {
                view.background = ContextCompat.getDrawable(context, R.drawable.grape_violet_half_rounded_bg)
            }
            2 -> {
                view.background = ContextCompat.getDrawable(context, R.drawable.magenta_pink_half_rounded_bg)
            }
            3 -> {
                view.background = ContextCompat.getDrawable(context, R.drawable.blue_half_rounded_bg)
            }
        }
        return WorldClockViewHolder(view)
    }

    @SuppressLint("SimpleDateFormat")
    override fun onBindViewHolder(holder: WorldClockViewHolder, position: Int) {
        // The model's timeZoneName is used as a zone ID. TimeZone.getTimeZone falls back to GMT
        // for an ID it does not recognise, so such a row shows GMT time while still displaying the
        // stored name.
        val timeZone = TimeZone.getTimeZone(dataList[position].timeZoneName)
        val calendar = Calendar.getInstance(timeZone)
        // Get hour, minute, and second components of the time

        val hour = String.format("%02d", calendar[Calendar.HOUR_OF_DAY])
        val minute = String.format("%02d", calendar[Calendar.MINUTE])
        val second = String.format("%02d", calendar[Calendar.SECOND])

        // Format the time string
        val time = "$hour:$minute:$second"

        // Get date components
        val day = String.format("%02d", calendar[Calendar.DAY_OF_MONTH])
        // Calendar.MONTH counts from 0, so the +1 turns March (2) into "03".
        val month = String.format("%02d", calendar[Calendar.MONTH] + 1)
        val year = String.format("%02d", calendar[Calendar.YEAR])

        // Format the date string
        val date = "$day:$month:$year"

        try {
            // The formatter gets the same zone as the calendar. Without it, calendar.time, which
            // is an absolute instant, would be printed in the device's default zone instead of the
            // row's.
            val formatter = SimpleDateFormat("HH:mm:ss")
            formatter.timeZone = timeZone

            val formattedTime = formatter.format(calendar.time)

            holder.timeZoneNameTv.text = dataList[position].timeZoneName
            // displayName gives the zone's long name in the default locale, while the shorter GMT
            // text on the next line comes from the model.
            holder.timeZoneLGmtTV.text = calendar.timeZone.displayName
            holder.timeZoneSGmtTv.text = dataList[position].timeZoneGmt

            holder.timeZoneDateTv.text = "Date :    $date"
            holder.timeZoneTimeTv.text = "Time :    $formattedTime"

        } catch (e: ClassNotFoundException) {
            Toast.makeText(context, "Error occurred! Try again later", Toast.LENGTH_SHORT).show()
        }
    }

    override fun getItemCount(): Int {
        return dataList.size
    }

    /**
     * The adapter keeps a reference to the given list rather than copying it. Later changes to
     * that list show up at the next bind, and notifyDataSetChanged rebinds every visible row,
     * which also refreshes their times.
     */
    fun filterList(filterList: ArrayList<WorldClockRvModel>) {
        dataList = filterList
        notifyDataSetChanged()
    }
}
