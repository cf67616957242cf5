/*
 * Shows five daily prayer times for a city, fetched through Retrofit, stores them in a local
 * database table, and lets the user arm or disarm a system alarm for each prayer. The logic sits
 * in onCreateView: it binds the views, fills them from the first stored row if one exists, then
 * wires the search button, five switch listeners and the theme backgrounds. A search writes the
 * returned times into the text views, and the stored row is then inserted or updated from those
 * views, so the views carry data from network to database. A switch click parses its prayer's text
 * view and lets the first row's stored flag, not the switch state, decide whether to schedule or
 * cancel a broadcast to AlarmReceiver.
 */
package com.landavik.alarm.fragments

import android.annotation.SuppressLint
import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.SwitchCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

import com.landavik.alarm.AladhanResponse
import com.landavik.alarm.R
import com.landavik.alarm.database.AlarmDBHelper
import com.landavik.alarm.models.PrayerDBModel
import com.landavik.alarm.networks.ApiClientRetrofit
import com.landavik.alarm.networks.ApiServiceRetrofit
import com.landavik.alarm.receivers.AlarmReceiver

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * The five prayers are handled by parallel copies of the same code (views, intents, listeners,
 * theme lines), so a change to one prayer's flow usually has to be repeated for the other four.
 */
class PrayerTimeFragment : Fragment() {

    /**
     * Rows read from AlarmDBHelper; the code here reads only index 0, which holds the last
     * searched city, its five times and five alarm flags. Reassigned in the search callback so a
     * later search sees the current table.
     */
    private lateinit var dbDataList: ArrayList<PrayerDBModel>

    private lateinit var searchCityEdt: EditText
    private lateinit var searchCityBtn: AppCompatButton
    /**
     * Internal rather than private, so other code in the module can reach these views; they are
     * set in onCreateView, and reading one before that throws because it is lateinit.
     */
    internal lateinit var apiResultWaitingPb: ProgressBar
    internal lateinit var lastSearchResultTv: TextView
    internal lateinit var fajarTimeTv: TextView
    internal lateinit var zoharTimeTv: TextView
    internal lateinit var asrTimeTv: TextView
    internal lateinit var maghribTimeTv: TextView
    internal lateinit var eshaTimeTv: TextView
    internal lateinit var fajarAlarmSw: SwitchCompat
    internal lateinit var zoharAlarmSw: SwitchCompat
    internal lateinit var asrAlarmSw: SwitchCompat
    internal lateinit var maghribAlarmSw: SwitchCompat
    internal lateinit var eshaAlarmSw: SwitchCompat
    /**
     * Row containers whose backgrounds are replaced by the theme block at the end of onCreateView.
     */
    private lateinit var fajarLi: LinearLayout
    private lateinit var zoharLi: LinearLayout
    private lateinit var asrLi: LinearLayout
    private lateinit var maghribLi: LinearLayout
    private lateinit var eshaLi: LinearLayout

    // passed to the alarm receiver as extras
    private lateinit var ringtone: Uri
    /**
     * Sent as the "vibrator" extra with each prayer alarm intent built below.
     */
    private var isVibratorOn = true

    /**
     * Rebuilt on each click of the Fajar switch, so the fields hold only the latest instances.
     * Cancel still finds an alarm set by an earlier click or an earlier view, because
     * PendingIntent matching ignores extras and the action, component and request code stay the
     * same.
     */
    private lateinit var fajarTimeIntent: Intent
    private lateinit var fajarTimePendingIntent: PendingIntent
    private lateinit var fajarAlarmManager : AlarmManager

    /**
     * Zohar counterparts of the Fajar fields, rebuilt the same way on each click of the Zohar
     * switch.
     */
    private lateinit var zoharTimeIntent: Intent
    private lateinit var zoharTimePendingIntent: PendingIntent
    private lateinit var zoharAlarmManager : AlarmManager

    /**
     * Asr counterparts, rebuilt on each click of the Asr switch.
     */
    private lateinit var asrTimeIntent: Intent
    private lateinit var asrTimePendingIntent: PendingIntent
    private lateinit var asrAlarmManager : AlarmManager

    /**
     * Maghrib counterparts, rebuilt on each click of the Maghrib switch.
     */
    private lateinit var maghribTimeIntent: Intent
    private lateinit var maghribTimePendingIntent: PendingIntent
    private lateinit var maghribAlarmManager : AlarmManager

    /**
     * Esha counterparts, rebuilt on each click of the Esha switch.
     */
    private lateinit var eshaTimeIntent: Intent
    private lateinit var eshaTimePendingIntent: PendingIntent
    private lateinit var eshaAlarmManager : AlarmManager

    @SuppressLint("SetTextI18n")
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        val view: View = inflater.inflate(R.layout.fragment_prayer_time, container, false)

        // An android.resource URI for the raw resource azaan_tune in this app's package; it is
        // sent as a string extra since the receiver only sees what the intent carries.
        ringtone = Uri.parse("android.resource://" + requireContext().packageName + "/raw/azaan_tune")

        // All lateinit view fields are assigned before any listener is set, so the listeners can
        // read them without an initialization check.
        searchCityEdt = view.findViewById(R.id.search_city_edt)
        searchCityBtn = view.findViewById(R.id.search_city_btn)
        apiResultWaitingPb = view.findViewById(R.id.api_result_waiting_pb)

