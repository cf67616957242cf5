/*
 * Gson model for a JSON object whose "data" field is read into AladhanData.
 */
package com.landavik.alarm

import com.google.gson.annotations.SerializedName

data class AladhanResponse(@SerializedName("data") val data: AladhanData)
