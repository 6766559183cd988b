/*
 * Drives the full start flow against a local game server. The first activity started is taken as
 * the permission request and fed a granted result by hand, and the main looper is idled until the
 * next activity appears. waitForStart and loadedUrl are shared with the other tests.
 */
package com.jh.h5game;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.jh.h5game.permission.PermissionUtil;
import com.jh.h5game.view.JHGameActivity;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import gameserver.GameServer;

/**
 * 启动示例，普通测试不跑它：mvn -q test -Dtest=StartExample
 * 只做宿主和用户的事：启动游戏服务器替身，像用户点“允许”那样授予权限，启动 JHMainActivity，
 * 等游戏界面被打开，打开它并打印其 WebView 加载的地址。
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {
    /**
     * The three permissions that PermissionUtil maps for the PHONE and STORAGE groups, in its
     * order.
     */
    static final String[] PERMISSIONS = {Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    @Test
    public void start() throws Exception {
        HttpServer server = GameServer.start(8080);
        try {
            Application app = RuntimeEnvironment.getApplication();
            Robolectric.buildActivity(JHMainActivity.class).setup();
            // Setting up JHMainActivity is expected to start PermissionActivity, whose intent
            // carries the missing permission names.
            Intent ask = shadowOf(app).getNextStartedActivity();
            shadowOf(app).grantPermissions(PERMISSIONS);//用户点“允许”
            PermissionUtil.PermissionActivity permission =
                    Robolectric.buildActivity(PermissionUtil.PermissionActivity.class, ask).setup().get();
            // Drops the PermissionActivity start and anything queued before it, so waitForStart
            // sees only what the granted result leads to.
            shadowOf(app).clearNextStartedActivities();
            // The result is delivered by hand, with all three permissions granted.
            permission.onRequestPermissionsResult(1, PERMISSIONS, new int[]{PackageManager.PERMISSION_GRANTED,
                    PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
            System.out.println("游戏地址: " + loadedUrl(waitForStart(app)));
        } finally {
            server.stop(0);
        }
    }

    /**
     * 让主线程运行，直到有界面被打开
     */
    static Intent waitForStart(Application app) throws InterruptedException {
        Intent intent = null;
        // Polls at most 1000 times with 10 ms sleeps, about ten seconds, and returns null if
        // nothing starts. Each idle runs work that other threads posted to the main thread.
        for (int i = 0; i < 1000 && intent == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            intent = shadowOf(app).getNextStartedActivity();
            Thread.sleep(10);
        }
        return intent;
    }

    /**
     * 打开游戏界面，给出其 WebView 加载的地址
     */
    static String loadedUrl(Intent intent) {
        JHGameActivity game = Robolectric.buildActivity(JHGameActivity.class, intent).setup().get();
        // setContentView(webView) makes the WebView the content frame's first child, so its shadow
        // can report the last loaded URL.
        ViewGroup content = game.findViewById(android.R.id.content);
        return shadowOf((WebView) content.getChildAt(0)).getLastLoadedUrl();
    }
}
