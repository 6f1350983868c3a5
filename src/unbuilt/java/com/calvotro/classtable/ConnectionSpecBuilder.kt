/*
 * Builds a ConnectionSpec from a cleartext flag, a tls flag, and arrays of cipher-suite and
 * TLS-version names, and also posts batched analytics events and sessions as one JSON request. The
 * no-argument constructor sets allowCleartext, which every setter requires. sendAnalytics reads
 * allowCleartext and tls to choose between a plain JSON body and a deflated, encoded one. It also
 * casts cipherSuites to the SessionPingApi it posts through, so cipherSuites must hold that
 * service, not a name array, before sending.
 */
package com.calvotro.classtable

import com.calvotro.clhaze.CLHaze
import java.math.RoundingMode
import java.nio.charset.Charset

/**
 * A [ConnectionSpec] builder for cipher suites and TLS versions. It also posts batched analytics
 * events and sessions through the service held in [cipherSuites].
 */
class ConnectionSpecBuilder {
    /**
     * Keys of both maps are the ids handed to the callback; values are spliced verbatim into JSON
     * arrays, so each must already be a JSON value.
     */
    fun sendAnalytics(
        eventData: LinkedHashMap<String, String>,
        sessionData: LinkedHashMap<String, String>
    ) {
        val postResult = AnalyticsDefaults.callback
        val successEventIds = ArrayList<String>(eventData.size)
        for (entry in eventData.entries) {
            val key = entry.key
            successEventIds.add(key)
        }
        // Despite the name, this list holds the session keys.
        val failedEventIds = ArrayList<String>(sessionData.size)
        for (entry in sessionData.entries) {
            val key = entry.key
            failedEventIds.add(key)
        }
        // Empty input sends nothing and reports false at once; requiring both maps to be non-empty
        // also ensures each loop leaves a trailing comma for deleteCharAt to remove.
        if (eventData.isEmpty() || sessionData.isEmpty()) {
            postResult(successEventIds, failedEventIds, false)
        } else {
            val requestBody: RequestBody
            val query = LinkedHashMap<String, String>()

            val eventDataJsonBuilder = StringBuilder()
            eventDataJsonBuilder.append("{\"events\": [")
            for (value: String in eventData.values) {
                eventDataJsonBuilder.append(value)
                eventDataJsonBuilder.append(",")
            }
            // Removes the comma after the last event, so values a and b give {"events": [a,b.
            eventDataJsonBuilder.deleteCharAt(eventDataJsonBuilder.length - 1)
            eventDataJsonBuilder.append("],\"sessions\": [")
            for (value: String in sessionData.values) {
                eventDataJsonBuilder.append(value)
                eventDataJsonBuilder.append(",")
            }
            eventDataJsonBuilder.deleteCharAt(eventDataJsonBuilder.length - 1)

            val curMillis = System.currentTimeMillis()
            // Converts milliseconds to seconds with three decimals, so 12345 becomes 12.345.
            val curSecond = curMillis.toBigDecimal().divide(1000.toBigDecimal(), 3, RoundingMode.HALF_UP).toString()
            // The appended text closes the sessions array and the object, and the timestamp is a
            // JSON string.
            val jsonBody = eventDataJsonBuilder
                .append(
                    """
                      ],"timestamp": "$curSecond"}
        """.trimIndent()
                )
                .toString()

            // The body is plain JSON only when allowCleartext is true and tls is false; any other
            // combination takes the encoded branch and fills the query.
            if (allowCleartext && !tls) {
                requestBody = jsonBody.toRequestBody("application/json".toMediaTypeOrNull())
            } else {
                // This is minutes since the epoch, and the same value is passed as the third
                // encode argument.
                val lastPostAt = System.currentTimeMillis() / (1000 * 60)
                query["IC-Post-At"] = lastPostAt.toString()
                query["IC-Post-Z"] = 1.toString()

                // A thrown exception, including a null from Deflate tripping !!, yields null;
                // data!! then throws, so nothing is enqueued and no callback runs.
                val data = try {
                    jsonBody.toByteArray(Charset.forName("UTF-8")).let {
                        CLHaze.Deflate(it)!!
                    }.let {
                        CLHaze.encode(
                            "track",
                            it,
                            lastPostAt.toString()
                        )
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    null
                }
                requestBody = data!!.toRequestBody("application/json".toMediaTypeOrNull())
            }

            val resultCallback = ResultCallback(3, successEventIds, failedEventIds)

            // A null cipherSuites throws UninitializedPropertyAccessException; a name array from
            // setCipherSuiteNames throws ClassCastException.
            val call = cipherSuites as SessionPingApi?
                ?: throw UninitializedPropertyAccessException("lateinit property mAnalyticsService has not been initialized")
            call.pingSession(
                requestBody,
                AnalyticsEndpoint.DEFAULT,
                query
            ).enqueue(resultCallback)
        }
    }

    /** Cipher suite names, or the analytics service when this instance posts analytics. */
    var cipherSuites: Any? = null

    /** True when cipher suites and TLS versions may be configured; false for cleartext connections. */
    var allowCleartext = false

    /**
     * When this is true, sendAnalytics uses the encoded body even if allowCleartext is set.
     */
    var tls = false

    var tlsVersions: Any? = null

    constructor() {
        this.allowCleartext = true
    }

    /**
     * This constructor leaves allowCleartext false, so every setter fails its require and
     * sendAnalytics always encodes.
     */
    constructor(@Suppress("UNUSED_PARAMETER") mode: Int)

    /**
     * Controls allowed cipher suites for TLS connections.
     */
    open fun setCipherSuiteNames(vararg cipherSuites: String) {
        require(allowCleartext) { "no cipher suites for cleartext connections" }
        require(cipherSuites.isNotEmpty()) { "At least one cipher suite is required" }
        // Stores a shallow copy, so later writes to the caller's array do not reach this builder.
        this.cipherSuites = cipherSuites.clone() as Array<String?>
    }

    /**
     * Controls allowed cipher suites for TLS connections.
     */
    fun setCipherSuites(vararg cipherSuites: CipherSuite) {
        require(allowCleartext) { "no cipher suites for cleartext connections" }
        // Maps each suite to its javaName in order and reuses the String setter's checks, so an
        // empty argument list fails there.
        val strings = Array<String>(cipherSuites.size) { i -> cipherSuites[i].javaName }
        this.setCipherSuiteNames(*strings)
    }

    open fun setTlsVersionNames(vararg tlsVersions: String) {
        require(allowCleartext) { "no TLS versions for cleartext connections" }
        require(tlsVersions.isNotEmpty()) { "At least one TLS version is required" }
        this.tlsVersions = tlsVersions.clone() as Array<String?>
    }

    /**
     * Controls allowed TLS protocols for secure connections.
     */
    fun setTlsVersions(vararg tlsVersions: TlsVersion) {
        require(allowCleartext) { "no TLS versions for cleartext connections" }
        this.setTlsVersionNames(*Array<String>(tlsVersions.size) { i -> tlsVersions[i].javaName })
    }

    /**
     * The casts expect String arrays or null; a cipherSuites holding the analytics service throws
     * ClassCastException here.
     */
    fun build(): ConnectionSpec = ConnectionSpec(
        allowCleartext,
        tls,
        cipherSuites as Array<String?>?,
        tlsVersions as Array<String?>?,
    )
}
