/*
 * Gson-mapped model holding pressure and temperature as optional strings.
 */
package com.landavik.alarm.models

import com.google.gson.annotations.SerializedName

data class TodayWeather(
    @SerializedName("pressure")
    var pressure: String? = null,
    @SerializedName("temperature")
    var temperature : String? = null
)