        lastSearchResultTv = view.findViewById(R.id.last_search_result_tv)
        fajarTimeTv = view.findViewById(R.id.fajar_time_tv)
        zoharTimeTv = view.findViewById(R.id.zohar_time_tv)
        asrTimeTv = view.findViewById(R.id.asr_time_tv)
        maghribTimeTv = view.findViewById(R.id.maghrib_time_tv)
        eshaTimeTv = view.findViewById(R.id.esha_time_tv)

        fajarAlarmSw = view.findViewById(R.id.fajar_sw)
        zoharAlarmSw = view.findViewById(R.id.zohar_sw)
        asrAlarmSw = view.findViewById(R.id.asr_sw)
        maghribAlarmSw = view.findViewById(R.id.maghrib_sw)
        eshaAlarmSw = view.findViewById(R.id.esha_sw)

        fajarLi = view.findViewById(R.id.fajar_li)
        zoharLi = view.findViewById(R.id.zohar_li)
        asrLi = view.findViewById(R.id.asr_li)
        maghribLi = view.findViewById(R.id.maghrib_li)
        eshaLi = view.findViewById(R.id.esha_li)

        // Each call creates a new AlarmDBHelper. The list and the empty check show the stored
        // times; a search's answer reads the table again.
        dbDataList = AlarmDBHelper(requireContext()).allListOfPrayersTime()

        val checkIsEmpty = AlarmDBHelper(requireContext()).isTableEmpty()

        // With no stored row the texts keep the layout's defaults and the switches keep their
        // layout checked state; only the thumb colour is synced, red for off and green for on.
        if (checkIsEmpty) {
            Toast.makeText(requireContext(), "No Record", Toast.LENGTH_SHORT).show()
            if (!fajarAlarmSw.isChecked) {
                fajarAlarmSw.thumbTintList =
                    ContextCompat.getColorStateList(requireContext(), R.color.red)
            } else {
                fajarAlarmSw.thumbTintList =
                    ContextCompat.getColorStateList(requireContext(), R.color.green)
            }

            if (!zoharAlarmSw.isChecked) {
                zoharAlarmSw.thumbTintList =
                    ContextCompat.getColorStateList(requireContext(), R.color.red)
            } else {
                zoharAlarmSw.thumbTintList =
                    ContextCompat.getColorStateList(requireContext(), R.color.green)
            }

            if (!asrAlarmSw.isChecked) {
                asrAlarmSw.thumbTintList =
                    ContextCompat.getColorStateList(requireContext(), R.color.red)
            } else {
                asrAlarmSw.thumbTintList =
                    ContextCompat.getColorStateList(requireContext(), R.color.green)
            }

            if (!maghribAlarmSw.isChecked) {
                maghribAlarmSw.thumbTintList =
                    ContextCompat.getColorStateList(requireContext(), R.color.red)
            } else {
                maghribAlarmSw.thumbTintList =
                    ContextCompat.getColorStateList(requireContext(), R.color.green)
            }

            if (!eshaAlarmSw.isChecked) {
                eshaAlarmSw.thumbTintList =
                    ContextCompat.getColorStateList(requireContext(), R.color.red)
            } else {
                eshaAlarmSw.thumbTintList =
                    ContextCompat.getColorStateList(requireContext(), R.color.green)
            }

        } else {
            // Fills the screen from the first stored row: last searched city, five prayer times
            // and the five alarm flags.
            lastSearchResultTv.text = dbDataList[0].lastSearch
            fajarTimeTv.text = dbDataList[0].fajar
            zoharTimeTv.text = dbDataList[0].zohar
            asrTimeTv.text = dbDataList[0].asr
            maghribTimeTv.text = dbDataList[0].maghrib
            eshaTimeTv.text = dbDataList[0].esha

            // Setting isChecked in code does not run click listeners, and these listeners are
            // attached further down anyway, so restoring the flags schedules or cancels nothing.
            fajarAlarmSw.isChecked = dbDataList[0].prayerFajarIsOn
            zoharAlarmSw.isChecked = dbDataList[0].prayerZoharIsOn
            asrAlarmSw.isChecked = dbDataList[0].prayerAsrIsOn
            maghribAlarmSw.isChecked = dbDataList[0].prayerMaghribIsOn
            eshaAlarmSw.isChecked = dbDataList[0].prayerEshaIsOn

            // The switches are made visible once there are stored times to act on; a successful
            // search does the same.
            fajarAlarmSw.visibility = View.VISIBLE

            zoharAlarmSw.visibility = View.VISIBLE

            asrAlarmSw.visibility = View.VISIBLE

            maghribAlarmSw.visibility = View.VISIBLE

            eshaAlarmSw.visibility = View.VISIBLE

            // Thumb tints follow the restored checked state, red when off and green when on,
            // matching what the click listeners do.
            if (!fajarAlarmSw.isChecked) {
                fajarAlarmSw.thumbTintList =
                    ContextCompat.getColorStateList(requireContext(), R.color.red)
            } else {
                fajarAlarmSw.thumbTintList =
                    ContextCompat.getColorStateList(requireContext(), R.color.green)
            }

            if (!zoharAlarmSw.isChecked) {
                zoharAlarmSw.thumbTintList =
                    ContextCompat.getColorStateList(requireContext(), R.color.red)
            } else {
                zoharAlarmSw.thumbTintList =
                    ContextCompat.getColorStateList(requireContext(), R.color.green)
            }

            if (!asrAlarmSw.isChecked) {
                asrAlarmSw.thumbTintList =
                    ContextCompat.getColorStateList(requireContext(), R.color.red)
            } else {
                asrAlarmSw.thumbTintList =
                    ContextCompat.getColorStateList(requireContext(), R.color.green)
            }

            if (!maghribAlarmSw.isChecked) {
                maghribAlarmSw.thumbTintList =
                    ContextCompat.getColorStateList(requireContext(), R.color.red)
            } else {
                maghribAlarmSw.thumbTintList =
                    ContextCompat.getColorStateList(requireContext(), R.color.green)
            }

            if (!eshaAlarmSw.isChecked) {
                eshaAlarmSw.thumbTintList =
                    ContextCompat.getColorStateList(requireContext(), R.color.red)
            } else {
                eshaAlarmSw.thumbTintList =
                    ContextCompat.getColorStateList(requireContext(), R.color.green)
            }
        }

