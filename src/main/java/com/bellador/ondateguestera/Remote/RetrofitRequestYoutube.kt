/*
 * Asks the oembed endpoint about the given video url, requesting JSON by default, and decodes the
 * reply into VideoModel.
 */
package com.bellador.ondateguestera.Remote

import com.bellador.ondateguestera.videos.VideoModel
import retrofit2.http.GET
import retrofit2.http.Query

interface RetrofitRequestYoutube {
    @GET("oembed")
    suspend fun getData(
        @Query("url") url: String,
        @Query("format") format: String = "json"
    ): VideoModel
}
