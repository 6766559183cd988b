/*
 * End-to-end start checks against the local game server on port 8080. With permissions granted in
 * advance, the main screen goes fullscreen and opens the game of the configured id. With a partial
 * denial, the settings page opens and the permission screen reappears only after two seconds.
 */
package com.jh.h5game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.view.WindowManager;

import com.jh.h5game.constant.JHConstant;
import com.jh.h5game.permission.PermissionUtil;
import com.jh.h5game.utils.ConfigUtil;
import com.jh.h5game.view.JHGameActivity;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import gameserver.GameServer;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void grantedPermissionsOpenTheGameOfTheConfiguredId() throws Exception {
        HttpServer server = GameServer.start(8080);
        try {
            // Permissions are granted before the main activity is built, so no permission screen
            // is needed and the next started activity is expected to be the game.
            shadowOf(app).grantPermissions(StartExample.PERMISSIONS);
            JHMainActivity main = Robolectric.buildActivity(JHMainActivity.class).setup().get();
            // Masks out FLAG_FULLSCREEN so other window flags do not affect the comparison.
            assertEquals(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    main.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
            Intent game = StartExample.waitForStart(app);
            assertEquals(JHGameActivity.class.getName(), game.getComponent().getClassName());
            // The expected URL joins the play path with the game id read from the same config
            // asset that the app uses.
            assertEquals("http://localhost:8080/game/play/" + ConfigUtil.getGameId(app),
                    game.getStringExtra(JHConstant.GAME));
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void deniedPermissionsOpenSettingsAndAskAgainAfterTwoSeconds() throws Exception {
        // Nothing is granted here, so setup starts the permission screen, whose intent is taken
        // next.
        ActivityController<JHMainActivity> main = Robolectric.buildActivity(JHMainActivity.class).setup();
        Intent ask = shadowOf(app).getNextStartedActivity();
        PermissionUtil.PermissionActivity permission =
                Robolectric.buildActivity(PermissionUtil.PermissionActivity.class, ask).setup().get();
        // All three permissions are missing, so all three are requested.
        assertEquals(3, shadowOf(permission).getLastRequestedPermission().requestedPermissions.length);
        // One grant and two denials make the combined result denied, which must open the app
        // details settings page.
        permission.onRequestPermissionsResult(1, StartExample.PERMISSIONS, new int[]{
                PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());

        // Clearing the queue lets the following checks see only what resuming starts.
        shadowOf(app).clearNextStartedActivities();
        // A resume right after the denial must not ask again; after a 2000 ms sleep, the next
        // resume must start PermissionActivity once more.
        main.pause().resume();
        assertNull(shadowOf(app).getNextStartedActivity());
        Thread.sleep(2000);
        main.pause().resume();
        assertEquals(PermissionUtil.PermissionActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
