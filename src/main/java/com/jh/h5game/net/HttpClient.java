/*
 * Builder-based entry point for AsyncHttpClient. A Builder collects the URL, parameters, method,
 * callback, dialog, headers, cookies and TLS objects, and Builder.execute wraps it in an
 * HttpClient that checks and starts the request. The request proceeds only on the main thread with
 * a non-empty URL and method 201 or 202. The protocol type is then set from the URL with HttpUtil,
 * and the encoded parameters are either added to the URL for GET or sent as the body for POST. The
 * builder itself is passed to AsyncHttpClient, which copies its settings at that moment.
 */
package com.jh.h5game.net;

import android.app.Dialog;
import android.text.TextUtils;

import com.jh.h5game.callback.IHttpCallback;
import com.jh.h5game.utils.L;
import com.jh.h5game.utils.ProcessUtil;

import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.TrustManager;

/**
 * HTTP请求类
 */
public class HttpClient {
    /**
     * HttpClient exists only for the duration of one execute call made by Builder.execute, and
     * reads the builder's fields directly.
     */
    private Builder builder;

    private HttpClient(Builder builder) {
        this.builder = builder;
    }

    /**
     * 执行请求
     */
    private void execute() {
        // Requests that fail these checks are only logged; the callback is not called.
        if (TextUtils.isEmpty(builder.url)) {
            L.e("jhh5", "请求URL未设置");
            return;
        }
        // AsyncTask.execute has to be called on the main thread, so a request from another thread
        // is dropped here.
        if (!ProcessUtil.isMainThread()) {
            L.e("jhh5", "请求没有在主线程(UI 线程)发起");
            return;
        }
        // HTTPTYPE is recomputed from the URL in both branches, so any value set earlier through
        // setHttpType is replaced.
        if (builder.REQUETYPE == 202) {//POST
            builder.setHttpType(HttpUtil.getHttpType(builder.url));
            doPOST(builder.url, builder.param);
        } else if (builder.REQUETYPE == 201) {//GET
            builder.setHttpType(HttpUtil.getHttpType(builder.url));
            doGET(builder.url, builder.param);
        } else {
            L.e("jhh5", "请求方式不存在");
        }
    }

    /**
     * GET请求
     */
    private void doGET(String url, Map<String, Object> mparams) {
        // The query is attached according to the URL's shape. "/init" with "x=1" gives
        // "/init?x=1", "/init?" gives "/init?x=1", and "/init?k=v" gives "/init?k=v&x=1". Empty
        // params leave a URL that already contains '?' unchanged, but add a bare '?' to one that
        // does not.
        AsyncHttpClient asyncHttpClient = new AsyncHttpClient(builder);
        String params = HttpUtil.build(mparams);
        if (!(url.contains("?"))) {
            url = url + "?" + params;
        } else {
            if (url.endsWith("?")) {
                url = url + params;
            } else if (!TextUtils.isEmpty(params)) {
                url = url + "&" + params;
            }
        }
        L.i("url:" + url + "\nparam:" + params);
        // The parameter string is also passed as the second argument, but AsyncHttpClient reads it
        // only for POST.
        asyncHttpClient.execute(url, params);
    }

    /**
     * POST请求
     */
    private void doPOST(String url, Map<String, Object> mparams) {
        // The URL is used unchanged and the encoded parameters become the request body.
        AsyncHttpClient asyncHttpClient = new AsyncHttpClient(builder);
        String params = HttpUtil.build(mparams);
        L.i("url:" + url + "\nparam:" + params);
        asyncHttpClient.execute(url, params);
    }

    public static class Builder {
        /**
         * Defaults are HTTP and POST; HttpClient.execute replaces HTTPTYPE based on the URL.
         */
        private int HTTPTYPE = 101;//请求协议 101:HTTP 102:HTTPS
        private int REQUETYPE = 202;//请求方式 201:GET 202:POST
        private String url;//请求地址
        private IHttpCallback callback;//回调
        private Dialog dialog;//加载框
        private String contentType = HttpCode.contentType;
        private String charset = "UTF-8";
        /**
         * The default is the static HttpCode.cookies map itself, not a copy. setCookies on such a
         * builder adds to what every later request sends, and response cookies are written into
         * the same map.
         */
        private Map<String, String> cookies = HttpCode.cookies;//cookie
        private Map<String, String> headers = new HashMap<String, String>();//请求头
        /**
         * Each builder gets its own BaseTrustManager and BaseHostnameVerifier; AsyncHttpClient
         * uses them only for HTTPS.
         */
        private TrustManager trustManager = new BaseTrustManager();//信任管理
        private HostnameVerifier hostnameVerifier = new BaseHostnameVerifier();//主机名确认
        /**
         * setParam replaces this map instead of merging into it; HttpUtil.build turns it into the
         * query string or body.
         */
        private Map<String, Object> param = new HashMap<String, Object>();

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        public Builder setCharset(String charset) {
            this.charset = charset;
            return this;
        }

        public Builder setLoadingDialog(Dialog dialog) {
            this.dialog = dialog;
            return this;
        }

        public Builder setCallback(IHttpCallback callback) {
            this.callback = callback;
            return this;
        }

        public Builder setContentType(String contentType) {
            this.contentType = contentType;
            return this;
        }

        /**
         * setHeaders and setCookies each add one entry per call, and a repeated key overwrites the
         * earlier value.
         */
        public Builder setHeaders(String key, String value) {
            this.headers.put(key, value);
            return this;
        }

        public Builder setCookies(String key, String value) {
            this.cookies.put(key, value);
            return this;
        }

        public Builder setHttpType(int httpType) {
            this.HTTPTYPE = httpType;
            return this;
        }

        public Builder setRequestType(int requestType) {
            this.REQUETYPE = requestType;
            return this;
        }

        public Builder setTrustManager(TrustManager trustManager) {
            this.trustManager = trustManager;
            return this;
        }

        public Builder setHostnameVerifier(HostnameVerifier hostnameVerifier) {
            this.hostnameVerifier = hostnameVerifier;
            return this;
        }

        public Builder setParam(Map<String, Object> param) {
            this.param = param;
            return this;
        }

        public int getHTTPTYPE() {
            return HTTPTYPE;
        }

        public int getREQUETYPE() {
            return REQUETYPE;
        }

        public String getContentType() {
            return contentType;
        }

        public String getCharset() {
            return charset;
        }

        public Map<String, String> getCookies() {
            return cookies;
        }

        public Map<String, String> getHeaders() {
            return headers;
        }

        public TrustManager getTrustManager() {
            return trustManager;
        }

        public HostnameVerifier getHostnameVerifier() {
            return hostnameVerifier;
        }

        public IHttpCallback getCallback() {
            return callback;
        }

        public Dialog getDialog() {
            return dialog;
        }

        public Map<String, Object> getParam() {
            return param;
        }

        public String getUrl() {
            return url;
        }

        /**
         * 执行构建
         */
        public void execute() {
            // Starts the request immediately and returns nothing; results reach only the callback,
            // which is not called if the checks in HttpClient.execute fail.
            new HttpClient(this).execute();
        }
    }
}
