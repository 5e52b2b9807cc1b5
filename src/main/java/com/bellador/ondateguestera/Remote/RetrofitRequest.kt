/*
 * Declares the panel API's GET endpoints; each puts the integer id into the path, and Retrofit
 * decodes the JSON body into a model or list.
 */
package com.bellador.ondateguestera.Remote

import com.bellador.ondateguestera.programa.ProgramaModel
import com.bellador.ondateguestera.videos.VideoModel
import java.util.ArrayList
import retrofit2.http.GET
import retrofit2.http.Path

interface RetrofitRequest {
    @GET("programa-app/{id}")
    suspend fun getProgramas(@Path("id") id: Int): ArrayList<ProgramaModel>

    @GET("radio-app/{id}")
    suspend fun getRadio(@Path("id") id: Int): RadioModel

    @GET("video-app/{id}")
    suspend fun getVideos(@Path("id") id: Int): ArrayList<VideoModel>
}
