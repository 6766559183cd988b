/*
 * Request helpers: one classifies a URL's scheme, the other joins a map into a form-encoded
 * string.
 */
package com.jh.h5game.net;

import java.net.URLEncoder;
import java.util.Map;

public class HttpUtil {
    /**
     * 请求协议 101:HTTP 102:HTTPS
     */
    public static int getHttpType(String url) {
        return url.toLowerCase().startsWith("https") ? 102 : 101;
    }

    /**
     * 拼接参数 k1=v1&k2=v2
     */
    public static String build(Map<String, Object> params) {
        if (params == null) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        try {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                if (builder.length() > 0) {
                    builder.append("&");
                }
                // Keys and values are UTF-8 percent-encoded, with spaces written as '+'. A null
                // value is written as "null".
                builder.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append("=")
                        .append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return builder.toString();
    }
}
