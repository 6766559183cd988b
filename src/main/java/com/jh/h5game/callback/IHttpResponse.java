/*
 * Callback that receives either a parsed result object or a failure code with a message.
 */
package com.jh.h5game.callback;

/**
 * 解析结果回调
 */
public interface IHttpResponse {
    void success(Object data);

    void failed(int code, String msg);
}