        // On each tap the spinner is shown and the typed text is sent off asynchronously; the
        // screen is updated only when the callback arrives.
        searchCityBtn.setOnClickListener {
            apiResultWaitingPb.visibility = View.VISIBLE
            val searchedText = searchCityEdt.text.toString()
            // Logs the raw search text at error level under the tag CITY.
            Log.e("CITY", searchedText)
            // A new service proxy is created from ApiClientRetrofit.retrofit on every tap; the
            // text goes to getAladhanApi exactly as typed, including an empty string.
            val apiService = ApiClientRetrofit.retrofit.create(ApiServiceRetrofit::class.java)
            val call: Call<AladhanResponse> = apiService.getAladhanApi(searchedText)
            // enqueue runs the request off the main thread; Retrofit on Android delivers the
            // callbacks on the main thread, so the views can be changed inside them.
            call.enqueue(object : Callback<AladhanResponse> {
                override fun onResponse(
                    call: Call<AladhanResponse>,
                    response: Response<AladhanResponse>
                ) {
                    // An answer that comes after the user left this screen is dropped.
                    if (!isAdded) return
                    // The progress bar is hidden on every answer.
                    apiResultWaitingPb.visibility = View.INVISIBLE
                    // isSuccessful covers HTTP 2xx codes; any other code falls to the final else
                    // branch, which shows the response's string form.
                    if (response.isSuccessful) {
                        val responseModel = response.body()
                        // A 2xx answer with no body is reported on the input field as an invalid
                        // city.
                        if (responseModel != null) {
                            // Switches become visible only after times have arrived, since their
                            // listeners parse the time views.
                            fajarAlarmSw.visibility = View.VISIBLE
                            zoharAlarmSw.visibility = View.VISIBLE
                            asrAlarmSw.visibility = View.VISIBLE
                            maghribAlarmSw.visibility = View.VISIBLE
                            eshaAlarmSw.visibility = View.VISIBLE
                            // The city label takes the field's text at answer time; the field is
                            // cleared afterwards in both database branches.
                            lastSearchResultTv.text = searchCityEdt.text.toString()
                            // The regex \s{0}\( matches a bare "(" because \s{0} matches nothing,
                            // so each value is cut before its first "(" and index 0 keeps the
                            // rest; "05:12 (PKT)" gives "05:12 " with its trailing space, and a
                            // value without "(" is kept whole.
                            fajarTimeTv.text =
                                responseModel.data.timings.fajr.split("\\s{0}\\(".toRegex())
                                    .toTypedArray()[0]
                            zoharTimeTv.text =
                                responseModel.data.timings.dhuhr.split("\\s{0}\\(".toRegex())
                                    .toTypedArray()[0]
                            asrTimeTv.text =
                                responseModel.data.timings.asr.split("\\s{0}\\(".toRegex())
                                    .toTypedArray()[0]
                            maghribTimeTv.text =
                                responseModel.data.timings.maghrib.split("\\s{0}\\(".toRegex())
                                    .toTypedArray()[0]
                            eshaTimeTv.text =
                                responseModel.data.timings.isha.split("\\s{0}\\(".toRegex())
                                    .toTypedArray()[0]

                            // The table is read afresh as the answer comes, so a second search in
                            // this view updates the row that the first one inserted.
                            dbDataList = AlarmDBHelper(requireContext()).allListOfPrayersTime()
                            // A non-empty table means a row already exists and it is overwritten
                            // in place; an empty table means this is the first stored search and a
                            // row is inserted.
                            if (dbDataList.isNotEmpty()) {
                                // The update targets the id of the first stored row.
                                val id: String = dbDataList[0].prayerId.toString()
                                // The replacement row keeps the existing id, sets all five alarm
                                // flags false and takes the city and times from the views just
                                // filled, so the table and the screen show the same values.
                                AlarmDBHelper(requireContext()).updatePrayersTime(
                                    id, PrayerDBModel(id.toInt(), false, false, false, false, false,
                                    lastSearchResultTv.text.toString(),
                                    fajarTimeTv.text.toString(),
                                    zoharTimeTv.text.toString(),
                                    asrTimeTv.text.toString(),
                                    maghribTimeTv.text.toString(),
                                    eshaTimeTv.text.toString())
                                )
                                // Clearing the field here leaves lastSearchResultTv as the only
                                // place on screen that shows the searched city.
                                searchCityEdt.text.clear()
                                // A switch that is on is clicked off, so its listener below clears
                                // the stored flag, cancels its alarm and tints it red.
                                if (fajarAlarmSw.isChecked) fajarAlarmSw.performClick()
                                if (zoharAlarmSw.isChecked) zoharAlarmSw.performClick()
                                if (asrAlarmSw.isChecked) asrAlarmSw.performClick()
                                if (maghribAlarmSw.isChecked) maghribAlarmSw.performClick()
                                if (eshaAlarmSw.isChecked) eshaAlarmSw.performClick()
                            } else {
                                // The first row is inserted with id 1 and all alarm flags false;
                                // its city is searchedText, captured when the button was tapped,
                                // not the field's text at answer time.
                                AlarmDBHelper(requireContext()).addPrayersTime(PrayerDBModel(1, false, false, false, false, false,
                                    searchedText,
                                    fajarTimeTv.text.toString(),
                                    zoharTimeTv.text.toString(),
                                    asrTimeTv.text.toString(),
                                    maghribTimeTv.text.toString(),
                                    eshaTimeTv.text.toString())
                                )
                                // Cleared after the insert so the next search starts from an empty
                                // field.
                                searchCityEdt.text.clear()
                                // Plain isChecked assignments do not run the click listeners, so
                                // no stored flag changes and no alarm is scheduled or cancelled by
                                // these lines.
                                fajarAlarmSw.isChecked = false
                                zoharAlarmSw.isChecked = false
                                asrAlarmSw.isChecked = false
                                maghribAlarmSw.isChecked = false
                                eshaAlarmSw.isChecked = false
                            }
                        } else {
                            // Set on the input field so the message appears next to where the city
                            // was typed.
                            searchCityEdt.error = "Please enter a valid city name"
                        }
                    } else {
                        // Non-2xx answer: the response's string form is shown as the field error,
                        // as a toast and in the log.
                        searchCityEdt.error = "$response"
                        Toast.makeText(requireContext(), "$response", Toast.LENGTH_SHORT).show()
                        Log.e("RESPONSE", "$response")
                    }
                }

                @SuppressLint("NotifyDataSetChanged")
                override fun onFailure(call: Call<AladhanResponse>, error: Throwable) {
                    // Same guard as in onResponse: requireContext throws once the fragment is
                    // detached, so a late failure returns before touching the UI.
                    if (!isAdded) return
                    apiResultWaitingPb.visibility = View.INVISIBLE
                    // Network errors and errors in turning the body into AladhanResponse both land
                    // here; the throwable's text is shown to the user.
                    searchCityEdt.error = "$error"
                    Toast.makeText(requireContext(), "$error", Toast.LENGTH_SHORT).show()
                    Log.e("RESPONSE", "api is not running")
                }

            })


        }

