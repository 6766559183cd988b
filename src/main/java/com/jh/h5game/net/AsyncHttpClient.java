/*
 * AsyncTask that sends one HTTP or HTTPS request in the background, using settings copied from an
 * HttpClient.Builder, and reports the outcome to an IHttpCallback on the main thread.
 * doInBackground takes params[0] as the URL and, for POST, params[1] as the body. It returns the
 * response text on status 200, "-1" on any exception or other status, and "" when no params are
 * given. onPostExecute turns "-1" into state -1 and anything else into state 0; onCancelled
 * reports state 1. Cookies from a 200 response are merged into the static HttpCode.cookies map,
 * which new builders use by default.
 */
package com.jh.h5game.net;

import android.app.Dialog;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.jh.h5game.callback.IHttpCallback;
import com.jh.h5game.utils.L;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStreamReader;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.CookieStore;
import java.net.HttpCookie;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.SecureRandom;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

public class AsyncHttpClient extends AsyncTask<Object, Void, String> {
    /**
     * HTTPTYPE is 101 for HTTP or 102 for HTTPS, chosen from the URL by HttpClient; REQUETYPE is
     * 201 for GET or 202 for POST.
     */
    private int HTTPTYPE;
    private int REQUETYPE;
    private String TAG = getClass().getSimpleName();
    /**
     * Both timeouts are in milliseconds: 60 s for reading and 15 s for connecting.
     */
    private static int TIMEOUT = 60000;
    private static int CONNECTION_TIMEOUT = 15000;
    private IHttpCallback callback;
    private Dialog dialog;
    private String contentType;
    private String charset;
    private Map<String, String> cookies;
    private Map<String, String> headers;
    private TrustManager trustManager;
    private HostnameVerifier hostnameVerifier;

    /**
     * cookies and headers are taken as the builder's own map objects, so with default settings the
     * task reads HttpCode.cookies directly.
     */
    public AsyncHttpClient(HttpClient.Builder builder) {
        this.contentType = builder.getContentType();
        this.charset = builder.getCharset();
        this.callback = builder.getCallback();
        this.dialog = builder.getDialog();
        this.HTTPTYPE = builder.getHTTPTYPE();
        this.REQUETYPE = builder.getREQUETYPE();
        this.cookies = builder.getCookies();
        this.headers = builder.getHeaders();
        this.trustManager = builder.getTrustManager();
        this.hostnameVerifier = builder.getHostnameVerifier();
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (dialog != null) {
            dialog.show();
        }

    }

    @Override
    protected String doInBackground(Object... params) {
        // "-1" is the failure marker that onPostExecute checks; it is replaced only after a 200
        // body has been read.
        String httpResponse = "-1";
        if (params != null && params.length > 0) {
            // A new accept-all CookieManager becomes the process-wide default before the
            // connection opens; its store is read after a 200 response to update HttpCode.cookies.
            CookieManager cookieManager = new CookieManager();//cookie管理器
            cookieManager.setCookiePolicy(CookiePolicy.ACCEPT_ALL);//cookie策略
            CookieHandler.setDefault(cookieManager);//设为默认cookie处理器

            HttpURLConnection conn = null;
            try {
                URL mURL = new URL((String) params[0]);
                // For any HTTPTYPE other than 101 or 102, conn stays null, so the next call
                // throws; the catch logs it and the result stays "-1".
                if (HTTPTYPE == 101) {//HTTP
                    conn = (HttpURLConnection) mURL.openConnection();
                } else if (HTTPTYPE == 102) {//HTTPS
                    // For HTTPS, the builder's trust manager and hostname verifier are installed
                    // as process-wide defaults, so they also apply to HttpsURLConnections opened
                    // later.
                    trustAllHosts();
                    HttpsURLConnection.setDefaultHostnameVerifier(hostnameVerifier);//设置主机名校验
                    conn = (HttpsURLConnection) mURL.openConnection();
                }
                setCookies(conn);
                conn.setConnectTimeout(CONNECTION_TIMEOUT);//超时
                conn.setReadTimeout(TIMEOUT);
                conn.setDoInput(true);//允许读取响应
                conn.setUseCaches(false);//不使用缓存
                conn.setInstanceFollowRedirects(true);//该httpconnection实例跟随重定向

                // Builder headers are set after the Cookie header, and Charset and Content-Type
                // after those. A later setRequestProperty with the same name replaces an earlier
                // value.
                setRequestHeaders(conn);//设置请求头

                if (!TextUtils.isEmpty(charset)) {
                    conn.setRequestProperty("Charset", charset);//编码
                }
                if (!TextUtils.isEmpty(contentType)) {
                    conn.setRequestProperty("Content-Type", contentType);//内容类型
                }
                // GET parameters are already in the URL. Only POST writes params[1], encoded as
                // UTF-8, and setDoOutput(true) must come before getOutputStream.
                if (this.REQUETYPE == 201) {//GET
                    conn.setRequestMethod("GET");//使用指定的方法
                } else if (this.REQUETYPE == 202) {//POST
                    conn.setDoOutput(true);//允许写入请求体
                    conn.setRequestMethod("POST");//使用指定的方法
                    DataOutputStream outDataStream = new DataOutputStream(conn.getOutputStream());
                    outDataStream.write(((String) params[1]).getBytes("UTF-8"));
                    outDataStream.flush();
                    outDataStream.close();
                }
                conn.connect();// 建立与服务器的连接

                // Only 200 counts as success; any other code, such as 204 or 404, is logged and
                // leaves "-1".
                if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {//响应200表示请求已成功
                    reponseUpdateCookie(cookieManager.getCookieStore());//从收到的响应中更新cookie
                    InputStreamReader isr = new InputStreamReader(conn.getInputStream(), "UTF-8");
                    BufferedReader read = new BufferedReader(isr);
                    String lines;
                    StringBuffer buffer = new StringBuffer();
                    // A newline is appended after every line, so a non-empty result always ends
                    // with "\n".
                    while ((lines = read.readLine()) != null) {
                        buffer.append(lines).append("\n");
                    }
                    isr.close();
                    httpResponse = buffer.toString();
                } else {
                    L.e(TAG, "statusCode:" + conn.getResponseCode());
                }
            } catch (Exception e) {
                L.e(TAG, "====:" + e.toString());
            } finally {
                // Runs on both the success path and the error path, releasing the connection after
                // the body has been read or the exception has been logged.
                if (conn != null) {
                    conn.disconnect();
                }
            }
            return httpResponse;
        }
        // Reached only when execute had no arguments; onPostExecute then reports state 0 with an
        // empty string.
        return "";
    }

