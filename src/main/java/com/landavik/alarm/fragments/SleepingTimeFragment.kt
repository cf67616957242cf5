/*
 * Shows the stored sleeping-time alarms in a list and lets the user open a screen to add one.
 * onCreate fills the shared companion fields with the alarm service and two broadcast intents
 * aimed at AlarmReceiver, so other code can read them once a fragment instance exists.
 * onCreateView wires the add button and tints it from the saved theme number. onResume reloads the
 * list from the database each time the screen comes back into view.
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
import com.landavik.alarm.activities.AddSleepingTimeActivity
import com.landavik.alarm.adapters.SleepingTimeRvAdapter
import com.landavik.alarm.database.AlarmDBHelper
import com.landavik.alarm.models.SleepingTimeRvModel
import com.landavik.alarm.receivers.AlarmReceiver
import com.google.android.material.floatingactionbutton.FloatingActionButton

class SleepingTimeFragment : Fragment() {
    private lateinit var sleepingTimeRv: RecyclerView
    private lateinit var sleepingTimeRvAdapter: SleepingTimeRvAdapter
    private lateinit var sleepingTimeDataList: ArrayList<SleepingTimeRvModel>
    private lateinit var addSleepWakeUpAlarmFab: FloatingActionButton

    companion object {
        /**
         * These are kept in the companion, so one set is shared by every instance of this
         * fragment; they stay null until onCreate first runs.
         */
        var alarmManager: AlarmManager? = null
        var sleepingTimeIntent: Intent? = null
        var sleepPendingIntent: PendingIntent? = null
        var wakeupPendingIntent: PendingIntent? = null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        alarmManager = requireContext().getSystemService(Context.ALARM_SERVICE) as AlarmManager
        sleepingTimeIntent = Intent(requireContext(), AlarmReceiver::class.java)
        // The two request codes differ, so the system keeps two separate PendingIntents for the
        // same intent, one for sleep and one for wake-up, which can be scheduled or cancelled
        // independently.
        sleepPendingIntent = PendingIntent.getBroadcast(requireContext(), 748596, sleepingTimeIntent!!, PendingIntent.FLAG_IMMUTABLE)
        wakeupPendingIntent = PendingIntent.getBroadcast(requireContext(), 742546, sleepingTimeIntent!!, PendingIntent.FLAG_IMMUTABLE)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_sleeping_time, container, false)
        this.sleepingTimeRv = view.findViewById(R.id.sleeping_time_rv)
        this.addSleepWakeUpAlarmFab = view.findViewById(R.id.add_sleeping_time_fab)

        addSleepWakeUpAlarmFab.setOnClickListener {
            // No result is passed back; onResume reloads the list when this fragment becomes
            // visible again.
            startActivity(Intent(requireContext(), AddSleepingTimeActivity::class.java))
        }

        val sharedPref = requireContext().getSharedPreferences("MySharedPref", Context.MODE_PRIVATE)
        // A missing key falls back to theme 1, and a value outside 1 to 3 leaves the button's
        // layout tint unchanged.
        val themeNo = sharedPref.getInt("themeNo", 1)

        if (themeNo == 1) {
            addSleepWakeUpAlarmFab.backgroundTintList = ColorStateList.valueOf(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.grape_violet
                )
            )
        } else if (themeNo == 2) {
            addSleepWakeUpAlarmFab.backgroundTintList = ColorStateList.valueOf(
                ContextCompat.getColor(
                    requireContext(), R.color.magenta_pink
                )
            )
        } else if (themeNo == 3) {
            addSleepWakeUpAlarmFab.backgroundTintList = ColorStateList.valueOf(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.blue
                )
            )
        }

        return view
    }

    override fun onResume() {
        super.onResume()
        // The list is rebuilt with a fresh adapter on every resume rather than once in
        // onCreateView, so rows saved while another screen was open show up on return.
        sleepingTimeDataList = AlarmDBHelper(requireContext()).allListOfSleepingTimeAlarm()
        sleepingTimeRvAdapter = SleepingTimeRvAdapter(requireContext(), sleepingTimeDataList)
        sleepingTimeRv.adapter = sleepingTimeRvAdapter
    }
}
