/*
 * Handles the init response. When code is 0 and data.callback is non-empty, the URL-decoded game
 * address is saved under JHConstant.GAME in preferences and passed as an extra to a newly started
 * JHGameActivity. A nonzero code or an empty callback does nothing. Any parse or decode exception
 * shows an error toast.
 */
package com.jh.h5game.callback;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.jh.h5game.constant.JHConstant;
import com.jh.h5game.utils.SPUtil;
import com.jh.h5game.utils.ToastUtil;
import com.jh.h5game.view.JHGameActivity;

import java.net.URLDecoder;

import org.json.JSONObject;

public class InitCallback implements IHttpCallback {

    private Activity activity;

    public InitCallback(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void finish(int state, String data) {
        // state is ignored. After a failed request, data is "-1", which is not a JSON object, so
        // the JSONObject constructor throws and the catch shows the toast.
        try {
            JSONObject responseObj = new JSONObject(data);
            int code = responseObj.getInt("code");
            if (code == 0) {
                JSONObject dataObj = responseObj.getJSONObject("data");
                String game = dataObj.getString("callback");
                if (!TextUtils.isEmpty(game)) {
                    SPUtil.putString(JHConstant.GAME, URLDecoder.decode(game, "utf-8"));
                    Intent intent = new Intent(activity, JHGameActivity.class);
                    intent.putExtra(JHConstant.GAME, URLDecoder.decode(game, "utf-8"));
                    activity.startActivity(intent);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.showLongToastSafe("请求出错");
        }
    }
}