    /**
     * Joins every cookie into one header as name=value followed by ';'. For example, a=1 and b=2
     * give "a=1;b=2;" in the map's iteration order, and an empty map gives an empty header.
     */
    public void setCookies(HttpURLConnection conn) {
        if (cookies.size() >= 0) {
            StringBuffer strCookies = new StringBuffer();
            for (Map.Entry<String, String> entry : cookies.entrySet()) {
                strCookies.append(entry.getKey()).append("=").append(entry.getValue()).append(";");
            }
            conn.setRequestProperty("Cookie", strCookies.toString());
        } else {
            conn.setRequestProperty("Cookie", "");
        }
    }

    /**
     * Copies every builder header onto the connection; a "Cookie" entry here replaces the header
     * built by setCookies.
     */
    public void setRequestHeaders(HttpURLConnection conn) {
        for (Map.Entry<String, String> entry : headers.entrySet()) {
            conn.setRequestProperty(entry.getKey(), entry.getValue());
        }
    }

    /**
     * 从响应的CookieStore中更新cookie
     */
    private void reponseUpdateCookie(CookieStore cookieStore) {
        // Each cookie's name and value are put into the static HttpCode.cookies. A name that
        // already exists is overwritten, and no entry is ever removed.
        if (cookieStore == null) {
            return;
        }
        List<HttpCookie> cookies = cookieStore.getCookies();
        if (cookies == null) {
            return;
        }
        for (HttpCookie cookie : cookies) {
            HttpCode.cookies.put(cookie.getName(), cookie.getValue());
        }
    }

    /**
     * Builds an "SSL" SSLContext whose only trust manager is the builder's, and makes its socket
     * factory the HttpsURLConnection default. If setup throws, the exception is printed and the
     * previous default stays in place.
     */
    private void trustAllHosts() {
        TrustManager[] managers = new TrustManager[]{trustManager};
        SSLContext sslContext;
        try {
            sslContext = SSLContext.getInstance("SSL");
            sslContext.init(null, managers, new SecureRandom());
            HttpsURLConnection.setDefaultSSLSocketFactory(sslContext.getSocketFactory());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        // Runs on the main thread; the loading dialog is dismissed before the callback, so the
        // callback may show its own UI.
        if (dialog != null) {
            dialog.dismiss();
        }
        if (callback != null) {
            if (result.equals("-1")) {
                callback.finish(-1, result);
            } else {
                L.i("result:" + result);
                callback.finish(0, result);
            }
        }
    }

    @Override
    protected void onCancelled() {
        // When the task is cancelled, onPostExecute does not run; this method dismisses the dialog
        // and reports state 1 with a fixed message instead.
        super.onCancelled();
        if (dialog != null) {
            dialog.dismiss();
        }
        if (callback != null) {
            callback.finish(1, "取消请求");
        }
    }
}
