/*
 * Holds one Retrofit client for the panel API, built when the object is first accessed, with Gson
 * decoding and 120-second read and connect timeouts.
 */
package com.bellador.ondateguestera.Remote

import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object RetrofitSingleton {

    val request: RetrofitRequest = Retrofit.Builder()
        .baseUrl(System.getProperty("ondate.panel.api", "https://api-host.example/panelradiotv/server/public/api/"))
        .addConverterFactory(GsonConverterFactory.create())
        .client(
            OkHttpClient.Builder()
                .readTimeout(120, TimeUnit.SECONDS)
                .connectTimeout(120, TimeUnit.SECONDS)
                .build())
            .build()
            .create(RetrofitRequest::class.java)
}
