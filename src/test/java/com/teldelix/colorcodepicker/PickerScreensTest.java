/*
 * Runs every test twice, once per screen class from screens(), each time on a freshly set-up
 * activity. Helpers read the colour-code texts and bar progress, move the selector by fractions of
 * the picker's size, and click a button, returning the intent it started for a result so the test
 * can answer it through the shadow activity. Picked images are written as PNGs into a temporary
 * folder, and native graphics make their pixels read back exact.
 */
package com.teldelix.colorcodepicker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.skydoves.colorpickerview.ColorPickerView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

/** Colour codes, closing the panel, and gallery and camera palettes on both screens that share the picker layout: HomeFragment in MainActivity, and ColorPickerActivity. */
@RunWith(ParameterizedRobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PickerScreensTest {

    /**
     * The name pattern labels each run with its screen class.
     */
    @ParameterizedRobolectricTestRunner.Parameters(name = "{0}")
    public static List<Object[]> screens() {
        // Each array holds one run's constructor arguments.
        return List.of(new Object[] {MainActivity.class}, new Object[] {ColorPickerActivity.class});
    }

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final Class<? extends Activity> screen;
    private Activity activity;
    private ColorPickerView picker;

    public PickerScreensTest(Class<? extends Activity> screen) {
        this.screen = screen;
    }

    @Before
    public void start() {
        activity = Robolectric.buildActivity(screen).setup().get();
        // Runs whatever setup left queued on the main looper before any view is read.
        shadowOf(Looper.getMainLooper()).idle();
        picker = activity.findViewById(R.id.colorPickerView);
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private int progress(int id) {
        return ((ProgressBar) activity.findViewById(id)).getProgress();
    }

    /** Moves the selector to a point given as fractions of the picker's size; returns the hex code shown. */
    private String pickAt(float x, float y) {
        // Idles first, so a palette set by a just-received result is laid out before the point is
        // taken.
        shadowOf(Looper.getMainLooper()).idle();
        // Fractions are truncated to whole pixels: on a 401-pixel-wide picker, 0.25 gives 100.
        picker.setSelectorPoint((int) (picker.getWidth() * x), (int) (picker.getHeight() * y));
        return text(R.id.textView);
    }

    /** The result panel `layout`; the picker's flag holds a view of that id too, so it is found by its text. */
    private View panel() {
        return (View) activity.findViewById(R.id.textView).getParent();
    }

    private IntentForResult click(int id) {
        activity.findViewById(id).performClick();
        // Returns null when the click started nothing for a result.
        return shadowOf(activity).getNextStartedActivityForResult();
    }

    @Test
    public void colourCodesShowTheSelectedColour() throws Exception {
        // Selecting by colour fires the picker's listener as a user pick would, which fills every
        // field checked below.
        picker.selectByHsvColor(0xFFFF8000);
        assertEquals("#FF8000", text(R.id.textView));
        assertEquals("RGB: (255,128,0)", text(R.id.rgb));
        assertEquals("CMYK: (0,50,100,0)", text(R.id.cmky));
        int[] bars = {R.id.RBar, R.id.GBar, R.id.BBar, R.id.CBar, R.id.MBar, R.id.YBar, R.id.KBar};
        int[] labels = {R.id.r, R.id.g, R.id.b, R.id.c, R.id.m, R.id.y, R.id.k};
        // Same order as bars and labels, R, G, B then C, M, Y, K; magenta's 50 comes from 1 -
        // 128/255, about 0.498.
        int[] expected = {255, 128, 0, 0, 50, 100, 0};
        for (int i = 0; i < bars.length; i++) {
            assertEquals(expected[i], progress(bars[i]));
            assertEquals(String.valueOf(expected[i]), text(labels[i]));
        }
        assertEquals(0xFFFF8000, ((ColorDrawable) activity.findViewById(R.id.color).getBackground()).getColor());
        assertEquals(View.VISIBLE, panel().getVisibility());
        // The close button xxx shows together with the panel.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.xxx).getVisibility());
    }

    @Test
    public void closeSlidesThePanelOutUntilTheNextPick() throws Exception {
        View panel = panel();
        View close = activity.findViewById(R.id.xxx);
        // The panel slides out by a TranslateAnimation, but its visibility and the close button's
        // turn GONE at once.
        close.performClick();
        assertTrue(panel.getAnimation() instanceof TranslateAnimation);
        assertEquals(View.GONE, panel.getVisibility());
        assertEquals(View.GONE, close.getVisibility());
        // The next pick brings both back.
        picker.selectByHsvColor(Color.BLUE);
        assertEquals(View.VISIBLE, panel.getVisibility());
        assertEquals(View.VISIBLE, close.getVisibility());
    }

    @Test
    public void galleryImageBecomesThePalette() throws Exception {
        IntentForResult pick = click(R.id.gallery);
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals("image/*", pick.intent.getType());
        // A cancelled pick leaves the palette as it was, its centre still reading white.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_CANCELED, null);
        assertEquals("#FFFFFF", pickAt(0.5f, 0.5f));

        Bitmap image = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
        image.eraseColor(Color.BLUE);
        // Columns 0 to 9 become red and 10 to 19 stay blue, so a quarter of the width lands in red
        // and three quarters in blue when the image spans the picker.
        for (int y = 0; y < 20; y++) {
            for (int x = 0; x < 10; x++) {
                image.setPixel(x, y, Color.RED);
            }
        }
        File file = folder.newFile("red-blue.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            image.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        pick = click(R.id.gallery);
        // A gallery result carries the image as the intent's data URI.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        assertEquals("#FF0000", pickAt(0.25f, 0.5f));
        assertEquals("#0000FF", pickAt(0.75f, 0.5f));
    }

    @Test
    public void cameraPhotoBecomesThePaletteAndBlackReadsAllKey() {
        IntentForResult capture = click(R.id.cam);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        shadowOf(activity).receiveResult(capture.intent, Activity.RESULT_CANCELED, null);
        // As with the gallery, cancelling leaves the palette unchanged.
        assertEquals("#FFFFFF", pickAt(0.5f, 0.5f));

        Bitmap photo = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.BLACK);
        capture = click(R.id.cam);
        // The camera result carries its photo as a Bitmap in the "data" extra, not as a URI.
        shadowOf(activity).receiveResult(capture.intent, Activity.RESULT_OK, new Intent().putExtra("data", photo));
        assertEquals("#000000", pickAt(0.5f, 0.5f));
        // Black's largest channel is 0, so the whole amount goes to K: 100 in the text, the bar
        // and the label.
        assertEquals("CMYK: (0,0,0,100)", text(R.id.cmky));
        assertEquals(100, progress(R.id.KBar));
        assertEquals("100", text(R.id.k));
    }
}
