package com.jh.h5game.callback;

/**
 * 请求回调
 */
public interface IHttpCallback {
    /**
     * @param state 0:成功 -1:失败 1:取消
     * @param data  响应内容
     */
    void finish(int state, String data);
}
