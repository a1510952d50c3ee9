package com.belnotor.oldage;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * Starts the app under Robolectric (README: mvn -q test -Dtest=Start): the manifest's launcher,
 * then each screen it opens; prints the resumed screen and writes its screenshot to
 * target/screenshot.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        Activity screen = Screens.launch();
        // Follows each screen the last one started until none starts another.
        for (Activity opened = screen; opened != null; opened = Screens.next()) {
            screen = opened;
            // Gives delayed starts, like a splash screen's, time to fire.
            Screens.idle(5000);
        }
        System.out.println("Resumed screen: " + screen.getClass().getName());
        View decor = screen.getWindow().getDecorView();
        // createBitmap throws if the decor has not been laid out and has a zero width or height.
        Bitmap shot = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(shot));
        // The path is relative, so the test has to run from the project root.
        try (FileOutputStream out = new FileOutputStream("target/screenshot.png")) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
