/*
 * Shows stopwatch laps in a RecyclerView, one row per LapsRvModel, with two text fields per row.
 * Each row's background is picked from the "themeNo" shared preference when its view is created.
 * Binding then only copies the model's two strings into that row's views.
 */
package com.landavik.alarm.adapters

import android.content.Context
import android.content.Context.MODE_PRIVATE
import android.content.SharedPreferences
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.landavik.alarm.R
import com.landavik.alarm.models.LapsRvModel

class LapsRvAdapter(private val context: Context, private val dataList: ArrayList<LapsRvModel>) : RecyclerView.Adapter<LapsRvAdapter.LapsRvViewHolder>() {

    inner class LapsRvViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val numCountTv: TextView = itemView.findViewById(R.id.stop_watch_laps_count_tv)
        val lapsTv: TextView = itemView.findViewById(R.id.stop_watch_laps_tv)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LapsRvViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.laps_single_item_dsg, parent, false)
        // The theme is read here, at view creation, and not in onBindViewHolder. Recycled rows
        // therefore keep the background they were made with, and a changed preference only shows
        // on newly inflated rows.
        val sharedPref : SharedPreferences = context.getSharedPreferences("MySharedPref", MODE_PRIVATE)
        val themeNo = sharedPref.getInt("themeNo", 1)

        // Theme values 1, 2 and 3 each select a drawable. A missing preference counts as 1, and
        // any other number leaves the background from the inflated layout.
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
        return LapsRvViewHolder(view)
    }

    override fun onBindViewHolder(holder: LapsRvViewHolder, position: Int) {
        // The position indexes dataList directly, so it must stay below getItemCount, which
        // reports the same list's size.
        holder.numCountTv.text = dataList[position].lapsNumCount
        holder.lapsTv.text = dataList[position].lapsCount
    }

    override fun getItemCount(): Int {
        return dataList.size
    }


}
