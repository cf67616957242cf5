/*
 * Runs a stopwatch screen with start/stop, reset and lap buttons, and colours its panels from a
 * theme number saved in shared preferences. Timing state lives in four Long fields: timeStart
 * records a start instant and posts swRunnable on a main-looper handler, which redraws the elapsed
 * time and reposts itself on every pass. timeStop adds the current run into buffT and removes the
 * runnable, so the next start resumes from that total. The lap button works only while running and
 * copies the displayed text into the list behind the RecyclerView. onDestroyView removes the
 * runnable so it stops updating views being torn down.
 */
package com.landavik.alarm.fragments

import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.landavik.alarm.R
import com.landavik.alarm.adapters.LapsRvAdapter
import com.landavik.alarm.models.LapsRvModel

class StopWatchFragment : Fragment() {

    private lateinit var timeRunningTxt: TextView
    private lateinit var startAndStopTxt: TextView
    private lateinit var historyTxt: TextView
    private lateinit var startAndStopIcon: ImageView
    private lateinit var resetBtn: LinearLayout
    private lateinit var startAndStopBtn: LinearLayout
    private lateinit var lapsBtn: LinearLayout
    private lateinit var lapsRv: RecyclerView
    private lateinit var lapsDataList: ArrayList<LapsRvModel>
    private lateinit var lapsRvAdapter: LapsRvAdapter

    private lateinit var stopWatchTimerLi: LinearLayout
    private lateinit var stopWatchTimerLinear: LinearLayout

    /**
     * startT is the uptime at the latest start, buffT the total of earlier runs, milliSecT the
     * length of the current run, and updateT their sum as shown.
     */
    private var startT: Long = 0L
    private var buffT: Long = 0L
    private var milliSecT: Long = 0L
    private var updateT: Long = 0L
    /**
     * Numbers the next lap row; it starts at 1 and rises by one per lap, and timeReset does not
     * change it.
     */
    private var lapsNumCount: Int = 1

    /**
     * True between timeStart and timeStop; it picks the branch in startAndStopTime and gates the
     * lap button.
     */
    private var startedTime: Boolean = false

    /**
     * Bound to the main looper so swRunnable runs on the UI thread, where it may set the TextView.
     */
    private val swHandler: Handler = Handler(Looper.getMainLooper())

