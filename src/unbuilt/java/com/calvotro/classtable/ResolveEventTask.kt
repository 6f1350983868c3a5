/*
 * Passes a URI and its input event to the host's resolver.
 */
package com.calvotro.classtable

import android.net.Uri
import android.view.InputEvent

class ResolveEventTask(
    private val host: LinkHandler,
    private val uri: Uri,
    private val event: InputEvent
) {
    suspend fun resolve() {
        host.resolver.resolveEvent(this.uri, this.event)
    }
}
