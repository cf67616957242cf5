/*
 * Shows today's date as text above a calendar widget and colours the two panels behind them with
 * the saved theme's half-rounded background. The date string is built once, when the fragment
 * object is constructed. onCreateView finds the views and then writes that string into the text
 * view.
 */
package com.landavik.alarm.fragments

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CalendarView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.landavik.alarm.R
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

class CalendarViewFragment : Fragment() {

    /**
     * The format is day, month and four-digit year separated by dashes, in the device locale. It
     * is evaluated once per instance, so a view that the same instance recreates on a later day
     * still shows the earlier date.
     */
    private var currentDate: String = SimpleDateFormat("dd-MM-yyyy", Locale.getDefault()).format(Date())

    private lateinit var calViewDateLi: LinearLayout
    private lateinit var calViewLi: LinearLayout
    private lateinit var currentDateTv: TextView
    private lateinit var calendar: Calendar
    private lateinit var calendarView: CalendarView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Calendar.getInstance gives a calendar set to the current moment in the default time zone
        // and locale.
        calendar = Calendar.getInstance()

    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_calendar_view, container, false)
        calViewDateLi = view.findViewById(R.id.calendar_view_date_time_li)
        calViewLi = view.findViewById(R.id.calendar_view_linear)
        currentDateTv = view.findViewById(R.id.current_date)
        calendarView = view.findViewById(R.id.calendar_view)

        currentDateTv.text = currentDate
        // themeNo falls back to 1 when absent, and both panels get the same drawable. Values
        // outside 1 to 3 leave the layout's own backgrounds in place.
        when(requireContext().getSharedPreferences("MySharedPref",Context.MODE_PRIVATE).getInt("themeNo",1)) {
            1->{
                calViewDateLi.background = ContextCompat.getDrawable(requireContext(),R.drawable.grape_violet_half_rounded_bg)
                calViewLi.background = ContextCompat.getDrawable(requireContext(),R.drawable.grape_violet_half_rounded_bg)
            }
            2->{
                calViewDateLi.background = ContextCompat.getDrawable(requireContext(),R.drawable.magenta_pink_half_rounded_bg)
                calViewLi.background = ContextCompat.getDrawable(requireContext(),R.drawable.magenta_pink_half_rounded_bg)
            }
            3->{
                calViewDateLi.background = ContextCompat.getDrawable(requireContext(),R.drawable.blue_half_rounded_bg)
                calViewLi.background = ContextCompat.getDrawable(requireContext(),R.drawable.blue_half_rounded_bg)
            }
        }
        return view
    }

}