    // Recomputes the elapsed time and reposts itself to keep the display updating
    private val swRunnable = object : Runnable {
        override fun run() {
            // uptimeMillis does not advance while the device is in deep sleep, so such time is not
            // counted.
            milliSecT = SystemClock.uptimeMillis() - startT
            updateT = buffT + milliSecT
            // Example: updateT 125430 gives secs 125, minutes 2, seconds 5, milliseconds 430,
            // shown as "02:05:430"; minutes are not wrapped, so 100 or more show three digits.
            val secs = (updateT/1000).toInt()
            val miniutes = secs / 60
            val secd = secs % 60
            val milliSec = (updateT % 1000).toInt()
            timeRunningTxt.text = String.format("%02d:%02d:%03d", miniutes, secd, milliSec)
            // Reposts with no delay, so it runs again on every main-looper pass until
            // removeCallbacks in timeStop or onDestroyView.
            swHandler.postDelayed(this, 0)
        }

    }



    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_stop_watch, container, false)

        timeRunningTxt = view.findViewById(R.id.stop_watch_running_tv)
        startAndStopTxt = view.findViewById(R.id.stop_watch_start_n_stop_tv)
        historyTxt = view.findViewById(R.id.laps_history_tv)
        startAndStopIcon = view.findViewById(R.id.stop_watch_start_n_stop_iv)
        resetBtn = view.findViewById(R.id.stop_watch_reset_li)
        startAndStopBtn = view.findViewById(R.id.stop_watch_start_n_stop_li)
        lapsBtn = view.findViewById(R.id.stop_watch_laps_li)
        lapsRv = view.findViewById(R.id.stop_watch_laps_rv)
        stopWatchTimerLi = view.findViewById(R.id.stop_watch_timer_li)
        stopWatchTimerLinear = view.findViewById(R.id.stop_watch_labs_linear)

        // The lap handler appends to this list and then tells the adapter the new last index.
        lapsDataList = ArrayList<LapsRvModel>()
        lapsRvAdapter = LapsRvAdapter(requireContext(), lapsDataList)
        lapsRv.adapter = lapsRvAdapter


        resetBtn.setOnClickListener {
            it.startAnimation(AnimationUtils.loadAnimation(requireContext(), R.anim.btn_clicked_anim))
            timeReset()
        }

        startAndStopBtn.setOnClickListener {
            it.startAnimation(AnimationUtils.loadAnimation(requireContext(), R.anim.btn_clicked_anim))
            startAndStopTime()
        }

        lapsBtn.setOnClickListener {
            if (startedTime) {
                it.startAnimation(AnimationUtils.loadAnimation(requireContext(), R.anim.btn_clicked_anim))
                historyTxt.visibility = View.GONE
                // The lap time is the last value drawn on screen, not a freshly computed one.
                val time: String = timeRunningTxt.text.toString()
                lapsDataList.add(
                    LapsRvModel(
                        "#${lapsNumCount}       ------->",
                        "Laps: ${time}"
                    )
                )
                lapsRv.startAnimation(AnimationUtils.loadAnimation(requireContext(), R.anim.custom_fragment_anim))
                // size - 1 is the index of the row just appended.
                lapsRvAdapter.notifyItemInserted(lapsDataList.size - 1)
                lapsNumCount++
            }
        }


        val sharedPref: SharedPreferences = requireContext().getSharedPreferences("MySharedPref",
            Context.MODE_PRIVATE)
        // Defaults to 1 when nothing is saved; a number other than 1, 2 or 3 matches no branch and
        // leaves the inflated backgrounds in place.
        val themeNo = sharedPref.getInt("themeNo", 1)
        when(themeNo) {
            1 -> {
                stopWatchTimerLi.background = ContextCompat.getDrawable(requireContext(),
                    R.drawable.grape_violet_half_rounded_bg)
                stopWatchTimerLinear.background = ContextCompat.getDrawable(requireContext(),
                    R.drawable.grape_violet_half_rounded_bg)
                resetBtn.background = ContextCompat.getDrawable(requireContext(),
                    R.drawable.grape_violet_half_rounded_bg)
                startAndStopBtn.background = ContextCompat.getDrawable(requireContext(),
                    R.drawable.grape_violet_half_rounded_bg)
                lapsBtn.background = ContextCompat.getDrawable(requireContext(),
                    R.drawable.grape_violet_half_rounded_bg)
            }
            2 -> {
                stopWatchTimerLi.background = ContextCompat.getDrawable(requireContext(),
                    R.drawable.magenta_pink_half_rounded_bg)
                stopWatchTimerLinear.background = ContextCompat.getDrawable(requireContext(),
                    R.drawable.magenta_pink_half_rounded_bg)
                resetBtn.background = ContextCompat.getDrawable(requireContext(),
                    R.drawable.magenta_pink_half_rounded_bg)
                startAndStopBtn.background = ContextCompat.getDrawable(requireContext(),
                    R.drawable.magenta_pink_half_rounded_bg)
                lapsBtn.background = ContextCompat.getDrawable(requireContext(),
                    R.drawable.magenta_pink_half_rounded_bg)
            }
            3 -> {
                stopWatchTimerLi.background = ContextCompat.getDrawable(requireContext(),
                    R.drawable.blue_half_rounded_bg)
                stopWatchTimerLinear.background = ContextCompat.getDrawable(requireContext(),
                    R.drawable.blue_half_rounded_bg)
                resetBtn.background = ContextCompat.getDrawable(requireContext(),
                    R.drawable.blue_half_rounded_bg)
                startAndStopBtn.background = ContextCompat.getDrawable(requireContext(),
                    R.drawable.blue_half_rounded_bg)
                lapsBtn.background = ContextCompat.getDrawable(requireContext(),
                    R.drawable.blue_half_rounded_bg)
            }
        }

        return view
    }

    override fun onDestroyView() {
        // swRunnable reposts itself, so without this removal it would keep running after the view
        // is gone.
        swHandler.removeCallbacks(swRunnable)
        super.onDestroyView()
    }

    private fun timeReset() {
        // Stopping first halts the updates and resets the button to its start state; zeroing buffT
        // and milliSecT afterwards makes the next start count from zero. The laps list is left as
        // it is.
        timeStop()
        buffT = 0L
        milliSecT = 0L
        // The display is cleared to empty text rather than zeros.
        timeRunningTxt.text = ""
    }

    private fun startAndStopTime() {
        if(startedTime) {
            timeStop()
        } else {
            timeStart()
        }
    }

    private fun timeStart() {
        // Only startT is taken afresh; buffT carries earlier runs. Example: stop after 3000 ms
        // gives buffT 3000, and 500 ms into the next run the display shows 3500 ms.
        startT = SystemClock.uptimeMillis()
        // A zero delay schedules the first tick for the next main-looper pass.
        swHandler.postDelayed(swRunnable, 0)
        startAndStopTxt.text = requireContext().resources.getString(R.string.stop)
        startAndStopIcon.setImageDrawable(AppCompatResources.getDrawable(requireContext(), R.drawable.stop))
        startedTime = true
    }

    private fun timeStop() {
        // buffT gains the run length as last computed by swRunnable, before the callbacks are
        // removed.
        buffT += milliSecT
        swHandler.removeCallbacks(swRunnable)
        startAndStopTxt.text = requireContext().resources.getString(R.string.start)
        startAndStopIcon.setImageDrawable(AppCompatResources.getDrawable(requireContext(), R.drawable.start))
        startedTime = false
    }

}