        // The click has already toggled the switch, so isChecked is the new state and the tint
        // follows it; whether to schedule or cancel is decided further down from the stored flag.
        fajarAlarmSw.setOnClickListener {
            if (!fajarAlarmSw.isChecked) {
                fajarAlarmSw.thumbTintList =
                    ContextCompat.getColorStateList(requireContext(), R.color.red)
            } else {
                fajarAlarmSw.thumbTintList =
                    ContextCompat.getColorStateList(requireContext(), R.color.green)
            }

            // The time text comes from the view, so it is whatever the last restore or search put
            // there; the original text is also sent as the "time" extra.
            val initialTime = fajarTimeTv.text.toString()
            // The 24-hour text is formatted to 12-hour text and split back into parts: "17:05"
            // becomes "05:05 PM", giving hour "05", minute "05" and ampm "PM". parse reads from
            // the start and ignores trailing text, so "05:12 " parses as 05:12.
            val inFormat = SimpleDateFormat("HH:mm", Locale.US)
            // Locale.US keeps the markers as "AM" and "PM", so the ignoreCase comparison with "am"
            // below picks the right half of the day.
            val outFormat = SimpleDateFormat("hh:mm a", Locale.US)
            val formattedTime = outFormat.format(inFormat.parse(initialTime))
            Log.e("TESTTAG", "Formattedtime $formattedTime")
            val hour = formattedTime.split(":")[0]
            Log.e("TESTTAG", "Hour $hour")
            val minute = formattedTime.split(":")[1].split(" ")[0]
            Log.e("TESTTAG", "minute $minute")
            val ampm = formattedTime.split(" ")[1]
            Log.e("TESTTAG", "ampm $ampm")

            // Starts from the current instant, so the date is today; hour, minute, second and
            // AM_PM are overwritten while milliseconds keep their current value.
            val cal: Calendar = Calendar.getInstance()
            // 12 o'clock is hour 0 of its half of the day
            cal.set(Calendar.HOUR, hour.toInt() % 12)
            cal.set(Calendar.MINUTE, minute.toInt())
            cal.set(Calendar.SECOND, 0)
            // Any marker other than "am" is treated as PM.
            if (ampm.equals("am", ignoreCase = true)) {
                cal.set(Calendar.AM_PM, Calendar.AM)
            } else {
                cal.set(Calendar.AM_PM, Calendar.PM)
            }

            // A time that has already passed today moves to tomorrow: at 20:00, a Fajar of "04:35"
            // is set for tomorrow at 04:35 rather than an instant in the past.
            if (cal.before(Calendar.getInstance())) {
                cal.add(Calendar.DATE, 1)
            }

            // Shows the computed trigger instant, also when the click is turning the alarm off.
            Toast.makeText(requireContext(), "${cal.time}", Toast.LENGTH_LONG).show()

            // Explicit intent to AlarmReceiver with action PrayerTimeAlarm; the title includes the
            // city label, and the extras carry the time text, the vibration flag and the ringtone
            // URI as a string.
            fajarTimeIntent = Intent(requireContext(), AlarmReceiver::class.java)
            fajarTimeIntent.action = "PrayerTimeAlarm"
            fajarTimeIntent.putExtra("title", "Fajar in ${lastSearchResultTv.text}")
            fajarTimeIntent.putExtra("time", initialTime)
            fajarTimeIntent.putExtra("vibrator", isVibratorOn)
            fajarTimeIntent.putExtra("ringtone", ringtone.toString())

            // Request code 547845 differs from the four other prayers' codes, so each prayer gets
            // its own PendingIntent and cancelling Fajar leaves the others set. FLAG_IMMUTABLE
            // states the mutability that Android 12 and later require.
            fajarTimePendingIntent = PendingIntent.getBroadcast(
                requireContext(),
                547845,
                fajarTimeIntent,
                PendingIntent.FLAG_IMMUTABLE
            )

            // The alarm service is looked up on each click; the field keeps the latest reference.
            fajarAlarmManager =
                requireContext().getSystemService(AppCompatActivity.ALARM_SERVICE) as AlarmManager
            // The first row's stored Fajar flag decides: if it was on, it is written false and the
            // alarm cancelled, otherwise it is written true and the alarm set. The row is read
            // again for its id, so a stored row must exist when this runs.
            if (AlarmDBHelper(requireContext()).allListOfPrayersTime()[0].prayerFajarIsOn) {
                AlarmDBHelper(requireContext()).updatePrayerSingleColumn(
                    AlarmDBHelper(requireContext()).allListOfPrayersTime()[0].prayerId.toString(),
                    "isFajarAlarmOn",
                    false
                )
                fajarAlarmManager.cancel(fajarTimePendingIntent)
            } else {
                AlarmDBHelper(requireContext()).updatePrayerSingleColumn(
                    AlarmDBHelper(requireContext()).allListOfPrayersTime()[0].prayerId.toString(),
                    "isFajarAlarmOn",
                    true
                )

                // setAlarmClock fires at the exact instant, also in idle modes, and lets the
                // system show it as an upcoming alarm; the same PendingIntent serves as the show
                // intent. It is a single alarm for the computed day and is not repeated here.
                fajarAlarmManager.setAlarmClock(
                    AlarmManager.AlarmClockInfo(
                        cal.timeInMillis,
                        fajarTimePendingIntent
                    ), fajarTimePendingIntent
                )
            }

        }

