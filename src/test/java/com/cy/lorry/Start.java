package com.cy.lorry;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.util.List;

/**
 * The app's start (README): opens the launcher, or the screen named by -Dscreen, under
 * Robolectric against the server stand-in, prints the texts of every shown window and writes each as target/start-N.png.
 * Not a test: surefire runs it only when asked with -Dtest=Start.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        // Starts the local server before any screen opens, so requests sent while the screen is
        // created reach it.
        com.cy.lorry.server.LorryServer.start();
        // The property takes a fully qualified class name; a class that is not an Activity fails
        // in asSubclass with ClassCastException.
        String screen = System.getProperty("screen", "com.cy.lorry.ui.SplashActivity");
        Activity activity = Screens.open(Class.forName(screen).asSubclass(Activity.class), new Intent());
        System.out.println("screen: " + activity.getClass().getName());
        List<View> windows = Screens.windows();
        for (int i = 0; i < windows.size(); i++) {
            View root = windows.get(i);
            System.out.println("window " + i + ": " + Screens.texts(root));
            // A window that has not been laid out has zero size, and createBitmap throws on a zero
            // width or height, so such a window is printed but not drawn.
            if (root.getWidth() > 0 && root.getHeight() > 0) {
                Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
                root.draw(new Canvas(bitmap));
                // N is the window's index. The target directory must already exist, or
                // FileOutputStream throws.
                try (FileOutputStream out = new FileOutputStream("target/start-" + i + ".png")) {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                }
            }
        }
    }
}
