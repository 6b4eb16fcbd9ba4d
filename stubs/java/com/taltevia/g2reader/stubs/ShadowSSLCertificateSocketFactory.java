package com.taltevia.g2reader.stubs;

import android.net.SSLCertificateSocketFactory;
import android.net.SSLSessionCache;

import javax.net.ssl.SSLSocketFactory;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the host part Robolectric lacks: Android's SSLCertificateSocketFactory makes Conscrypt
 * sockets that do not run on the JVM. This shadow gives the JVM's default socket factory, which, like
 * the original, checks the certificate against the trusted ones (javax.net.ssl.trustStore, set in
 * surefire's argLine). Registered with shadows= in robolectric.properties.
 */
@Implements(SSLCertificateSocketFactory.class)
public class ShadowSSLCertificateSocketFactory {

    @Implementation
    protected static SSLSocketFactory getDefault(int handshakeTimeoutMillis, SSLSessionCache cache) {
        return (SSLSocketFactory) SSLSocketFactory.getDefault();
    }
}
