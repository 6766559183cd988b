/*
 * Shared constants: SDK version and platform tag, the keys used for the game id, the game address
 * and the environment setting, and the two numeric environment codes.
 */
package com.jh.h5game.constant;

public class JHConstant {
    public static final String SDK_VERSION = "1.0";//sdk版本号
    public static final String PLATFORM = "1";//平台标识

    public static final String GAME_ID = "GAME_ID";//游戏唯一标识
    public static final String API_KEY = "YOUR_API_KEY";//接口密钥
    public static final String GAME = "GAME";//游戏地址

    public static final String EVN_MODEL = "EVN_MODEL";//SDK环境配置键

    public static final int EVN_DEBUG = 1;
    public static final int EVN_GRAY = 2;
}
