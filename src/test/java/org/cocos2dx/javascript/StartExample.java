/*
 * Runs the plain start path on a real-pixel Robolectric canvas and logs each script the game
 * received. It then composites every window into one PNG.
 */
package org.cocos2dx.javascript;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.view.WindowManager;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The README's start (not part of the test run): the host, here Robolectric, starts the server
 * stand-in and launches AppActivity; the game script's first call is doLogin(). Prints each script
 * the engine received and saves target/start.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartExample extends GameTestBase {

    @Test
    public void start() throws Exception {
        launchGame(true);
        SdkService.getInstance().doLogin();
        waitForEvent("cbLogin");
        waitFor("floating menu", () -> findInWindows("ll_mch_menu_list") != null);
        // Each string is a script the SDK handed to the game engine, printed in the order
        // received.
        for (String script : scripts()) System.out.println("game script: " + script);

        View screen = activity.getWindow().getDecorView();
        Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(shot);
        // Dark gray shows wherever no window covers the screen.
        canvas.drawColor(Color.DKGRAY);
        // Draws each window at its own layout x/y, so floating windows such as the menu appear
        // where they were placed over the activity.
        for (View window : windows()) {
            WindowManager.LayoutParams lp = (WindowManager.LayoutParams) window.getLayoutParams();
            canvas.save();
            canvas.translate(lp.x, lp.y);
            window.draw(canvas);
            canvas.restore();
        }
        // FileOutputStream throws if the target folder does not exist. PNG ignores the quality
        // value of 100.
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: target/start.png");
    }
}
