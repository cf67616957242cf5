package com.landavik.alarm

import android.app.Activity
import android.app.AppOpsManager
import android.content.Intent
import android.os.Process
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.Calendar

/** The next time the clock reads "hour:minute" (today, or tomorrow once passed), in epoch minutes. */
fun nextOccurrence(hour: Int, minute: Int): Long {
    val at = Calendar.getInstance()
    at.set(Calendar.HOUR_OF_DAY, hour)
    at.set(Calendar.MINUTE, minute)
    at.set(Calendar.SECOND, 0)
    if (at.before(Calendar.getInstance())) at.add(Calendar.DATE, 1)
    return at.timeInMillis / 60_000
}

/** Lays a list out on a phone-sized screen, so that its rows exist. */
fun laidOut(list: RecyclerView): RecyclerView {
    list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
    list.layout(0, 0, 1080, 1920)
    return list
}

/** The screen this activity started that matches, past any others (such as permission requests). */
fun Activity.startedScreen(matches: (Intent) -> Boolean): Intent =
    generateSequence { shadowOf(this).nextStartedActivity }.first(matches)

/** Grants or refuses the app the right to change system settings, as the system's settings screen does. */
fun allowWriteSettings(allowed: Boolean) {
    val app = RuntimeEnvironment.getApplication()
    shadowOf(app.getSystemService(AppOpsManager::class.java)).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(),
        app.packageName, if (allowed) AppOpsManager.MODE_ALLOWED else AppOpsManager.MODE_ERRORED)
}
