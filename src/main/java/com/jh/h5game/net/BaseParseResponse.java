package com.jh.h5game.net;

import com.google.gson.Gson;
import com.jh.h5game.callback.IHttpCallback;
import com.jh.h5game.callback.IHttpResponse;
import com.jh.h5game.utils.L;

/**
 * 普通解析
 *
 * @param <T>
 */
public class BaseParseResponse<T> implements IHttpCallback {

    /**
     * On state 0, the raw text is delivered when no class or a String class is given; otherwise a
     * Gson instance of the class is delivered, and Gson yields null for an empty body. Other
     * states go to failed unchanged. Exceptions from parsing or from success itself become
     * failed(-100501, ...).
     */
    private IHttpResponse response;
    private Class<T> entity;

    public BaseParseResponse(IHttpResponse response, Class<T> entity) {
        this.response = response;
        this.entity = entity;
    }

    @Override
    public void finish(int state, String data) {
        try {
            if (state == 0) {
                if (response != null) {
                    if (entity == null) {
                        response.success(data);
                    } else {
                        // Classes are compared by simple name, so any class named String gets the
                        // raw text, not only java.lang.String.
                        if (String.class.getSimpleName().equals(entity.getSimpleName())) {
                            response.success(data);
                        } else {

                            L.e("jhh5", data);
                            T r = new Gson().fromJson(data, entity);
                            response.success(r);
                        }
                    }
                }
            } else if (response != null) {
                response.failed(state, data);
            }
        } catch (Exception e) {
            L.i("jhh5", e.toString());
            if (response != null) {
                response.failed(-100501, "json解释出错");
            }

        }
    }
}
