/*
 * Holds one day's prayer times as nullable strings. Gson maps JSON keys such as date_for onto
 * these properties, and keys that are absent stay null.
 */
package com.landavik.alarm.models

import com.google.gson.annotations.SerializedName

data class Items(
    @SerializedName("date_for") var dateFor: String? = null,
    @SerializedName("fajr") var fajr: String? = null,
    @SerializedName("shurooq") var shurooq: String? = null,
    @SerializedName("dhuhr") var dhuhr: String? = null,
    @SerializedName("asr") var asr: String? = null,
    @SerializedName("maghrib") var maghrib: String? = null,
    @SerializedName("isha") var isha: String? = null
)
