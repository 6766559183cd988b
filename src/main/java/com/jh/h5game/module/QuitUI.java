/*
 * Confirm-exit dialog. The positive button calls JHH5Appcation.exitApp, which destroys tracked
 * activities and ends the process. The negative button's listener is empty, so that choice only
 * closes the dialog.
 */
package com.jh.h5game.module;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.jh.h5game.JHH5Appcation;

public class QuitUI {
    /**
     * 默认退出弹窗
     */
    public static void showDefaultQuit(final Context context) {
        new AlertDialog.Builder(context).setTitle("确认退出游戏？")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        JHH5Appcation.exitApp();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }).show();
    }
}
