package com.landavik.alarm.networks

import com.landavik.alarm.AladhanResponse
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Query

interface ApiServiceRetrofit {
    /**
     * Today's prayer times for a city, found by its name.
     */
    @GET("timingsByAddress")
    fun getAladhanApi(@Query("address") city: String): Call<AladhanResponse>
}
