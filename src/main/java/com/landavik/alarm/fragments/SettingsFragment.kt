/*
 * Lets the user pick one of three colour themes on the settings screen. onCreateView inflates the
 * layout, opens the "MySharedPref" preferences and gives each theme image its own click listener.
 * Each listener saves a theme number under "themeNo": 1 for grape violet, 2 for magenta pink, 3
 * for blue. It then recolours the host activity's toolbar and seven sub-containers at once and
 * shows a toast. This fragment only writes "themeNo" and never reads it back.
 */
package com.landavik.alarm.fragments

import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Toast
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.landavik.alarm.R

class SettingsFragment : Fragment() {

    /**
     * Assigned in onCreateView before any listener is set, so a click always finds it initialised.
     */
    private lateinit var sharedPreferences: SharedPreferences
    /**
     * Bound by id from the inflated layout. They are lateinit because they exist only once the
     * view has been created.
     */
    private lateinit var themeGrapeViolet: ImageView
    private lateinit var themeMagentaPink: ImageView
    private lateinit var themeBlue: ImageView


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_settings, container, false)
        // apply() in the listeners updates the in-memory preferences at once and writes to disk in
        // the background. A read right after a click therefore already sees the new number.
        sharedPreferences = requireContext().getSharedPreferences("MySharedPref", Context.MODE_PRIVATE)
        themeGrapeViolet = view.findViewById(R.id.grape_violet)
        themeMagentaPink = view.findViewById(R.id.magenta_pink)
        themeBlue = view.findViewById(R.id.blue)
        // Grape violet swatch: stores 1, then applies the grape_violet colour and
        // grape_violet_rounded_bg drawable.
        themeGrapeViolet.setOnClickListener {
            sharedPreferences.edit().putInt("themeNo", 1).apply()
            // The toolbar is looked up in the activity, not in this fragment's view. If the
            // activity is null or has no such id, the safe call leaves the expression unevaluated,
            // so nothing changes.
            activity?.findViewById<Toolbar>(R.id.tool_bar)
                ?.setBackgroundColor(
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.grape_violet
                    )
                )
            // Each of the seven containers is looked up on its own. One that is missing from the
            // current activity layout is skipped, and the others still get the new background.
            activity?.findViewById<LinearLayout>(R.id.prayer_time_sub_container)
                ?.background =
                ContextCompat.getDrawable(requireContext(), R.drawable.grape_violet_rounded_bg)
            activity?.findViewById<LinearLayout>(R.id.world_clock_sub_container)
                ?.background =
                ContextCompat.getDrawable(requireContext(), R.drawable.grape_violet_rounded_bg)
            activity?.findViewById<LinearLayout>(R.id.sleeping_time_sub_container)
                ?.background =
                ContextCompat.getDrawable(requireContext(), R.drawable.grape_violet_rounded_bg)
            activity?.findViewById<LinearLayout>(R.id.alarm_sub_container)
                ?.background =
                ContextCompat.getDrawable(requireContext(), R.drawable.grape_violet_rounded_bg)
            activity?.findViewById<LinearLayout>(R.id.stop_watch_sub_container)
                ?.background =
                ContextCompat.getDrawable(requireContext(), R.drawable.grape_violet_rounded_bg)
            activity?.findViewById<LinearLayout>(R.id.time_count_sub_container)
                ?.background =
                ContextCompat.getDrawable(requireContext(), R.drawable.grape_violet_rounded_bg)
            activity?.findViewById<LinearLayout>(R.id.calendar_view_sub_container)
                ?.background =
                ContextCompat.getDrawable(requireContext(), R.drawable.grape_violet_rounded_bg)
            // The toast appears after every click, whether or not any of the views were found.
            Toast.makeText(requireContext(), "applied successfully", Toast.LENGTH_SHORT).show()
        }
        // Magenta pink swatch: stores 2 and repeats the same eight recolouring steps with the
        // magenta_pink colour and drawable. The container list must match the other two listeners,
        // or some containers keep an old theme.
        themeMagentaPink.setOnClickListener {
            sharedPreferences.edit().putInt("themeNo", 2).apply()
            activity?.findViewById<Toolbar>(R.id.tool_bar)
                ?.setBackgroundColor(
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.magenta_pink
                    )
                )
            activity?.findViewById<LinearLayout>(R.id.prayer_time_sub_container)
                ?.background =
                ContextCompat.getDrawable(requireContext(), R.drawable.magenta_pink_rounded_bg)
            activity?.findViewById<LinearLayout>(R.id.world_clock_sub_container)
                ?.background =
                ContextCompat.getDrawable(requireContext(), R.drawable.magenta_pink_rounded_bg)
            activity?.findViewById<LinearLayout>(R.id.sleeping_time_sub_container)
                ?.background =
                ContextCompat.getDrawable(requireContext(), R.drawable.magenta_pink_rounded_bg)
            activity?.findViewById<LinearLayout>(R.id.alarm_sub_container)
                ?.background =
                ContextCompat.getDrawable(requireContext(), R.drawable.magenta_pink_rounded_bg)
            activity?.findViewById<LinearLayout>(R.id.stop_watch_sub_container)
                ?.background =
                ContextCompat.getDrawable(requireContext(), R.drawable.magenta_pink_rounded_bg)
            activity?.findViewById<LinearLayout>(R.id.time_count_sub_container)
                ?.background =
                ContextCompat.getDrawable(requireContext(), R.drawable.magenta_pink_rounded_bg)
            activity?.findViewById<LinearLayout>(R.id.calendar_view_sub_container)
                ?.background =
                ContextCompat.getDrawable(requireContext(), R.drawable.magenta_pink_rounded_bg)
            Toast.makeText(requireContext(), "applied successfully", Toast.LENGTH_SHORT).show()
        }
        // Blue swatch: stores 3 and recolours the same toolbar and seven containers with the blue
        // colour and blue_rounded_bg.
        themeBlue.setOnClickListener {
            sharedPreferences.edit().putInt("themeNo", 3).apply()
            activity?.findViewById<Toolbar>(R.id.tool_bar)
                ?.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.blue))
            activity?.findViewById<LinearLayout>(R.id.prayer_time_sub_container)
                ?.background =
                ContextCompat.getDrawable(requireContext(), R.drawable.blue_rounded_bg)
            activity?.findViewById<LinearLayout>(R.id.world_clock_sub_container)
                ?.background =
                ContextCompat.getDrawable(requireContext(), R.drawable.blue_rounded_bg)
            activity?.findViewById<LinearLayout>(R.id.sleeping_time_sub_container)
                ?.background =
                ContextCompat.getDrawable(requireContext(), R.drawable.blue_rounded_bg)
            activity?.findViewById<LinearLayout>(R.id.alarm_sub_container)
                ?.background =
                ContextCompat.getDrawable(requireContext(), R.drawable.blue_rounded_bg)
            activity?.findViewById<LinearLayout>(R.id.stop_watch_sub_container)
                ?.background =
                ContextCompat.getDrawable(requireContext(), R.drawable.blue_rounded_bg)
            activity?.findViewById<LinearLayout>(R.id.time_count_sub_container)
                ?.background =
                ContextCompat.getDrawable(requireContext(), R.drawable.blue_rounded_bg)
            activity?.findViewById<LinearLayout>(R.id.calendar_view_sub_container)
                ?.background =
                ContextCompat.getDrawable(requireContext(), R.drawable.blue_rounded_bg)
            Toast.makeText(requireContext(), "applied successfully", Toast.LENGTH_SHORT).show()
        }
        // The view was inflated with attachToRoot false, so it is returned unattached, and the
        // fragment framework adds it to container.
        return view
    }
}
