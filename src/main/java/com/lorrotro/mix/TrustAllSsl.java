/*
 * Builds an SslSettings whose socket factory and trust manager both come from an SSLContext, using
 * the protocol name returned by the lookup. The context trusts what the platform's default
 * TrustManagerFactory trusts. Checked setup exceptions become AssertionErrors.
 */
package com.lorrotro.mix;

import cn.meetoftuhao.StringHelper;

import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * @remark Creates SSL settings whose socket factory uses the platform's default trust manager. <br/>
 */
public final class TrustAllSsl {
    public static SslSettings createTrustAll() {
        SslSettings settings = new SslSettings();

        try {
            SSLContext sslContext = SSLContext.getInstance(StringHelper.lookup(""));
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory use the platform's default trust store.
            factory.init((KeyStore) null);
            X509TrustManager trustmanager = x509TrustManager(factory.getTrustManagers());
            // No key managers are supplied, so no client certificate is offered, and null selects
            // the default SecureRandom.
            sslContext.init(null, new TrustManager[]{trustmanager}, null);

            settings.setSocketFactory(sslContext.getSocketFactory());
            settings.setTrustManager(trustmanager);
        } catch (NoSuchAlgorithmException e) {
            throw new AssertionError(e);
        } catch (KeyManagementException e) {
            throw new AssertionError(e);
        } catch (KeyStoreException e) {
            throw new AssertionError(e);
        }

        return settings;
    }

    /**
     * Returns the first X509TrustManager in array order and throws IllegalStateException when
     * there is none.
     */
    private static X509TrustManager x509TrustManager(TrustManager[] managers) {
        for (TrustManager manager : managers) {
            if (manager instanceof X509TrustManager) {
                return (X509TrustManager) manager;
            }
        }
        throw new IllegalStateException("No X509TrustManager available");
    }
}
