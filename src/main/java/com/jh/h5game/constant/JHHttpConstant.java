/*
 * Builds server request URLs from a host chosen by the mutable ENVIRONMENT value; INIT_GAME reads
 * that value on each call, so changing ENVIRONMENT redirects later requests.
 */
package com.jh.h5game.constant;

public class JHHttpConstant {
    public static int ENVIRONMENT = 0;//0:正式 1:测试(EVN_DEBUG) 2:灰度(EVN_GRAY)

    private static final String RELEASE_HOST = "YOUR_RELEASE_HOST";//正式服地址
    private static final String DEBUG_HOST = "http://localhost:8080";//测试服：本机的游戏服务器替身
    private static final String GRAY_HOST = "YOUR_GRAY_HOST";//灰度服地址

    /**
     * Any value other than the debug and gray constants, including the default 0, selects the
     * release host.
     */
    private static String host() {
        if (ENVIRONMENT == JHConstant.EVN_DEBUG) {
            return DEBUG_HOST;
        } else if (ENVIRONMENT == JHConstant.EVN_GRAY) {
            return GRAY_HOST;
        }
        return RELEASE_HOST;
    }

    /**
     * 游戏初始化
     */
    public static String INIT_GAME() {
        return host() + "/game/init";
    }
}
