/*
 * Gson model for the object under "data", holding its "timings" object.
 */
package com.landavik.alarm

import com.google.gson.annotations.SerializedName

data class AladhanData(@SerializedName("timings") val timings: AladhanTimings)
