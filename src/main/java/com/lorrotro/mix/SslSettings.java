/*
 * Mutable holder pairing an SSLSocketFactory with an X509TrustManager for https connections; both
 * fields start null, and each getter returns whatever its setter last stored.
 */
package com.lorrotro.mix;

import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.X509TrustManager;

/**
 * @remark The socket factory and trust manager for https connections. <br/>
 */
public final class SslSettings {
    private SSLSocketFactory socketFactory;
    private X509TrustManager trustManager;

    public SSLSocketFactory getSocketFactory() {
        return socketFactory;
    }

    public X509TrustManager getTrustManager() {
        return trustManager;
    }

    public void setSocketFactory(SSLSocketFactory socketFactory) {
        this.socketFactory = socketFactory;
    }

    public void setTrustManager(X509TrustManager trustManager) {
        this.trustManager = trustManager;
    }
}
