/*
 * Lazily created singleton that holds the MiitHelper, the SDK configuration map and the channel
 * id. JHMainActivity fills these during start-up and other code reads them back through
 * instantce(). Only creation is guarded by a lock; getters and setters are plain field accesses.
 */
package com.jh.h5game.bean;

import com.jh.h5game.utils.MiitHelper;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class JHConfig implements Serializable {
    private static final long serialVersionUID = 1L;

    private static JHConfig config;
    private MiitHelper miitHelper;//设备标识数据类
    private Map<String, String> sdkConfigMap = new HashMap<>();//SDK配置
    private String channelId;//渠道配置

    private JHConfig() {
    }

    /**
     * The outer null check avoids locking after the first call. The inner check keeps two threads
     * that both saw null from each creating an instance.
     */
    public static JHConfig instantce() {
        if (config == null) {
            synchronized (JHConfig.class) {
                if (config == null) {
                    config = new JHConfig();
                }
            }
        }
        return config;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public MiitHelper getMiitHelper() {
        return miitHelper;
    }

    public void setMiitHelper(MiitHelper miitHelper) {
        this.miitHelper = miitHelper;
    }

    public void put(String key, String value) {
        sdkConfigMap.put(key, value);
    }

    /**
     * Returns the live map, not a copy, so callers' changes and put calls are shared.
     * setSdkConfigMap replaces the map, and put then writes into the replacement.
     */
    public Map<String, String> getSdkConfigMap() {
        return sdkConfigMap;
    }

    public void setSdkConfigMap(Map<String, String> sdkConfigMap) {
        this.sdkConfigMap = sdkConfigMap;
    }
}
