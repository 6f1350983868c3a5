/*
 * Wraps BouncyCastle TLS sockets for application-protocol negotiation. It reports the protocol
 * agreed on a handshake and writes the wanted protocol names into the socket parameters, but only
 * when isSupported accepts the socket.
 */
package com.calvotro.classtable

import javax.net.ssl.SSLSocket

import org.bouncycastle.jsse.BCSSLSocket

class BcSocketAdapter : TlsSocketAdapter {
    companion object {
        @JvmField
        val instance = ProtocolNegotiationDefaults()
    }
    override fun isSupported(sslSocket: SSLSocket): Boolean = false

    /**
     * A null or empty protocol name both come back as null.
     */
    override fun getSelectedProtocol(sslSocket: SSLSocket): String?  =
        (sslSocket as BCSSLSocket).applicationProtocol.takeIf { it != null && it != "" }


    override fun isAvailable(): Boolean {
        return BcPlatform.isSupported
    }

    override fun configureProtocols(sslSocket: SSLSocket, hostname: String?, protocols: List<Protocol>) {
        if (isSupported(sslSocket)) {
            sslSocket as BCSSLSocket
            val sslParameters = sslSocket.parameters
            // The parameters are changed and then set back on the socket, so the socket uses the
            // new list.
            sslParameters.applicationProtocols = ProtocolUtils.protocolNames(protocols).toTypedArray()
            sslSocket.parameters = sslParameters
        }
    }

}
