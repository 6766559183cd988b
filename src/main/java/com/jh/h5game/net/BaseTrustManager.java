/*
 * An X509TrustManager that hands every client check, server check and issuer list to the
 * platform's default trust manager, so certificates are judged by the system trust store.
 */
package com.jh.h5game.net;

import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class BaseTrustManager implements X509TrustManager {

    // 系统默认的信任管理器，校验都交给它
    private static final X509TrustManager DEFAULT_MANAGER = defaultManager();

    /**
     * Initialising the factory with a null KeyStore makes it use the platform's default trust
     * anchors, and the first X509TrustManager it yields is returned. If none exists or the lookup
     * throws, the static initializer fails with IllegalStateException.
     */
    private static X509TrustManager defaultManager() {
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init((KeyStore) null);
            for (TrustManager manager : factory.getTrustManagers()) {
                if (manager instanceof X509TrustManager) {
                    return (X509TrustManager) manager;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        throw new IllegalStateException("没有系统默认的信任管理器");
    }

    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        DEFAULT_MANAGER.checkClientTrusted(chain, authType);
    }

    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        DEFAULT_MANAGER.checkServerTrusted(chain, authType);
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        return DEFAULT_MANAGER.getAcceptedIssuers();
    }
}
