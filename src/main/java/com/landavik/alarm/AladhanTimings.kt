/*
 * Gson model that reads five prayer times from a "timings" object and keeps each as the raw string
 * received, without parsing it.
 */
package com.landavik.alarm

import com.google.gson.annotations.SerializedName

data class AladhanTimings(@SerializedName("Fajr") val fajr: String, @SerializedName("Dhuhr") val dhuhr: String, @SerializedName("Asr") val asr: String, @SerializedName("Maghrib") val maghrib: String, @SerializedName("Isha") val isha: String)