        // Same flow as the Fajar listener, using the Zohar time view, the isZoharAlarmOn column
        // and request code 265412.
        zoharAlarmSw.setOnClickListener {
            if (!zoharAlarmSw.isChecked) {
                zoharAlarmSw.thumbTintList =
                    ContextCompat.getColorStateList(requireContext(), R.color.red)
            } else {
                zoharAlarmSw.thumbTintList =
                    ContextCompat.getColorStateList(requireContext(), R.color.green)
            }

            // For example "13:15" formats to "01:15 PM", so hour becomes 1 and AM_PM becomes PM.
            val initialTime = zoharTimeTv.text.toString()
            val inFormat = SimpleDateFormat("HH:mm", Locale.US)
            val outFormat = SimpleDateFormat("hh:mm a", Locale.US)
            val formattedTime = outFormat.format(inFormat.parse(initialTime))
            Log.e("TESTTAG", "Formattedtime $formattedTime")
            val hour = formattedTime.split(":")[0]
            Log.e("TESTTAG", "Hour $hour")
            val minute = formattedTime.split(":")[1].split(" ")[0]
            Log.e("TESTTAG", "minute $minute")
            val ampm = formattedTime.split(" ")[1]
            Log.e("TESTTAG", "ampm $ampm")

            val cal: Calendar = Calendar.getInstance()
            // At noon, "12:30" formats to "12:30 PM", so hour 12 % 12 = 0 and AM_PM PM gives 12:30
            // in the afternoon; Calendar.HOUR only takes 0 to 11.
            cal.set(Calendar.HOUR, hour.toInt() % 12)
            cal.set(Calendar.MINUTE, minute.toInt())
            cal.set(Calendar.SECOND, 0)
            if (ampm.equals("am", ignoreCase = true)) {
                cal.set(Calendar.AM_PM, Calendar.AM)
            } else {
                cal.set(Calendar.AM_PM, Calendar.PM)
            }

            // A Zohar time already past today is moved to the same time tomorrow.
            if (cal.before(Calendar.getInstance())) {
                cal.add(Calendar.DATE, 1)
            }

            Toast.makeText(requireContext(), "${cal.time}", Toast.LENGTH_LONG).show()

            zoharTimeIntent = Intent(requireContext(), AlarmReceiver::class.java)
            zoharTimeIntent.action = "PrayerTimeAlarm"
            zoharTimeIntent.putExtra("title", "Zohar in ${lastSearchResultTv.text}")
            zoharTimeIntent.putExtra("time", initialTime)
            zoharTimeIntent.putExtra("vibrator", isVibratorOn)
            zoharTimeIntent.putExtra("ringtone", ringtone.toString())

            // Request code 265412 keeps the Zohar PendingIntent apart from the other prayers'.
            zoharTimePendingIntent = PendingIntent.getBroadcast(
                requireContext(),
                265412,
                zoharTimeIntent,
                PendingIntent.FLAG_IMMUTABLE
            )

            zoharAlarmManager =
                requireContext().getSystemService(AppCompatActivity.ALARM_SERVICE) as AlarmManager
            // The stored isZoharAlarmOn flag of the first row decides between cancelling and
            // scheduling, as for Fajar.
            if (AlarmDBHelper(requireContext()).allListOfPrayersTime()[0].prayerZoharIsOn) {
                AlarmDBHelper(requireContext()).updatePrayerSingleColumn(
                    AlarmDBHelper(requireContext()).allListOfPrayersTime()[0].prayerId.toString(),
                    "isZoharAlarmOn",
                    false
                )
                zoharAlarmManager.cancel(zoharTimePendingIntent)
            } else {
                AlarmDBHelper(requireContext()).updatePrayerSingleColumn(
                    AlarmDBHelper(requireContext()).allListOfPrayersTime()[0].prayerId.toString(),
                    "isZoharAlarmOn",
                    true
                )

                // Exact alarm-clock scheduling for the computed Zohar instant, with the broadcast
                // also used as the show intent.
                zoharAlarmManager.setAlarmClock(
                    AlarmManager.AlarmClockInfo(
                        cal.timeInMillis,
                        zoharTimePendingIntent
                    ), zoharTimePendingIntent
                )
            }

        }

