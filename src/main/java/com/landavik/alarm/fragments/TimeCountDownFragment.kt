/*
 * Runs a countdown in minutes that the user types on an on-screen digit pad. Each digit tap adds
 * to countNum and shows it in timeCountInputOutputTv. The start tap reads that text as minutes and
 * passes the total in milliseconds to a CountDownTimer, whose ticks write minutes and seconds back
 * into the same TextView. timeCountRunning is the shared gate: while it is true the pad, clear and
 * start respond, each tick sets it false, and onFinish sets it true again. Key backgrounds follow
 * a theme number read from shared preferences, and onDestroyView cancels a timer that is still
 * counting.
 */
package com.landavik.alarm.fragments

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.landavik.alarm.R

/**
 * Each key has two fields: the TextView or ImageView that takes clicks, and the LinearLayout
 * behind it, which only the theme step uses, to set its background.
 */
class TimeCountDownFragment : Fragment() {
    private lateinit var key1Tv: TextView
    private lateinit var key2Tv: TextView
    private lateinit var key3Tv: TextView
    private lateinit var key4Tv: TextView
    private lateinit var key5Tv: TextView
    private lateinit var key6Tv: TextView
    private lateinit var key7Tv: TextView
    private lateinit var key8Tv: TextView
    private lateinit var key9Tv: TextView
    private lateinit var key0Tv: TextView
    private lateinit var timeCountClearIv: ImageView
    /**
     * This TextView is both the echo of the typed digits and the countdown display, and the start
     * tap parses its text rather than countNum.
     */
    lateinit var timeCountInputOutputTv: TextView
    private lateinit var timeCountStartIv: ImageView
    private lateinit var timeCountInOutLi: LinearLayout
    private lateinit var key1Li: LinearLayout
    private lateinit var key2Li: LinearLayout
    private lateinit var key3Li: LinearLayout
    private lateinit var key4Li: LinearLayout
    private lateinit var key5Li: LinearLayout
    private lateinit var key6Li: LinearLayout
    private lateinit var key7Li: LinearLayout
    private lateinit var key8Li: LinearLayout
    private lateinit var key9Li: LinearLayout
    private lateinit var key0Li: LinearLayout
    private lateinit var keyPlayLi: LinearLayout
    private lateinit var keyClearLi: LinearLayout
    private lateinit var timeCountDownRunningTv: TextView
    /**
     * When true, the digit, clear and start listeners act. Every onTick sets it false, and only
     * onFinish sets it back to true.
     */
    var timeCountRunning: Boolean = true
    /**
     * Holds the digits typed so far as text. Clear and onFinish empty it, but start does not, so
     * it keeps the old entry while the timer runs.
     */
    private var countNum = ""
    // The running countdown, cancelled when the view goes.
    private var timer: CountDownTimer? = null
    @SuppressLint("SetTextI18n")
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
        ): View {
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.fragment_time_count_down, container, false)
        // All lookups must finish before the listeners and theme code below, because reading a
        // lateinit field that was never assigned throws. Each id must exist in
        // fragment_time_count_down with a view of the declared type.
        key1Tv = view.findViewById(R.id.time_count_key_1)
        key2Tv = view.findViewById(R.id.time_count_key_2)
        key3Tv = view.findViewById(R.id.time_count_key_3)
        key4Tv = view.findViewById(R.id.time_count_key_4)
        key5Tv = view.findViewById(R.id.time_count_key_5)
        key6Tv = view.findViewById(R.id.time_count_key_6)
        key7Tv = view.findViewById(R.id.time_count_key_7)
        key8Tv = view.findViewById(R.id.time_count_key_8)
        key9Tv = view.findViewById(R.id.time_count_key_9)
        key0Tv = view.findViewById(R.id.time_count_key_0)
        timeCountClearIv = view.findViewById(R.id.time_count_clear_iv)
        timeCountInputOutputTv = view.findViewById(R.id.time_count_input_output_tv)
        timeCountStartIv = view.findViewById(R.id.time_count_start_iv)
        timeCountInOutLi = view.findViewById(R.id.time_count_in_out_li)
        key1Li = view.findViewById(R.id.time_count_key_1_li)
        key2Li = view.findViewById(R.id.time_count_key_2_li)
        key3Li = view.findViewById(R.id.time_count_key_3_li)
        key4Li = view.findViewById(R.id.time_count_key_4_li)
        key5Li = view.findViewById(R.id.time_count_key_5_li)
        key6Li = view.findViewById(R.id.time_count_key_6_li)
        key7Li = view.findViewById(R.id.time_count_key_7_li)
        key8Li = view.findViewById(R.id.time_count_key_8_li)
        key9Li = view.findViewById(R.id.time_count_key_9_li)
        key0Li = view.findViewById(R.id.time_count_key_0_li)
        keyPlayLi = view.findViewById(R.id.time_count_start_li)
        keyClearLi = view.findViewById(R.id.time_count_key_clear_li)

        // Each digit listener appends the key's own label text, not a fixed digit, so the label in
        // the layout decides what is typed. For example, tapping the 2 key and then the 5 key
        // gives countNum "25".
        key1Tv.setOnClickListener {
            if(timeCountRunning){
                countNum += key1Tv.text
                timeCountInputOutputTv.text = countNum
            }
        }
        key2Tv.setOnClickListener {
            if(timeCountRunning){
                countNum += key2Tv.text
                timeCountInputOutputTv.text = countNum
            }
        }
        key3Tv.setOnClickListener {
            if(timeCountRunning){
                countNum += key3Tv.text
                timeCountInputOutputTv.text = countNum
            }
        }
        key4Tv.setOnClickListener {
            if(timeCountRunning){
                countNum += key4Tv.text
                timeCountInputOutputTv.text = countNum
            }
        }
        key5Tv.setOnClickListener {
            if(timeCountRunning){
                countNum += key5Tv.text
                timeCountInputOutputTv.text = countNum
            }
        }
        key6Tv.setOnClickListener {
            if(timeCountRunning){
                countNum += key6Tv.text
                timeCountInputOutputTv.text = countNum
            }
        }
        key7Tv.setOnClickListener {
            if(timeCountRunning){
                countNum += key7Tv.text
                timeCountInputOutputTv.text = countNum
            }
        }
        key8Tv.setOnClickListener {
            if(timeCountRunning){
                countNum += key8Tv.text
                timeCountInputOutputTv.text = countNum
            }
        }
        key9Tv.setOnClickListener {
            if(timeCountRunning){
                countNum += key9Tv.text
                timeCountInputOutputTv.text = countNum
            }
        }
        key0Tv.setOnClickListener {
            if(timeCountRunning){
                countNum += key0Tv.text
                timeCountInputOutputTv.text = countNum
            }
        }
        // Restores the idle display from R.string._00 and drops the typed digits, but only while
        // the pad is unlocked.
        timeCountClearIv.setOnClickListener {
            if(timeCountRunning) {
                countNum = ""
                timeCountInputOutputTv.text = requireContext().resources.getString(R.string._00)
            }
        }
        timeCountStartIv.setOnClickListener {
            if(timeCountRunning) {

                // Minutes become milliseconds: "25" gives 25 * 1000 * 60 = 1,500,000. toLong needs
                // the text to be only a decimal number. Right after clear, it parses whatever
                // R.string._00 holds.
                val textToLong = timeCountInputOutputTv.text.toString().toLong() * 1000 * 60
                // A tick interval of 1000 ms gives one display update per second. The timer is
                // kept in the field so onDestroyView can stop it.
                timer = object : CountDownTimer(textToLong, 1000) {
                    override fun onTick(millisUntilFinished: Long) {
                        // The pad is locked here, on a tick, not when start is tapped, and every
                        // later tick sets it false again.
                        timeCountRunning = false
                        // Integer division truncates. For example, 125,000 ms left is 125 s, which
                        // shows "2:5", and 59,999 ms shows "0:59". Seconds are not zero-padded.
                        timeCountInputOutputTv.text =
                            "${(millisUntilFinished / 1000) / 60}:${(millisUntilFinished / 1000) % 60}"
                    }

                    override fun onFinish() {
                        // This unlocks the keypad again and, as clear does, empties countNum and
                        // shows R.string._00, so the next entry starts from nothing.
                        timeCountRunning = true
                        countNum = ""
                        // The text is read through the TextView's resources rather than
                        // requireContext(), which throws when the fragment is not attached.
                        timeCountInputOutputTv.text = timeCountInputOutputTv.resources.getString(R.string._00)
                    }
                }.start()
            }
        }
        // The theme number defaults to 1 when "themeNo" was never saved. A stored value outside 1
        // to 3 matches no branch, so the layout keeps its own backgrounds.
        val themeNo: Int = requireContext().getSharedPreferences("MySharedPref", Context.MODE_PRIVATE).getInt("themeNo", 1)
        when(themeNo){
            1->{
                // Theme 1 gives the display row and all twelve key rows the same grape violet
                // background, with one getDrawable call for each view.
                timeCountInOutLi.background = ContextCompat.getDrawable(requireContext(), R.drawable.grape_violet_rounded_bg)
                key1Li.background = ContextCompat.getDrawable(requireContext(), R.drawable.grape_violet_rounded_bg)
                key2Li.background = ContextCompat.getDrawable(requireContext(), R.drawable.grape_violet_rounded_bg)
                key3Li.background = ContextCompat.getDrawable(requireContext(), R.drawable.grape_violet_rounded_bg)
                key4Li.background = ContextCompat.getDrawable(requireContext(), R.drawable.grape_violet_rounded_bg)
                key5Li.background = ContextCompat.getDrawable(requireContext(), R.drawable.grape_violet_rounded_bg)
                key6Li.background = ContextCompat.getDrawable(requireContext(), R.drawable.grape_violet_rounded_bg)
                key7Li.background = ContextCompat.getDrawable(requireContext(), R.drawable.grape_violet_rounded_bg)
                key8Li.background = ContextCompat.getDrawable(requireContext(), R.drawable.grape_violet_rounded_bg)
                key9Li.background = ContextCompat.getDrawable(requireContext(), R.drawable.grape_violet_rounded_bg)
                key0Li.background = ContextCompat.getDrawable(requireContext(), R.drawable.grape_violet_rounded_bg)
                keyPlayLi.background = ContextCompat.getDrawable(requireContext(), R.drawable.grape_violet_rounded_bg)
                keyClearLi.background = ContextCompat.getDrawable(requireContext(), R.drawable.grape_violet_rounded_bg)
            }
            2->{
                // Theme 2 applies the magenta pink background to the same thirteen layouts as
                // theme 1.
                timeCountInOutLi.background = ContextCompat.getDrawable(requireContext(), R.drawable.magenta_pink_rounded_bg)
                key1Li.background = ContextCompat.getDrawable(requireContext(), R.drawable.magenta_pink_rounded_bg)
                key2Li.background = ContextCompat.getDrawable(requireContext(), R.drawable.magenta_pink_rounded_bg)
                key3Li.background = ContextCompat.getDrawable(requireContext(), R.drawable.magenta_pink_rounded_bg)
                key4Li.background = ContextCompat.getDrawable(requireContext(), R.drawable.magenta_pink_rounded_bg)
                key5Li.background = ContextCompat.getDrawable(requireContext(), R.drawable.magenta_pink_rounded_bg)
                key6Li.background = ContextCompat.getDrawable(requireContext(), R.drawable.magenta_pink_rounded_bg)
                key7Li.background = ContextCompat.getDrawable(requireContext(), R.drawable.magenta_pink_rounded_bg)
                key8Li.background = ContextCompat.getDrawable(requireContext(), R.drawable.magenta_pink_rounded_bg)
                key9Li.background = ContextCompat.getDrawable(requireContext(), R.drawable.magenta_pink_rounded_bg)
                key0Li.background = ContextCompat.getDrawable(requireContext(), R.drawable.magenta_pink_rounded_bg)
                keyPlayLi.background = ContextCompat.getDrawable(requireContext(), R.drawable.magenta_pink_rounded_bg)
                keyClearLi.background = ContextCompat.getDrawable(requireContext(), R.drawable.magenta_pink_rounded_bg)
            }
            3->{
                // Theme 3 applies the blue background to the same thirteen layouts.
                timeCountInOutLi.background = ContextCompat.getDrawable(requireContext(), R.drawable.blue_rounded_bg)
                key1Li.background = ContextCompat.getDrawable(requireContext(), R.drawable.blue_rounded_bg)
                key2Li.background = ContextCompat.getDrawable(requireContext(), R.drawable.blue_rounded_bg)
                key3Li.background = ContextCompat.getDrawable(requireContext(), R.drawable.blue_rounded_bg)
                key4Li.background = ContextCompat.getDrawable(requireContext(), R.drawable.blue_rounded_bg)
                key5Li.background = ContextCompat.getDrawable(requireContext(), R.drawable.blue_rounded_bg)
                key6Li.background = ContextCompat.getDrawable(requireContext(), R.drawable.blue_rounded_bg)
                key7Li.background = ContextCompat.getDrawable(requireContext(), R.drawable.blue_rounded_bg)
                key8Li.background = ContextCompat.getDrawable(requireContext(), R.drawable.blue_rounded_bg)
                key9Li.background = ContextCompat.getDrawable(requireContext(), R.drawable.blue_rounded_bg)
                key0Li.background = ContextCompat.getDrawable(requireContext(), R.drawable.blue_rounded_bg)
                keyPlayLi.background = ContextCompat.getDrawable(requireContext(), R.drawable.blue_rounded_bg)
                keyClearLi.background = ContextCompat.getDrawable(requireContext(), R.drawable.blue_rounded_bg)
            }
        }
        return view
    }

    override fun onDestroyView() {
        // Cancelling before super stops further onTick and onFinish callbacks, which would
        // otherwise keep writing to a TextView whose view is being destroyed. timeCountRunning is
        // not reset here, so it keeps whatever value the last callback set.
        timer?.cancel()
        super.onDestroyView()
    }

}
