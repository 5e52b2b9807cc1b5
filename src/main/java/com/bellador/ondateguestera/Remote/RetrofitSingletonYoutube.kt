/*
 * Holds one Retrofit client for the oembed lookup, built when the object is first accessed, with
 * Gson decoding and 120-second read and connect timeouts.
 */
package com.bellador.ondateguestera.Remote

import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object RetrofitSingletonYoutube {

    val request: RetrofitRequestYoutube = Retrofit.Builder()
        .baseUrl(System.getProperty("ondate.youtube", "https://www.youtube.com/"))
        .addConverterFactory(GsonConverterFactory.create())
        .client(
            OkHttpClient.Builder()
                .readTimeout(120, TimeUnit.SECONDS)
                .connectTimeout(120, TimeUnit.SECONDS)
                .build())
            .build()
            .create(RetrofitRequestYoutube::class.java)
}