        // Same flow as the Fajar listener, using the Asr time view, the isAsrAlarmOn column and
        // request code 456789.
        asrAlarmSw.setOnClickListener {
            if (!asrAlarmSw.isChecked) {
                asrAlarmSw.thumbTintList =
                    ContextCompat.getColorStateList(requireContext(), R.color.red)
            } else {
                asrAlarmSw.thumbTintList =
                    ContextCompat.getColorStateList(requireContext(), R.color.green)
            }

            val initialTime = asrTimeTv.text.toString()
            val inFormat = SimpleDateFormat("HH:mm", Locale.US)
            val outFormat = SimpleDateFormat("hh:mm a", Locale.US)
            val formattedTime = outFormat.format(inFormat.parse(initialTime))
            Log.e("TESTTAG", "Formattedtime $formattedTime")
            val hour = formattedTime.split(":")[0]
            Log.e("TESTTAG", "Hour $hour")
            val minute = formattedTime.split(":")[1].split(" ")[0]
            Log.e("TESTTAG", "minute $minute")
            val ampm = formattedTime.split(" ")[1]
            Log.e("TESTTAG", "ampm $ampm")

            val cal: Calendar = Calendar.getInstance()
            // At midnight, "00:10" formats to "12:10 AM", so hour 12 % 12 = 0 with AM gives 00:10.
            cal.set(Calendar.HOUR, hour.toInt() % 12)
            cal.set(Calendar.MINUTE, minute.toInt())
            cal.set(Calendar.SECOND, 0)
            if (ampm.equals("am", ignoreCase = true)) {
                cal.set(Calendar.AM_PM, Calendar.AM)
            } else {
                cal.set(Calendar.AM_PM, Calendar.PM)
            }

            // A past Asr time today rolls to tomorrow, as for the other prayers.
            if (cal.before(Calendar.getInstance())) {
                cal.add(Calendar.DATE, 1)
            }

            Toast.makeText(requireContext(), "${cal.time}", Toast.LENGTH_LONG).show()

            asrTimeIntent = Intent(requireContext(), AlarmReceiver::class.java)
            asrTimeIntent.action = "PrayerTimeAlarm"
            asrTimeIntent.putExtra("title", "Asr in ${lastSearchResultTv.text}")
            asrTimeIntent.putExtra("time", initialTime)
            asrTimeIntent.putExtra("vibrator", isVibratorOn)
            asrTimeIntent.putExtra("ringtone", ringtone.toString())

            asrTimePendingIntent = PendingIntent.getBroadcast(
                requireContext(),
                456789,
                asrTimeIntent,
                PendingIntent.FLAG_IMMUTABLE
            )

            asrAlarmManager =
                requireContext().getSystemService(AppCompatActivity.ALARM_SERVICE) as AlarmManager
            // The stored isAsrAlarmOn flag, not asrAlarmSw.isChecked, chooses between cancel and
            // schedule.
            if (AlarmDBHelper(requireContext()).allListOfPrayersTime()[0].prayerAsrIsOn) {
                AlarmDBHelper(requireContext()).updatePrayerSingleColumn(
                    AlarmDBHelper(requireContext()).allListOfPrayersTime()[0].prayerId.toString(),
                    "isAsrAlarmOn",
                    false
                )
                asrAlarmManager.cancel(asrTimePendingIntent)
            } else {
                AlarmDBHelper(requireContext()).updatePrayerSingleColumn(
                    AlarmDBHelper(requireContext()).allListOfPrayersTime()[0].prayerId.toString(),
                    "isAsrAlarmOn",
                    true
                )

                asrAlarmManager.setAlarmClock(
                    AlarmManager.AlarmClockInfo(
                        cal.timeInMillis,
                        asrTimePendingIntent
                    ), asrTimePendingIntent
                )
            }

        }

