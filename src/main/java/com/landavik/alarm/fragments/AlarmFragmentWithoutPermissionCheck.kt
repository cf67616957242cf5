/*
 * Shows the same alarm list as the permission-checking fragment, but its floating button opens
 * AddAlarmActivity directly, with no write-settings check. onCreate stores the alarm service and a
 * broadcast PendingIntent for AlarmReceiver in this class's own companion fields. onCreateView
 * inflates the shared fragment_alarm layout and tints the button from the saved theme. onResume
 * reloads alarms from the database.
 */
package com.landavik.alarm.fragments

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.landavik.alarm.R
import com.landavik.alarm.activities.AddAlarmActivity
import com.landavik.alarm.adapters.AlarmRvAdapter
import com.landavik.alarm.database.AlarmDBHelper
import com.landavik.alarm.models.AlarmRvModel
import com.landavik.alarm.receivers.AlarmReceiver
import com.google.android.material.floatingactionbutton.FloatingActionButton
import java.util.ArrayList

class AlarmFragmentWithoutPermissionCheck : Fragment() {

    private lateinit var alarmRv: RecyclerView
    private lateinit var alarmDataList: ArrayList<AlarmRvModel>
    private lateinit var alarmAdapter: AlarmRvAdapter
    private lateinit var addAlarmFab: FloatingActionButton

    /**
     * These static fields are separate from AlarmFragment's, though both hold equal objects once
     * their onCreate has run.
     */
    companion object {
        var alarmManager: AlarmManager? = null
        var alarmIntent: Intent? = null
        var alarmPendingIntent: PendingIntent? = null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        alarmManager = requireContext().getSystemService(Context.ALARM_SERVICE) as AlarmManager

        alarmIntent = Intent(requireContext(), AlarmReceiver::class.java)
        // It uses the same receiver class and request code as AlarmFragment, so both fragments get
        // matching PendingIntent tokens from the system.
        alarmPendingIntent = PendingIntent.getBroadcast(requireContext(), 748596, alarmIntent!!, PendingIntent.FLAG_IMMUTABLE)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_alarm, container, false)
        alarmRv = view.findViewById(R.id.alarm_rv)
        addAlarmFab = view.findViewById(R.id.add_alarm_fab)
        // Each tap launches the add screen without checking WRITE_SETTINGS first.
        addAlarmFab.setOnClickListener {
            startActivity(Intent(requireContext(), AddAlarmActivity::class.java))
        }

        // Theme 1 is the default when nothing is saved, and unmatched values keep the layout's
        // tint.
        when(requireContext().getSharedPreferences("MySharedPref",Context.MODE_PRIVATE).getInt("themeNo",1)) {
            1->{
                addAlarmFab.backgroundTintList = ColorStateList.valueOf(
                    ContextCompat.getColor(requireContext(), R.color.grape_violet))
            }
            2->{
                addAlarmFab.backgroundTintList = ColorStateList.valueOf(
                    ContextCompat.getColor(requireContext(), R.color.magenta_pink))
            }
            3->{
                addAlarmFab.backgroundTintList = ColorStateList.valueOf(
                    ContextCompat.getColor(requireContext(), R.color.blue))
            }
        }
        return view
    }

    override fun onResume() {
        super.onResume()
        // This runs after onCreateView, so alarmRv exists. Each resume rebuilds the list and
        // adapter from the database, so new or changed alarms appear.
        alarmDataList = AlarmDBHelper(requireContext()).allListOfAlarm()
        alarmAdapter = AlarmRvAdapter(requireContext(), alarmDataList)
        alarmRv.adapter = alarmAdapter
    }

}
