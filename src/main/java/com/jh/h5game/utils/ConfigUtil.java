/*
 * Reads key-value settings from the jhh5config.properties asset into a new map on each call.
 * getGameId and getChannelId reload the whole file for one key and return null when the key or the
 * file is missing.
 */
package com.jh.h5game.utils;

import android.content.Context;

import com.jh.h5game.constant.JHConstant;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * 读取assets下的配置文件
 */
public class ConfigUtil {
    private static final String CONFIG_FILE = "jhh5config.properties";//配置文件
    private static final String CHANNEL_ID = "CHANNEL_ID";//渠道标识

    public static Map<String, String> loadConfig(Context context) {
        Map<String, String> map = new HashMap<>();
        // try-with-resources closes the asset stream; any failure is only logged and leaves the
        // map empty.
        try (InputStream in = context.getAssets().open(CONFIG_FILE)) {
            Properties properties = new Properties();
            // Reads through a UTF-8 reader, because Properties.load on a raw stream decodes as
            // ISO-8859-1 and would garble non-Latin values.
            properties.load(new InputStreamReader(in, "UTF-8"));
            for (String key : properties.stringPropertyNames()) {
                map.put(key, properties.getProperty(key));
            }
        } catch (Exception e) {
            L.e("jhh5", "配置读取出错:" + e);
        }
        return map;
    }

    public static String getGameId(Context context) {
        return loadConfig(context).get(JHConstant.GAME_ID);
    }

    public static String getChannelId(Context context) {
        return loadConfig(context).get(CHANNEL_ID);
    }
}
