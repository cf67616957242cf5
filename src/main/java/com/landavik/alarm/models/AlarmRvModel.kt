/*
 * An immutable record of one alarm: on/off state, title, hour and minute, vibration, ringtone URI,
 * a flag for each weekday and an alarmPICode integer.
 */
package com.landavik.alarm.models

import android.net.Uri

data class AlarmRvModel(
    val alarmId: Int,
    val isAlarmOn: Boolean,
    val alarmTitle: String,
    val setHours: Int,
    val setMinutes: Int,
    val isVibratorOn: Boolean,
    val selectedRingtoneUri: Uri,
    val sunday: Boolean,
    val monday: Boolean,
    val tuesday: Boolean,
    val wednesday: Boolean,
    val thursday: Boolean,
    val friday: Boolean,
    val saturday: Boolean,
    val alarmPICode : Int
)
