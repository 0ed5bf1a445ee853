/*
 * Supplies the trust manager, socket factory and hostname verifier used for HTTPS connections.
 * Each is created on its first getter call and kept in a field for later calls. getSocketFactory
 * calls getTrustManager, so asking for the factory first also builds and stores the trust manager.
 * Failure to build the trust manager surfaces as IllegalStateException, while the factory lets
 * SSLContext's checked exceptions reach the caller.
 */
package com.dorrafen.base.app.ssl;

import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * Uses the platform default trust store and hostname verifier; each part is built on first request
 * and then reused.
 */
public class DefaultSslConfig implements SslConfig {
    /**
     * Null until the first getTrustManager call; from then on the same instance is returned.
     */
    private TrustManager trustManager;
    private SSLSocketFactory socketFactory;
    private HostnameVerifier hostnameVerifier;
    @Override
    public TrustManager getTrustManager() {
        if(trustManager == null){
            trustManager = createDefaultTrustManager();
        }

        return trustManager;
    }

    /**
     * A null KeyStore makes the factory load the system default trust anchors. Throws
     * IllegalStateException when no X509TrustManager is offered or the default algorithm is
     * unavailable.
     */
    private static X509TrustManager createDefaultTrustManager() {
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init((KeyStore) null);
            // Takes the first X509TrustManager the factory offers and skips any other kind.
            for (TrustManager tm : factory.getTrustManagers()) {
                if (tm instanceof X509TrustManager) {
                    return (X509TrustManager) tm;
                }
            }
            throw new IllegalStateException("No X509TrustManager available");
        } catch (NoSuchAlgorithmException | KeyStoreException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public SSLSocketFactory getSocketFactory() throws KeyManagementException, NoSuchAlgorithmException {
        // If SSLContext creation or init throws, the field stays null and the next call tries
        // again from the start.
        if(socketFactory == null){
            // Reuses the instance from getTrustManager so this factory and the trust manager
            // handed to callers agree.
            SSLContext sc = SSLContext.getInstance("SSL");
            //使用系统默认的证书验证
            sc.init(null, new TrustManager[]{getTrustManager()}, new SecureRandom());
            socketFactory = sc.getSocketFactory();
        }

        return socketFactory;
    }

    @Override
    public HostnameVerifier getHostnameVerifier() {
        if(hostnameVerifier == null){
            // The default is read once and kept, so a later change to HttpsURLConnection's default
            // verifier is not seen by this instance.
            hostnameVerifier = HttpsURLConnection.getDefaultHostnameVerifier();
        }

        return hostnameVerifier;
    }
}
