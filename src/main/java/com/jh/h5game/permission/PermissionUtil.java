/*
 * Handles runtime permission requests, built in steps: permission maps group names to permissions,
 * callback sets the listener, and request checks each permission against the Application that
 * initPermission stored, so initPermission must come first. When any permission is missing, the
 * request waits in the static current field while a PermissionActivity is started with the missing
 * names. The activity's result callback finishes it, takes the waiting request and reports granted
 * or denied through SimpleCallback. openAppSettings sends the user to this app's system settings
 * page.
 */
package com.jh.h5game.permission;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * 运行时权限申请
 */
public class PermissionUtil {
    private static final String PERMISSIONS = "permissions";
    private static Application application;
    /**
     * Only one request can wait here; a second request made before the first is answered replaces
     * it.
     */
    private static PermissionUtil current;//正在申请的请求

    private List<String> permissions = new ArrayList<>();
    private SimpleCallback simpleCallback;

    public static void initPermission(Application app) {
        application = app;
    }

    /**
     * @param groups 权限组，支持 PHONE、STORAGE
     */
    public static PermissionUtil permission(String... groups) {
        PermissionUtil util = new PermissionUtil();
        // Unknown group names are skipped, so groups containing neither PHONE nor STORAGE leave
        // the list empty, and request then reports granted at once.
        for (String group : groups) {
            if (Manifest.permission_group.PHONE.equals(group)) {
                util.permissions.add(Manifest.permission.READ_PHONE_STATE);
            } else if (Manifest.permission_group.STORAGE.equals(group)) {
                util.permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
                util.permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
        }
        return util;
    }

    public PermissionUtil callback(SimpleCallback callback) {
        this.simpleCallback = callback;
        return this;
    }

    public void request() {
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(application, permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        // Everything is already granted, so the answer comes synchronously and no screen is shown.
        if (denied.isEmpty()) {
            onResult(true);
            return;
        }
        current = this;
        Intent intent = new Intent(application, PermissionActivity.class);
        // Needed because the activity is started from the Application context rather than from an
        // activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Only missing permissions are passed; for example, with PHONE already granted and STORAGE
        // asked for, the screen requests just the two storage permissions.
        intent.putExtra(PERMISSIONS, denied.toArray(new String[0]));
        application.startActivity(intent);
    }

    private void onResult(boolean granted) {
        // Without a callback the outcome is dropped.
        if (simpleCallback == null) {
            return;
        }
        if (granted) {
            simpleCallback.onGranted();
        } else {
            simpleCallback.onDenied();
        }
    }

    /**
     * 打开应用的系统设置页
     */
    public static void openAppSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.parse("package:" + application.getPackageName()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        application.startActivity(intent);
    }

    public interface SimpleCallback {
        void onGranted();

        void onDenied();
    }

    /**
     * 向用户申请权限的透明界面
     */
    public static class PermissionActivity extends Activity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // The request code is fixed at 1, and onRequestPermissionsResult does not check it.
            ActivityCompat.requestPermissions(this, getIntent().getStringArrayExtra(PERMISSIONS), 1);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            finish();
            // An empty result array counts as denied; otherwise every entry must be granted, so
            // {GRANTED, DENIED, DENIED} gives false.
            boolean granted = grantResults.length > 0;
            for (int result : grantResults) {
                granted &= result == PackageManager.PERMISSION_GRANTED;
            }
            if (current != null) {
                // current is cleared before the callback runs, so the callback can start a fresh
                // request without having it wiped.
                PermissionUtil util = current;
                current = null;
                util.onResult(granted);
            }
        }
    }
}
