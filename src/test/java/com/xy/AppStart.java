/*
 * Launches the game's splash activity under Robolectric, follows the intent it fires into
 * MainActivity, waits until that activity's SDK settings have loaded, and draws its window into a
 * PNG.
 */
package com.xy;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.xy.common.xysdk.util.StringUtils;
import com.xy.fusionxjqxz.MainActivity;
import com.xy.standin.SdkStandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start: the stand-in SDK server on 127.0.0.1, the launcher activity on Robolectric's phone, and a
 * screenshot of the game screen it opens (target/screenshots/start.png).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void launcherOpensTheGameAndItsSdkStarts() throws Exception {
        // The server is started before any activity is created, so it is already running when the
        // SDK starts up.
        System.out.println("stand-in SDK server: " + SdkStandInServer.start());
        Activity splash = Robolectric.buildActivity(GameSplashActivity.class).setup().get();
        // The splash must have fired an intent for MainActivity and finished itself; that same
        // intent is used to build the game activity.
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        MainActivity game = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        assertEquals(game, StringUtils.gameActivity);
        // The settings reply arrives on an OkHttp thread and is posted to the main looper, so
        // TestWait.until idles the looper until getSettings is non-null, or fails after 10 s.
        TestWait.until(() -> com.xy.common.xysdk.ui.XYSdkPresenter.getSettings(game) != null);

        View root = game.getWindow().getDecorView();
        // Bitmap.createBitmap throws for a zero width or height, so a window that has not been
        // laid out still gets a 1x1 bitmap.
        Bitmap shot = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        File file = new File("target/screenshots/start.png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        assertNotNull(shot);
        System.out.println("screenshot: " + file.getAbsolutePath());
    }
}
