/*
 * Robolectric tests of three paths: handling of the init answer, URL loading by the game screen,
 * and the back-button quit flow. They drive the real classes and check started intents, toasts,
 * preferences and dialogs.
 */
package com.jh.h5game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.jh.h5game.callback.InitCallback;
import com.jh.h5game.constant.JHConstant;
import com.jh.h5game.utils.SPUtil;
import com.jh.h5game.utils.ToastUtil;
import com.jh.h5game.view.JHGameActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.security.Permission;

@RunWith(RobolectricTestRunner.class)
public class GameTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void initAnswerOpensTheGameOnlyForCodeZero() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Both static helpers are initialised before the callback, which the test expects to show
        // a toast and to write preferences.
        ToastUtil.initToast(app);
        SPUtil.initSharePreference(app);
        // Code 0 with a percent-encoded callback must start JHGameActivity with the decoded URL in
        // the GAME extra, and must save the same URL under that key in the "jhh5" preferences.
        new InitCallback(activity).finish(0, "{\"code\":0,\"data\":{\"callback\":\"http%3A%2F%2Fh%2Fg%3Fa%3D%E6%B8%B8\"}}");
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(JHGameActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("http://h/g?a=游", intent.getStringExtra(JHConstant.GAME));
        assertEquals("http://h/g?a=游", app.getSharedPreferences("jhh5", 0).getString(JHConstant.GAME, null));

        // A nonzero server code opens nothing and shows no toast.
        new InitCallback(activity).finish(0, "{\"code\":1002,\"msg\":\"未知的游戏\"}");
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertNull(ShadowToast.getTextOfLatestToast());
        // A failed request (state -1) shows the toast "请求出错". The main looper is idled first
        // because ToastUtil posts the toast instead of showing it directly.
        new InitCallback(activity).finish(-1, "-1");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请求出错", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void gameScreenLoadsTheUrlOfItsIntent() {
        // Reuses StartExample.loadedUrl to build the screen and read back what its WebView loaded.
        String url = "http://localhost:8080/game/play/1001";
        assertEquals(url, StartExample.loadedUrl(new Intent(app, JHGameActivity.class).putExtra(JHConstant.GAME, url)));
    }

    @Test
    public void backAsksToQuitAndConfirmFinishesEveryActivity() {
        // Building main first puts a second activity in play, so the check can show that
        // confirming finishes more than the game screen.
        Activity main = Robolectric.buildActivity(JHMainActivity.class).setup().get();
        JHGameActivity game = Robolectric.buildActivity(JHGameActivity.class,
                new Intent(app, JHGameActivity.class).putExtra(JHConstant.GAME, "about:blank")).setup().get();
        game.onBackPressed();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确认退出游戏？", shadowOf(dialog).getTitle().toString());

        // Cancel must leave both activities running.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(game.isFinishing() || main.isFinishing());

        // 只在测试里拦住 System.exit，不让它结束测试进程
        System.setSecurityManager(new SecurityManager() {
            // Allowing every other permission keeps the rest of the run working while only exit is
            // blocked.
            @Override
            public void checkPermission(Permission perm) {
            }

            // Turns an exit call into an exception whose message carries the status.
            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            // Confirming may end in System.exit; if it does, the status must be 0. Either way,
            // both activities must be finishing afterwards, which also shows they are finished
            // before any exit.
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        } catch (SecurityException e) {
            assertEquals("exit 0", e.getMessage());
        } finally {
            // Restores the default so later tests run without the blocking manager.
            System.setSecurityManager(null);
        }
        assertTrue(game.isFinishing() && main.isFinishing());
    }
}
