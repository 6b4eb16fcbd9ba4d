package com.taltevia.g2reader.stubs;

import android.net.SSLCertificateSocketFactory;
import android.net.SSLSessionCache;

import java.security.GeneralSecurityException;
import java.security.cert.X509Certificate;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the host part Robolectric lacks: Android's insecure SSLCertificateSocketFactory makes
 * Conscrypt sockets that do not run on the JVM. This shadow gives a JVM socket factory that, like
 * the original, trusts every certificate. Registered with shadows= in robolectric.properties.
 */
@Implements(SSLCertificateSocketFactory.class)
public class ShadowSSLCertificateSocketFactory {

    @Implementation
    protected static SSLSocketFactory getInsecure(int handshakeTimeoutMillis, SSLSessionCache cache)
            throws GeneralSecurityException {
        TrustManager trustAll = new X509TrustManager() {
            @Override
            public void checkClientTrusted(X509Certificate[] chain, String authType) {
            }

            @Override
            public void checkServerTrusted(X509Certificate[] chain, String authType) {
            }

            @Override
            public X509Certificate[] getAcceptedIssuers() {
                return new X509Certificate[0];
            }
        };
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(null, new TrustManager[]{trustAll}, null);
        return context.getSocketFactory();
    }
}
