/*
 * Process-wide mutable request defaults: a form content type and a cookie map that responses
 * update.
 */
package com.jh.h5game.net;

import java.util.HashMap;
import java.util.Map;

public class HttpCode {
    public static String contentType = "application/x-www-form-urlencoded";//默认内容类型
    public static Map<String, String> cookies = new HashMap<>();//共享cookie，响应中更新
}
