/*
 * Declares one GET call; lang fills the path segment and each map entry becomes a query parameter.
 */
package com.calvotro.classtable

import io.reactivex.Single
import okhttp3.ResponseBody
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.QueryMap

/**
 * Retrofit获取首页数据
 */
interface HomeService {
    @GET("app/home/{lang}")
    fun getHomeData(@Path("lang") lang: String, @QueryMap map: Map<String, String>): Single<ResponseBody>
}
