package com.landavik.alarm.networks

import android.os.Handler
import android.os.Looper
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * The prayer-times API client. The system property "prayer.api.url" points it elsewhere, such as at
 * the local stand-in server for runs and tests. Callbacks arrive on the main thread.
 */
object ApiClientRetrofit {
    val retrofit: Retrofit = Retrofit.Builder()
        .baseUrl(System.getProperty("prayer.api.url") ?: "https://api.aladhan.com/v1/")
        .addConverterFactory(GsonConverterFactory.create())
        .callbackExecutor { Handler(Looper.getMainLooper()).post(it) }
        .build()
}
