/*
 * Builds a searchable list of every time zone ID the runtime reports and shows it in a
 * RecyclerView through WorldClockRvAdapter. onCreateView fills worldClockDataList, gives it to the
 * adapter and wires the SearchView. Each change to the query goes to filter, which scans that full
 * list and gives a new list of matches to the adapter. The search field's background comes from
 * the theme number saved in shared preferences.
 */
package com.landavik.alarm.fragments

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.appcompat.widget.SearchView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.landavik.alarm.R
import com.landavik.alarm.adapters.WorldClockRvAdapter
import com.landavik.alarm.models.WorldClockRvModel
import java.util.ArrayList
import java.util.Locale
import java.util.TimeZone

class WorldClockFragment : Fragment() {
    /**
     * The full, unfiltered rows; filter scans this list on every query rather than whatever the
     * adapter is currently showing.
     */
    private var worldClockDataList = ArrayList<WorldClockRvModel>()

    private lateinit var searchView: SearchView
    private lateinit var worldClockRv: RecyclerView
    private lateinit var worldClockAdapter: WorldClockRvAdapter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view: View = inflater.inflate(R.layout.fragment_world_clock, container, false)

        searchView = view.findViewById(R.id.search_view)
        worldClockRv = view.findViewById(R.id.world_clock_rv)

        // One row per zone ID the runtime knows, labelled with its short standard-time
        // (non-daylight) name. A recreated view starts the list afresh.
        worldClockDataList.clear()
        for (id in TimeZone.getAvailableIDs()) {
            worldClockDataList.add(
                WorldClockRvModel(
                    TimeZone.getTimeZone(id).id,
                    TimeZone.getTimeZone(id).getDisplayName(false, TimeZone.SHORT).toString()
                )
            )
        }

        // The adapter is given this same list object, not a copy made here.
        worldClockAdapter = WorldClockRvAdapter(requireContext(), worldClockDataList)
        worldClockRv.adapter = worldClockAdapter

        // Only text changes filter the list; submitting the query does nothing extra here.
        searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(newText: String?): Boolean {
                return false
            }

            override fun onQueryTextChange(newText: String?): Boolean {
                filter(newText!!)
                // Returning false leaves SearchView's own default handling in place.
                return false
            }
        })

        val sharedPref = requireContext().getSharedPreferences("MySharedPref", Context.MODE_PRIVATE)

        // A missing key falls back to 1, the grape violet background; numbers other than 1 to 3
        // keep the background set by the layout.
        val selectedTheme = sharedPref.getInt("themeNo", 1)
        when (selectedTheme) {
            1 -> searchView.background = ContextCompat.getDrawable(requireContext(), R.drawable.edit_field_grape_violet_bg)
            2 -> searchView.background = ContextCompat.getDrawable(requireContext(), R.drawable.edit_field_magenta_pink_bg)
            3 -> searchView.background = ContextCompat.getDrawable(requireContext(), R.drawable.edit_field_blue_bg)
        }

        return view
    }

    private fun filter(text: String) {
        val filteredList = ArrayList<WorldClockRvModel>()

        for (item in worldClockDataList) {
            // Both sides are lowercased with Locale.ROOT, so the match ignores case and the device
            // language; for example, "tok" matches a name containing "Tokyo".
            if (item.timeZoneName.lowercase(Locale.ROOT).contains(text.lowercase(Locale.ROOT))) {
                filteredList.add(item)
            }
        }

        // When nothing matches, only a toast is shown and the adapter keeps the rows it already
        // had.
        if (filteredList.isEmpty()) {
            Toast.makeText(requireContext(), "No Data Found..", Toast.LENGTH_SHORT).show()
        } else {
            worldClockAdapter.filterList(filteredList)
        }
    }
}
