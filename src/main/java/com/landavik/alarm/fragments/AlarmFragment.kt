/*
 * Shows the saved alarms in a list and opens the add-alarm screen from a floating button, but only
 * when the app may write system settings. onCreate fills the companion fields with the alarm
 * service and a broadcast PendingIntent aimed at AlarmReceiver. onCreateView inflates the layout,
 * wires up the button and tints it from the saved theme. onResume reloads the alarms from the
 * database into a new adapter each time.
 */
package com.landavik.alarm.fragments

import android.app.AlarmManager
import android.app.AlertDialog
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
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

class AlarmFragment : Fragment() {

    private lateinit var alarmRv: RecyclerView
    private lateinit var alarmDataList: ArrayList<AlarmRvModel>
    private lateinit var alarmAdapter: AlarmRvAdapter
    private lateinit var addAlarmFab: FloatingActionButton

    /**
     * Request code sent with the write-settings screen launch, which tags that launch.
     */
    private val WRITE_SETTINGS_REQUEST_CODE = 101

    /**
     * Companion fields are static, so there is one copy for all instances. Each onCreate
     * overwrites them, and they stay null until the first instance is created.
     */
    companion object {
        var alarmManager: AlarmManager? = null
        var alarmIntent: Intent? = null
        var alarmPendingIntent: PendingIntent? = null
        var writePermission:Boolean = false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        alarmManager = requireContext().getSystemService(Context.ALARM_SERVICE) as AlarmManager

        alarmIntent = Intent(requireContext(), AlarmReceiver::class.java)
        // A fixed request code with an equal intent makes each call return the same PendingIntent
        // token rather than a new one. FLAG_IMMUTABLE stops later senders from filling in or
        // changing the intent.
        alarmPendingIntent = PendingIntent.getBroadcast(requireContext(), 748596, alarmIntent!!, PendingIntent.FLAG_IMMUTABLE)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_alarm, container, false)
        // The flag is refreshed here, each time the view is created, and again on each tap of the
        // add button.
        checkWritePermission()
        alarmRv = view.findViewById(R.id.alarm_rv)
        addAlarmFab = view.findViewById(R.id.add_alarm_fab)
        addAlarmFab.setOnClickListener {
            checkWritePermission()
            if (writePermission){
                startActivity(Intent(requireContext(), AddAlarmActivity::class.java))
            }
            else{
                val alertDialogBuilder = AlertDialog.Builder(requireContext())
                alertDialogBuilder.setTitle("Permission Required")
                alertDialogBuilder.setMessage("Please grant the WRITE_SETTINGS permission to run the app.")
                alertDialogBuilder.setPositiveButton("Open Settings") { _, _ ->
                    val intent = Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS)
                    // The package: URI opens the settings page for this app alone instead of the
                    // full app list.
                    intent.data = Uri.parse("package:${requireActivity().packageName}")
                    startActivityForResult(intent, WRITE_SETTINGS_REQUEST_CODE)
                }
                alertDialogBuilder.setNegativeButton("Cancel") { _, _ ->
                    writePermission = false
                }
                alertDialogBuilder.show()
            }

        }

        // themeNo defaults to 1 when it was never saved, which gives the grape violet tint. Any
        // value other than 1, 2 or 3 leaves the tint that the layout sets.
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
        // Alarms are reloaded on every resume, so alarms saved in AddAlarmActivity show up on
        // return, and a fresh adapter replaces the old one. alarmRv is already set because
        // onCreateView runs before onResume.
        alarmDataList = AlarmDBHelper(requireContext()).allListOfAlarm()
        alarmAdapter = AlarmRvAdapter(requireContext(), alarmDataList)
            alarmRv.adapter = alarmAdapter
    }

    private fun checkWritePermission() {
        // canWrite reports whether the user has granted this app the special WRITE_SETTINGS
        // access, which is given on a settings screen rather than through a runtime prompt.
        if (Settings.System.canWrite(requireContext())) {
            writePermission = true
        } else {
            writePermission = false
        }
    }
}
