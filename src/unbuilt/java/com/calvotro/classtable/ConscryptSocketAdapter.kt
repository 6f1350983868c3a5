/*
 * Lets a TLS layer use Conscrypt sockets. It recognises them, reads the negotiated application
 * protocol, and before use turns on session tickets and sets ALPN names from the filtered protocol
 * list. Sockets from other providers get null and are left unchanged.
 */
package com.calvotro.classtable

import javax.net.ssl.SSLSocket
import org.conscrypt.Conscrypt

class ConscryptSocketAdapter : SocketAdapter {
    override fun isSupported(socket: SSLSocket): Boolean {
        return Conscrypt.isConscrypt(socket)
    }

    override fun getSelectedProtocol(socket: SSLSocket): String? {
        return if (isSupported(socket)) {
            Conscrypt.getApplicationProtocol(socket)
        } else null
    }

    /**
     * Decided by PlatformSupport, not by any particular socket.
     */
    override val isSupportedBySystem: Boolean
        get() = PlatformSupport.isAvailable

    override fun configureTls(
        socket: SSLSocket,
        hostname: String?,
        protocols: List<Protocol>
    ) {
        if (!isSupported(socket)) return
        Conscrypt.setUseSessionTickets(socket, true)
        val names = protocols.filterProtocols().toTypedArray()
        Conscrypt.setApplicationProtocols(socket, names)
    }

    companion object
}
