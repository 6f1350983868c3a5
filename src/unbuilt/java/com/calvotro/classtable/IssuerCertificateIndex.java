/*
 * Files CA certificates by subject name and finds a certificate's issuer among them. It looks up
 * the certificate's issuer name, then checks the signature against each candidate's public key.
 * Certificates that share a subject are kept together in the order they were added.
 */
package com.calvotro.classtable;

import java.security.cert.X509Certificate;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Set;

import javax.security.auth.x500.X500Principal;

public final class IssuerCertificateIndex implements IssuerLookup {
    /**
     * Maps each subject principal to a LinkedHashSet of the certificates with that subject, so
     * equal certificates passed twice are stored once.
     */
    public final LinkedHashMap issuerCertificates;

    public IssuerCertificateIndex(X509Certificate... caCerts) {
        CommonUtils.checkParameterNotNull(caCerts, "caCerts");
        LinkedHashMap linkedHashMap = new LinkedHashMap();
        int length = caCerts.length;
        for (int index = 0; index < length; index++) {
            X509Certificate caCert = caCerts[index];
            X500Principal subjectX500Principal = caCert.getSubjectX500Principal();
            CommonUtils.requireNotNullMessage(subjectX500Principal, "caCert.subjectX500Principal");
            Object certificates = linkedHashMap.get(subjectX500Principal);
            // The set is created the first time a subject appears, so several CAs with the same
            // name are all kept.
            if (certificates == null) {
                certificates = new LinkedHashSet();
                linkedHashMap.put(subjectX500Principal, certificates);
            }
            ((Set) certificates).add(caCert);
        }
        this.issuerCertificates = linkedHashMap;
    }

    @Override
    public final X509Certificate findIssuer(X509Certificate cert) {
        CommonUtils.checkParameterNotNull(cert, "cert");
        X500Principal issuerX500Principal = cert.getIssuerX500Principal();
        Iterable iterable = (Set) issuerCertificates.get(issuerX500Principal);
        Object issuer = null;
        // Returns null when no indexed CA has the certificate's issuer name.
        if (iterable == null) {
            return null;
        }
        for (Object candidate : iterable) {
            X509Certificate certificate = (X509Certificate) candidate;
            try {
                // A matching name is not enough. verify throws unless the signature checks out
                // against this key, the first candidate that passes is returned, and if none pass
                // the result is null.
                cert.verify(certificate.getPublicKey());
                issuer = candidate;
                break;
            } catch (Exception e) {
                // not signed by this candidate, try the next one
            }
        }
        return (X509Certificate) issuer;
    }

    @Override
    public final boolean equals(Object other) {
        // Equality and the hash depend only on the map's contents.
        return other == this || ((other instanceof IssuerCertificateIndex) && CommonUtils.equalsNullSafe(((IssuerCertificateIndex) other).issuerCertificates, this.issuerCertificates));
    }

    @Override
    public final int hashCode() {
        return issuerCertificates.hashCode();
    }
}
