/*
 * Declares a Retrofit GET call that sends caller-supplied query parameters and returns the raw
 * response body as a Single.
 */
package com.calvotro.classtable

import io.reactivex.Single
import okhttp3.ResponseBody
import retrofit2.http.GET
import retrofit2.http.QueryMap

/**
 * Retrofit获取history
 */
interface OnThisDayService {
    @GET("app/idays/on_this_day")
    fun getOnThisDay(@QueryMap queryMap: Map<String, String>): Single<ResponseBody>
}
