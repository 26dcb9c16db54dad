/*
 * Drives MainActivity2 under Robolectric through its image-pick flow and its rate and share
 * buttons. Each test starts from a freshly set-up activity whose picker, result panel and
 * transformation layout start() looks up once. pickImage clicks action, answers the started pick
 * through the shadow activity and waits for the transform to settle, while imageOf writes a
 * one-colour PNG into the temporary folder as the picked file. A pick then opens the transform and
 * the picker, the panel shows the selected colour's codes, and home reverses both.
 */
package com.teldelix.colorcodepicker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.skydoves.colorpickerview.ColorPickerView;
import com.skydoves.transformationlayout.TransformationLayout;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivity2Test {

    /**
     * Gives each test a fresh folder for the picked image files, removed when the test ends.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private MainActivity2 activity;
    private ColorPickerView picker;
    private View panel;
    private TransformationLayout transformation;

    @Before
    public void start() {
        activity = Robolectric.buildActivity(MainActivity2.class).setup().get();
        // Runs whatever setup left queued on the main looper, so later width and height reads see
        // laid-out views.
        shadowOf(Looper.getMainLooper()).idle();
        picker = activity.findViewById(R.id.colorPickerView);
        // The picker's flag holds a view of the panel's id too, so the panel is found by its text.
        panel = (View) activity.findViewById(R.id.textView).getParent();
        transformation = activity.findViewById(R.id.transition_layout);
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Lets the transform's animation run to its end; it also ignores calls within its duration of the last. */
    private void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Clicks action and hands the image pick this result back. */
    private void pickImage(int resultCode, Intent data) {
        // Settling first puts the click outside the last transform call's duration, so the
        // transform does not ignore it.
        settle();
        activity.findViewById(R.id.action).performClick();
        IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        // Delivers the result to the activity's onActivityResult under the request code the pick
        // was started with.
        shadowOf(activity).receiveResult(pick.intent, resultCode, data);
        settle();
    }

    /** A picked result: the URI of an image file of one colour. */
    private Intent imageOf(int color) throws Exception {
        Bitmap image = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        image.eraseColor(color);
        File file = folder.newFile();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality of 100 has no effect and the pixels come back exact.
            image.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return new Intent().setData(Uri.fromFile(file));
    }

    @Test
    public void pickedImageBecomesThePaletteAndShowsItsColourCodes() throws Exception {
        // Before any pick the picker is hidden, INVISIBLE or GONE, and the panel is GONE.
        assertNotEquals(View.VISIBLE, picker.getVisibility());
        assertEquals(View.GONE, panel.getVisibility());
        // A cancelled pick must leave the picker hidden and the transform closed.
        pickImage(Activity.RESULT_CANCELED, null);
        assertNotEquals(View.VISIBLE, picker.getVisibility());
        assertFalse(transformation.isTransformed());

        // 0xFFFF8000 is opaque ARGB; the hex code checked below drops the alpha byte, giving
        // #FF8000.
        pickImage(Activity.RESULT_OK, imageOf(0xFFFF8000));
        assertTrue(transformation.isTransformed());
        assertEquals(View.VISIBLE, picker.getVisibility());

        // The image is a single colour, so the centre point reads that colour.
        picker.setSelectorPoint(picker.getWidth() / 2, picker.getHeight() / 2);
        assertEquals("#FF8000", text(R.id.textView));
        assertEquals("RGB: (255,128,0)", text(R.id.rgb));
        // The largest channel is 255, so K is 0; M = 1 - 128/255, about 0.498, is shown as 50, and
        // Y is 100 because blue is 0.
        assertEquals("CMYK: (0,50,100,0)", text(R.id.cmky));
        assertEquals(0xFFFF8000, ((ColorDrawable) activity.findViewById(R.id.color).getBackground()).getColor());
        assertEquals(View.VISIBLE, panel.getVisibility());
    }

    @Test
    public void homeFinishesTheTransformAndHidesPickerAndPanel() throws Exception {
        pickImage(Activity.RESULT_OK, imageOf(Color.BLACK));
        // Black's largest channel is 0, so K is 100 while C, M and Y read 0.
        picker.setSelectorPoint(picker.getWidth() / 2, picker.getHeight() / 2);
        assertEquals("CMYK: (0,0,0,100)", text(R.id.cmky));
        assertTrue(transformation.isTransformed());

        activity.findViewById(R.id.home).performClick();
        // Settling lets the reverse transform finish before isTransformed is checked.
        settle();
        assertFalse(transformation.isTransformed());
        assertEquals(View.GONE, panel.getVisibility());
        assertEquals(View.GONE, picker.getVisibility());
    }

    @Test
    public void rateOpensTheStorePageAndShareOffersTheText() {
        activity.findViewById(R.id.rate).performClick();
        Intent rate = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.teldelix.colorcodepicker", rate.getDataString());

        activity.findViewById(R.id.share).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Share using?", chooser.getStringExtra(Intent.EXTRA_TITLE));
        // The chooser carries the send intent in EXTRA_INTENT, and the shared text travels in that
        // intent's EXTRA_TEXT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertEquals("Hey Check out This App at: https://play.google.com/store/apps/details?id=com.teldelix.colorcodepicker",
                send.getStringExtra(Intent.EXTRA_TEXT));
    }
}
