/*
 * Declares a POST call that sends a PingBody with caller-supplied query parameters and headers.
 */
package com.calvotro.classtable

interface SessionPingApi {
    @PostRequest("/api/app_sessions/ping")
    @RequestMarker
    fun pingSession(
        @BodyParam
        body: PingBody,
        @QueryParams
        params: Map<String, String>,
        @HeaderParams
        headers: Map<String, String>
    ): ApiCall<Any>
}
