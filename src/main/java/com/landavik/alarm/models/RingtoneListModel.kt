/*
 * Pairs a ringtone's display title with its Uri for list display.
 */
package com.landavik.alarm.models

import android.net.Uri

data class RingtoneListModel(
    val ringtoneTitle: String,
    val ringtoneUri: Uri
)
