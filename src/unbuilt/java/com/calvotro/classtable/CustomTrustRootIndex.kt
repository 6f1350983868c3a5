/*
 * Adapts an X509TrustManager to OkHttp's TrustRootIndex by calling a reflected method on it that
 * maps a certificate to a TrustAnchor. The anchor's trusted certificate is returned as the root.
 * Equality, hash and string form all use the trust manager and the method together, so two
 * instances wrapping the same pair compare equal.
 */
package com.calvotro.classtable

import okhttp3.internal.tls.TrustRootIndex
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method
import java.security.cert.TrustAnchor
import java.security.cert.X509Certificate
import javax.net.ssl.X509TrustManager

class CustomTrustRootIndex(
    private val trustManager: X509TrustManager,
    val findByIssuerAndSignatureMethod: Method
) : TrustRootIndex {

    /**
     * Returns null when the reflected call returns null or throws, which means no trusted root was
     * found; an access failure is instead raised as an AssertionError.
     */
    override fun findByIssuerAndSignature(cert: X509Certificate): X509Certificate? {
        try {
            // The certificate is passed as the single reflected argument; the nullable cast keeps
            // a null result as null instead of throwing.
            val trustAnchor =
                findByIssuerAndSignatureMethod.invoke(trustManager, cert) as TrustAnchor?
            return trustAnchor?.trustedCert
        } catch (e: IllegalAccessException) {
            throw AssertionError("unable to get issues and signature", e)
        } catch (ignored: InvocationTargetException) {
        }

        return null
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CustomTrustRootIndex) return false

        if (trustManager != other.trustManager) return false
        if (findByIssuerAndSignatureMethod != other.findByIssuerAndSignatureMethod) return false

        return true
    }

    /**
     * Combines the same two fields that equals compares, using the usual multiplier of 31, so
     * equal instances hash equally.
     */
    override fun hashCode(): Int{
        var result = trustManager.hashCode()
        result = 31 * result + findByIssuerAndSignatureMethod.hashCode()
        return result
    }

    override fun toString(): String{
        return "CustomTrustRootIndex(trustManager=$trustManager, findByIssuerAndSignatureMethod=$findByIssuerAndSignatureMethod)"
    }
}
