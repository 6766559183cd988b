/*
 * Hostname verifier that passes every check to the default verifier captured when this class
 * loads, which is before AsyncHttpClient installs an instance as the default, so verify does not
 * call itself.
 */
package com.jh.h5game.net;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

public class BaseHostnameVerifier implements HostnameVerifier {

    // 系统默认的主机名校验器，在替换全局默认值之前取得
    private static final HostnameVerifier DEFAULT_VERIFIER = HttpsURLConnection.getDefaultHostnameVerifier();

    @Override
    public boolean verify(String hostname, SSLSession session) {
        return DEFAULT_VERIFIER.verify(hostname, session);
    }

}