        // Same flow as the Fajar listener, using the Maghrib time view, the isMaghribAlarmOn
        // column and request code 147258.
        maghribAlarmSw.setOnClickListener {
            if (!maghribAlarmSw.isChecked) {
                maghribAlarmSw.thumbTintList =
                    ContextCompat.getColorStateList(requireContext(), R.color.red)
            } else {
                maghribAlarmSw.thumbTintList =
                    ContextCompat.getColorStateList(requireContext(), R.color.green)
            }

            val initialTime = maghribTimeTv.text.toString()
            val inFormat = SimpleDateFormat("HH:mm", Locale.US)
            val outFormat = SimpleDateFormat("hh:mm a", Locale.US)
            val formattedTime = outFormat.format(inFormat.parse(initialTime))
            Log.e("TESTTAG", "Formattedtime $formattedTime")
            val hour = formattedTime.split(":")[0]
            Log.e("TESTTAG", "Hour $hour")
            val minute = formattedTime.split(":")[1].split(" ")[0]
            Log.e("TESTTAG", "minute $minute")
            val ampm = formattedTime.split(" ")[1]
            Log.e("TESTTAG", "ampm $ampm")

            val cal: Calendar = Calendar.getInstance()
            cal.set(Calendar.HOUR, hour.toInt() % 12)
            cal.set(Calendar.MINUTE, minute.toInt())
            cal.set(Calendar.SECOND, 0)
            if (ampm.equals("am", ignoreCase = true)) {
                cal.set(Calendar.AM_PM, Calendar.AM)
            } else {
                cal.set(Calendar.AM_PM, Calendar.PM)
            }

            // A past Maghrib time today rolls to tomorrow.
            if (cal.before(Calendar.getInstance())) {
                cal.add(Calendar.DATE, 1)
            }

            Toast.makeText(requireContext(), "${cal.time}", Toast.LENGTH_LONG).show()

            maghribTimeIntent = Intent(requireContext(), AlarmReceiver::class.java)
            maghribTimeIntent.action = "PrayerTimeAlarm"
            maghribTimeIntent.putExtra("title", "Maghrib in ${lastSearchResultTv.text}")
            maghribTimeIntent.putExtra("time", initialTime)
            maghribTimeIntent.putExtra("vibrator", isVibratorOn)
            maghribTimeIntent.putExtra("ringtone", ringtone.toString())

            maghribTimePendingIntent = PendingIntent.getBroadcast(
                requireContext(),
                147258,
                maghribTimeIntent,
                PendingIntent.FLAG_IMMUTABLE
            )

            maghribAlarmManager =
                requireContext().getSystemService(AppCompatActivity.ALARM_SERVICE) as AlarmManager
            // The stored isMaghribAlarmOn flag of the first row chooses between cancel and
            // schedule.
            if (AlarmDBHelper(requireContext()).allListOfPrayersTime()[0].prayerMaghribIsOn) {
                AlarmDBHelper(requireContext()).updatePrayerSingleColumn(
                    AlarmDBHelper(requireContext()).allListOfPrayersTime()[0].prayerId.toString(),
                    "isMaghribAlarmOn",
                    false
                )
                maghribAlarmManager.cancel(maghribTimePendingIntent)
            } else {
                AlarmDBHelper(requireContext()).updatePrayerSingleColumn(
                    AlarmDBHelper(requireContext()).allListOfPrayersTime()[0].prayerId.toString(),
                    "isMaghribAlarmOn",
                    true
                )

                maghribAlarmManager.setAlarmClock(
                    AlarmManager.AlarmClockInfo(
                        cal.timeInMillis,
                        maghribTimePendingIntent
                    ), maghribTimePendingIntent
                )
            }

        }

