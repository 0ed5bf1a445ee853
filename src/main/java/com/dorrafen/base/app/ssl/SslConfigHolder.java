package com.dorrafen.base.app.ssl;

public class SslConfigHolder {

    private static SslConfigHolder instance;

    public static SslConfigHolder getInstance() {
        if (instance == null) {
            instance = new SslConfigHolder();
        }
        return instance;
    }

    private SslConfig sslConfig;

    /**
     * Falls back to DefaultSslConfig on the first call and returns that same instance afterwards.
     */
    public SslConfig getSslConfig(){
        if (sslConfig == null) {
            sslConfig = new DefaultSslConfig();
        }

        return sslConfig;
    }
}
