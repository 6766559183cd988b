/*
 * Launch activity that switches to full screen, sets up shared configuration and helpers, requests
 * phone and storage permissions and, once they are granted, sends a GET init request whose
 * InitCallback may open the game activity. Control runs onCreate → initConfig → initPermission →
 * initData. initConfig comes first so that ToastUtil, SPUtil and PermissionUtil are initialized
 * before the permission request and the response callback use them. After a denial the app
 * settings page opens, and onResume asks again once at least two seconds have passed.
 */
package com.jh.h5game;

import android.Manifest;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.bun.miitmdid.core.JLibrary;
import com.jh.h5game.bean.JHConfig;
import com.jh.h5game.callback.InitCallback;
import com.jh.h5game.constant.JHConstant;
import com.jh.h5game.constant.JHHttpConstant;
import com.jh.h5game.net.HttpClient;
import com.jh.h5game.net.JHMainHandler;
import com.jh.h5game.permission.PermissionUtil;
import com.jh.h5game.utils.ConfigUtil;
import com.jh.h5game.utils.L;
import com.jh.h5game.utils.MiitHelper;
import com.jh.h5game.utils.SPUtil;
import com.jh.h5game.utils.ToastUtil;

import java.util.HashMap;
import java.util.Map;

public class JHMainActivity extends AppCompatActivity {

    /**
     * Whole seconds since the epoch, recorded when permissions are denied; onResume measures the
     * retry gap from it.
     */
    private long interval;
    /**
     * Starts true so that onResume does nothing before the first denial.
     */
    private boolean permissionGranted = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);//隐藏标题
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);//设置全屏
        // FLAG_ACTIVITY_BROUGHT_TO_FRONT means the launch brought an existing activity forward;
        // finishing and returning here skips a second round of initialization and a second init
        // request.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return;
        }
        settingFullscreen();//重新进入主界面刷新全屏适配
        initConfig();
    }

    /**
     * 配置全屏显示
     */
    private void settingFullscreen() {
        // Below Jelly Bean no system UI flags are set. From Lollipop, the immersive-sticky set
        // hides both the status bar and the navigation bar. Between the two, only the status bar
        // is hidden.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                int flaglayoutNoLimits = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
                getWindow().getDecorView().setSystemUiVisibility(flaglayoutNoLimits);
            } else {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);//隐藏状态栏
            }
        }
    }

    /**
     * Sends game_id as the only query parameter and hands the builder to JHMainHandler rather than
     * executing it here; InitCallback receives the response text.
     */
    private void initData() {
        HttpClient.Builder builder = new HttpClient.Builder();
        Map<String, Object> map = new HashMap<>();
        map.put("game_id", ConfigUtil.getGameId(JHMainActivity.this));
        builder.setUrl(JHHttpConstant.INIT_GAME()).setParam(map)
                .setRequestType(201)//GET
                .setCallback(new InitCallback(this));
        JHMainHandler.instance(this).post(builder);
    }

    private void initConfig() {
        // Exceptions from the JLibrary and MiitHelper setup are caught and printed, so toast,
        // config, preference and permission setup still run.
        try {
            JLibrary.InitEntry(getApplication());
            MiitHelper miitHelper = new MiitHelper();
            miitHelper.getDeviceIds(getApplication());
            JHConfig.instantce().setMiitHelper(miitHelper);
        } catch (Exception e) {
            e.printStackTrace();
        }
        ToastUtil.initToast(getApplication());
        JHConfig.instantce().setSdkConfigMap(ConfigUtil.loadConfig(getApplication()));//jhh5配置
        SPUtil.initSharePreference(getApplication());//SharedPreference配置
        PermissionUtil.initPermission(getApplication());

        JHConfig.instantce().setChannelId(ConfigUtil.getChannelId(getApplication()));

        // EVN_MODEL overrides JHHttpConstant.ENVIRONMENT only when it is non-empty and not "0".
        // For example, "2" sets it to 2, which is the value of EVN_GRAY; an empty value or "0"
        // keeps the default.
        String evnModel = JHConfig.instantce().getSdkConfigMap().get(JHConstant.EVN_MODEL);
        if (!TextUtils.isEmpty(evnModel) && !evnModel.equals("0")) {
            JHHttpConstant.ENVIRONMENT = Integer.parseInt(evnModel);
        }

        initPermission();
    }

    private void initPermission() {
        // onGranted marks permissions as granted and starts the init request. onDenied records the
        // time, marks them denied and opens the app settings page.
        PermissionUtil.permission(Manifest.permission_group.PHONE, Manifest.permission_group.STORAGE)
                .callback(new PermissionUtil.SimpleCallback() {
                    @Override
                    public void onGranted() {
                        L.i("jhh5", "权限允许");
                        permissionGranted = true;
                        initData();
                    }

                    @Override
                    public void onDenied() {
                        L.i("jhh5", "权限不允许");
                        // Stored in seconds to match the two-second check in onResume.
                        interval = System.currentTimeMillis() / 1000;
                        permissionGranted = false;
                        PermissionUtil.openAppSettings();//去设置页面让权限开启
                    }
                }).request();
    }

    @Override
    protected void onResume() {
        super.onResume();
        settingFullscreen();//重新进入主界面刷新全屏适配
        // Retries only after a denial and only when at least 2 seconds have passed. For example, a
        // denial at 1000 s followed by a resume at 1001 s gives 1 and skips the retry; a resume at
        // 1002 s requests again.
        if (!permissionGranted) {
            if (System.currentTimeMillis() / 1000 - interval >= 2) {
                initPermission();
            }
        }
    }
}
