/*
 * Reads the common response envelope into a JHHttpCommon. On state 0, code, msg and exe_time are
 * required and data is read only if present; the result goes to success. An empty body, a missing
 * required field or invalid JSON becomes failed(-100501, ...). Other states go straight to failed
 * with the original state and text.
 */
package com.jh.h5game.net;

import android.text.TextUtils;

import com.jh.h5game.callback.IHttpCallback;
import com.jh.h5game.callback.IHttpResponse;
import com.jh.h5game.utils.L;

import org.json.JSONObject;

/**
 * 公有解析
 */
public class CommonParseResponse implements IHttpCallback {

    private IHttpResponse response;

    public CommonParseResponse(IHttpResponse response) {
        this.response = response;
    }

    @Override
    public void finish(int state, String data) {
        if (state == 0) {
            try {
                // A failed request arrives with state -1 and never reaches here. An empty body
                // with state 0 does, for example the "" that AsyncHttpClient returns when it runs
                // without params.
                if (TextUtils.isEmpty(data)) {
                    if (response != null) {
                        response.failed(-100501, "json解释出错");
                    }
                } else {
                    JSONObject responseObj = new JSONObject(data);
                    JHHttpCommon common = new JHHttpCommon();
                    common.setCode(responseObj.getInt("code"));
                    if (responseObj.has("data")) {
                        // getString returns a nested object or array as its JSON text, so a
                        // structured data field reaches callers as a string they must parse again.
                        common.setData(responseObj.getString("data"));
                    }
                    common.setMsg(responseObj.getString("msg"));
                    common.setExe_time(responseObj.getString("exe_time"));
                    if (response != null) {
                        response.success(common);
                    }
                }
            } catch (Exception e) {
                L.e("jhh5", e.toString());
                if (response != null) {
                    response.failed(-100501, "json解释出错");
                }
            }
        } else if (response != null) {
            response.failed(state, data);
        }
    }
}
