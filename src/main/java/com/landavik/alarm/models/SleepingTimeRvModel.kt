/*
 * Holds one sleep/wake alarm row: id, on flag, title, vibration flag, ringtone Uri, seven weekday
 * flags and two trailing Int codes.
 */
package com.landavik.alarm.models

import android.net.Uri

/**
 * The sleep and wakeup times are each split into separate hour and minute Int fields.
 */
data class SleepingTimeRvModel(
    val alarmId: Int,
    val isAlarmOn: Boolean,
    val alarmTitle : String,
    val sleepSetHours : Int,
    val sleepSetMinutes : Int,
    val wakeupSetHours : Int,
    val wakeupSetMinutes : Int,
    val isVibratorOn : Boolean,
    val selectedRingtoneUri : Uri,
    val sunday : Boolean,
    val monday : Boolean,
    val tuesday : Boolean,
    val wednesday : Boolean,
    val thursday : Boolean,
    val friday : Boolean,
    val saturday : Boolean,
    val sleepingPICode : Int,
    val wakeupPICode : Int
)
