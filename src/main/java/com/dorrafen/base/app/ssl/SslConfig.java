/*
 * Supplies the trust manager, SSL socket factory and hostname verifier that a client needs for
 * TLS. Getting the factory may throw KeyManagementException or NoSuchAlgorithmException.
 */
package com.dorrafen.base.app.ssl;

import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;

public interface SslConfig {
    TrustManager getTrustManager();
    SSLSocketFactory getSocketFactory() throws KeyManagementException, NoSuchAlgorithmException;
    HostnameVerifier getHostnameVerifier();
}
