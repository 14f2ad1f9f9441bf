/*
 * Builds the drum activity under Robolectric with native graphics, draws its whole window into a
 * bitmap and saves that as a PNG, printing where the file went.
 */
package com.prilazo.timbalesreales;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start, not a test: launches the drum screen in Robolectric, its host here, and draws its
 * window to target/screen.png. Run it with {@code mvn -B test -Dtest=Launch}.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {

    @Test
    public void start() throws Exception {
        timbalSecuencias activity = Robolectric.buildActivity(timbalSecuencias.class).setup().visible().get();
        // Focus is given before drawing, so whatever the screen does on focus, such as hiding the
        // system bars, shows in the picture.
        activity.onWindowFocusChanged(true);
        View screen = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's size after setup and visible(), so it holds the whole
        // laid-out window, with alpha kept by ARGB_8888.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File png = new File("target/screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("The screen is drawn in " + png.getAbsolutePath());
    }
}
