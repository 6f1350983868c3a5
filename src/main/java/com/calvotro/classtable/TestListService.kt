/*
 * Retrofit call that fetches the test list for a language, placing lang in the path without
 * URL-encoding it.
 */
package com.calvotro.classtable

import com.calvotro.classtable.data.entity.Test
import io.reactivex.Single
import retrofit2.http.GET
import retrofit2.http.Path

interface TestListService {
    /**
     * 获取考试列表
     */
    @GET("list/testlist/{lang}")
    fun getTestList(
        @Path("lang", encoded = true) lang: String
    ): Single<List<Test>>
}
