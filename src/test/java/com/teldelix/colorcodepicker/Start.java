package com.teldelix.colorcodepicker;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.util.List;

/**
 * The start: opens each launcher activity under Robolectric, as a launcher would, and writes a PNG
 * of its screen to target/. Surefire runs it only when asked:
 * mvn test -Dtest=Start -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        for (Class<? extends Activity> screen : List.of(MainActivity.class, MainActivity2.class, ColorPickerActivity.class)) {
            View view = Robolectric.buildActivity(screen).setup().get().getWindow().getDecorView();
            shadowOf(Looper.getMainLooper()).idle();
            Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            view.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream("target/" + screen.getSimpleName() + ".png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
    }
}
