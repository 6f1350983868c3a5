/*
 * Holds one analytics event and turns it into JSON with Gson, whose keys are the snake_case
 * property names as written; each instance gets a fresh random event_id and a time in epoch
 * seconds unless the caller passes them.
 */
package com.calvotro.clover_app.analytics

import com.calvotro.classtable.AnalyticsEventBuilder
import com.google.gson.Gson
import java.util.UUID

class CSAnalyticsEvent(
    val session_id: String,
    val app_id: String,
    val app_target: String,
    val event_id: String = UUID.randomUUID().toString(),
    val time: Long = System.currentTimeMillis() / 1000,
    val category: String,
    val event: String,
    val value: String? = null,
    val params: Map<String, String>? = null
) {
    fun build(): String {
        return Gson().toJson(this)
    }

    companion object {
        const val PageViewEventName = "TODO"
        @JvmField
        val Builder = AnalyticsEventBuilder()
    }

}
