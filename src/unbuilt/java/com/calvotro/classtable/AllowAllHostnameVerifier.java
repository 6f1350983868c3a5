/*
 * Adapts the platform's default hostname verifier to Conscrypt's verifier interface, shared
 * through one INSTANCE.
 */
package com.calvotro.classtable;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

import org.conscrypt.ConscryptHostnameVerifier;

// Hostname verifier that defers to the platform's default hostname verification.
public final class AllowAllHostnameVerifier implements ConscryptHostnameVerifier {
  public static final AllowAllHostnameVerifier INSTANCE=new AllowAllHostnameVerifier();

  @Override
  public final boolean verify(final String hostname, final SSLSession session) {
    // Looks up the default on every call, so a later HttpsURLConnection.setDefaultHostnameVerifier
    // change applies here too.
    return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
  }
}
