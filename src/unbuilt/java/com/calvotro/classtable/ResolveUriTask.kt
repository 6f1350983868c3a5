/*
 * Passes a URI to the host's resolver.
 */
package com.calvotro.classtable

import android.net.Uri

internal class ResolveUriTask(
    private val host: LinkHandler,
    private val uri: Uri
) {
    suspend fun resolve() {
        host.resolver.resolveUri(uri)
    }
}