        // Same flow as the Fajar listener, using the Esha time view, the isEshaAlarmOn column and
        // request code 369147.
        eshaAlarmSw.setOnClickListener {
            if (!eshaAlarmSw.isChecked) {
                eshaAlarmSw.thumbTintList =
                    ContextCompat.getColorStateList(requireContext(), R.color.red)
            } else {
                eshaAlarmSw.thumbTintList =
                    ContextCompat.getColorStateList(requireContext(), R.color.green)
            }

            val initialTime = eshaTimeTv.text.toString()
            val inFormat = SimpleDateFormat("HH:mm", Locale.US)
            val outFormat = SimpleDateFormat("hh:mm a", Locale.US)
            val formattedTime = outFormat.format(inFormat.parse(initialTime))
            Log.e("TESTTAG", "Formattedtime $formattedTime")
            val hour = formattedTime.split(":")[0]
            Log.e("TESTTAG", "Hour $hour")
            val minute = formattedTime.split(":")[1].split(" ")[0]
            Log.e("TESTTAG", "minute $minute")
            val ampm = formattedTime.split(" ")[1]
            Log.e("TESTTAG", "ampm $ampm")

            val cal: Calendar = Calendar.getInstance()
            cal.set(Calendar.HOUR, hour.toInt() % 12)
            cal.set(Calendar.MINUTE, minute.toInt())
            cal.set(Calendar.SECOND, 0)
            if (ampm.equals("am", ignoreCase = true)) {
                cal.set(Calendar.AM_PM, Calendar.AM)
            } else {
                cal.set(Calendar.AM_PM, Calendar.PM)
            }

            // An Esha time already past today, for example "19:40" tapped at 21:00, is set for
            // tomorrow at 19:40.
            if (cal.before(Calendar.getInstance())) {
                cal.add(Calendar.DATE, 1)
            }

            Toast.makeText(requireContext(), "${cal.time}", Toast.LENGTH_LONG).show()

            eshaTimeIntent = Intent(requireContext(), AlarmReceiver::class.java)
            eshaTimeIntent.action = "PrayerTimeAlarm"
            eshaTimeIntent.putExtra("title", "Esha in ${lastSearchResultTv.text}")
            eshaTimeIntent.putExtra("time", initialTime)
            eshaTimeIntent.putExtra("vibrator", isVibratorOn)
            eshaTimeIntent.putExtra("ringtone", ringtone.toString())

            eshaTimePendingIntent = PendingIntent.getBroadcast(
                requireContext(),
                369147,
                eshaTimeIntent,
                PendingIntent.FLAG_IMMUTABLE
            )

            eshaAlarmManager =
                requireContext().getSystemService(AppCompatActivity.ALARM_SERVICE) as AlarmManager
            // The stored isEshaAlarmOn flag of the first row chooses between cancel and schedule.
            if (AlarmDBHelper(requireContext()).allListOfPrayersTime()[0].prayerEshaIsOn) {
                AlarmDBHelper(requireContext()).updatePrayerSingleColumn(
                    AlarmDBHelper(requireContext()).allListOfPrayersTime()[0].prayerId.toString(),
                    "isEshaAlarmOn",
                    false
                )
                eshaAlarmManager.cancel(eshaTimePendingIntent)
            } else {
                AlarmDBHelper(requireContext()).updatePrayerSingleColumn(
                    AlarmDBHelper(requireContext()).allListOfPrayersTime()[0].prayerId.toString(),
                    "isEshaAlarmOn",
                    true
                )

                eshaAlarmManager.setAlarmClock(
                    AlarmManager.AlarmClockInfo(
                        cal.timeInMillis,
                        eshaTimePendingIntent
                    ), eshaTimePendingIntent
                )
            }

        }

        // The theme number is read from MySharedPref under "themeNo" and defaults to 1 when
        // absent; values other than 1, 2 and 3 leave the layout's own backgrounds.
        val sharedPreference = requireContext().getSharedPreferences("MySharedPref", Context.MODE_PRIVATE)
        val themeNo = sharedPreference.getInt("themeNo", 1)

        when (themeNo) {
            1 -> {
                // Theme 1 gives the search field its own grape violet edit background, and the
                // button and all five prayer rows share the half-rounded one.
                searchCityEdt.background = ContextCompat.getDrawable(requireContext(), R.drawable.edit_field_grape_violet_bg)
                searchCityBtn.background = ContextCompat.getDrawable(requireContext(), R.drawable.grape_violet_half_rounded_bg)

                fajarLi.background = ContextCompat.getDrawable(requireContext(), R.drawable.grape_violet_half_rounded_bg)
                zoharLi.background = ContextCompat.getDrawable(requireContext(), R.drawable.grape_violet_half_rounded_bg)
                asrLi.background = ContextCompat.getDrawable(requireContext(), R.drawable.grape_violet_half_rounded_bg)
                maghribLi.background = ContextCompat.getDrawable(requireContext(), R.drawable.grape_violet_half_rounded_bg)
                eshaLi.background = ContextCompat.getDrawable(requireContext(), R.drawable.grape_violet_half_rounded_bg)
            }
            2 -> {
                // Theme 2 uses the magenta pink pair of drawables in the same arrangement.
                searchCityEdt.background = ContextCompat.getDrawable(requireContext(), R.drawable.edit_field_magenta_pink_bg)
                searchCityBtn.background = ContextCompat.getDrawable(requireContext(), R.drawable.magenta_pink_half_rounded_bg)

                fajarLi.background = ContextCompat.getDrawable(requireContext(), R.drawable.magenta_pink_half_rounded_bg)
                zoharLi.background = ContextCompat.getDrawable(requireContext(), R.drawable.magenta_pink_half_rounded_bg)
                asrLi.background = ContextCompat.getDrawable(requireContext(), R.drawable.magenta_pink_half_rounded_bg)
                maghribLi.background = ContextCompat.getDrawable(requireContext(), R.drawable.magenta_pink_half_rounded_bg)
                eshaLi.background = ContextCompat.getDrawable(requireContext(), R.drawable.magenta_pink_half_rounded_bg)
            }
            3 -> {
                // Theme 3 uses the blue pair of drawables in the same arrangement.
                searchCityEdt.background = ContextCompat.getDrawable(requireContext(), R.drawable.edit_field_blue_bg)
                searchCityBtn.background = ContextCompat.getDrawable(requireContext(), R.drawable.blue_half_rounded_bg)

                fajarLi.background = ContextCompat.getDrawable(requireContext(), R.drawable.blue_half_rounded_bg)
                zoharLi.background = ContextCompat.getDrawable(requireContext(), R.drawable.blue_half_rounded_bg)
                asrLi.background = ContextCompat.getDrawable(requireContext(), R.drawable.blue_half_rounded_bg)
                maghribLi.background = ContextCompat.getDrawable(requireContext(), R.drawable.blue_half_rounded_bg)
                eshaLi.background = ContextCompat.getDrawable(requireContext(), R.drawable.blue_half_rounded_bg)
            }
        }

        // Returns the view inflated above, which the listeners and view fields all refer to.
        return view
    }

}
