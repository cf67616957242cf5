/*
 * Handles the reply to one Aladhan prayer-times request for PrayerTimeFragment. When the reply
 * arrives and the fragment is still added, it hides the progress bar. It then stores the five
 * timings with searchCity, either as a new row or over the first stored row. Last, it writes the
 * times into the fragment's text views and shows the five alarm switches. On failure it only hides
 * the progress bar.
 */
package com.landavik.alarm.fragments

import android.util.Log
import android.view.View
import com.landavik.alarm.AladhanResponse
import com.landavik.alarm.database.AlarmDBHelper
import com.landavik.alarm.models.PrayerDBModel
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * isEmpty picks the storage path: true inserts a new row, false overwrites the row listed first by
 * allListOfPrayersTime. searchCity is saved with the timings and shown as the last search.
 */
class PrayerTimeResponseCallback(
    private val fragment: PrayerTimeFragment,
    private val isEmpty: Boolean,
    private val searchCity: String
) :
    Callback<AladhanResponse> {

    override fun onResponse(
        call: Call<AladhanResponse>,
        response: Response<AladhanResponse>
    ) {
        // An answer that comes after the user left the screen is dropped.
        if (!fragment.isAdded) return
        fragment.apiResultWaitingPb.visibility = View.GONE
        // Random id for the stored prayer-time row
        var randomInteger = (0..10000).shuffled().last()
        // On the insert path, all five alarm flags of the new row start as false.
        if (isEmpty) {
            response.body()?.data?.timings?.let {
                AlarmDBHelper(fragment.requireActivity().applicationContext)
                    .addPrayersTime(
                        PrayerDBModel(
                            randomInteger,
                            false,
                            false,
                            false,
                            false,
                            false,
                            searchCity,
                            it.fajr,
                            it.dhuhr,
                            it.asr,
                            it.maghrib,
                            it.isha
                        )
                    )
                Log.e("TESTTAG", it.fajr)
                fragment.lastSearchResultTv.text = searchCity
            }
        } else {
            // The update path needs at least one stored row, because index 0 is read. The row to
            // overwrite is chosen by this prayerId as a string, not by randomInteger.
            val prayerId =
                AlarmDBHelper(fragment.requireContext()).allListOfPrayersTime()[0].prayerId
            response.body()?.data?.timings?.let {
                AlarmDBHelper(fragment.requireActivity().applicationContext)
                    .updatePrayersTime(
                        prayerId.toString(), PrayerDBModel(
                            randomInteger,
                            false,
                            false,
                            false,
                            false,
                            false,
                            searchCity,
                            it.fajr,
                            it.dhuhr,
                            it.asr,
                            it.maghrib,
                            it.isha
                        )
                    )
                Log.e("TESTTAG", it.fajr)
                fragment.lastSearchResultTv.text = searchCity
            }
        }

        // If the body or its timings is null, nothing is stored and the text views keep their old
        // text. The switches below are still made visible.
        response.body()?.data?.timings?.let {
            fragment.fajarTimeTv.text = it.fajr
            fragment.zoharTimeTv.text = it.dhuhr
            fragment.asrTimeTv.text = it.asr
            fragment.maghribTimeTv.text = it.maghrib
            fragment.eshaTimeTv.text = it.isha
        }

        fragment.fajarAlarmSw.visibility = View.VISIBLE
        fragment.zoharAlarmSw.visibility = View.VISIBLE
        fragment.asrAlarmSw.visibility = View.VISIBLE
        fragment.maghribAlarmSw.visibility = View.VISIBLE
        fragment.eshaAlarmSw.visibility = View.VISIBLE
    }

    /**
     * The isAdded check is not repeated here, so this runs even after the fragment has left.
     */
    override fun onFailure(call: Call<AladhanResponse>, t: Throwable) {
        // A failed request hides the spinner too.
        fragment.apiResultWaitingPb.visibility = View.GONE
    }
}
