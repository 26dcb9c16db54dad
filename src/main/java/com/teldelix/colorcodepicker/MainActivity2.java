/*
 * Starts from an action button that opens an image picker. When it returns an image, that image
 * becomes the palette of a color picker, which is shown with a transformation animation. Only then
 * is a selection listener attached; each selection passes through setLayoutColor and
 * makeCMYKString to fill hex, RGB and CMYK text, tint a background and show the result panel. The
 * home button reverses the transformation and hides the picker and panel. The rate and share
 * buttons hand the app's store link to other apps.
 */
package com.teldelix.colorcodepicker;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.github.dhaval2404.imagepicker.ImagePicker;
import com.skydoves.colorpickerview.ColorEnvelope;
import com.skydoves.colorpickerview.ColorPickerView;
import com.skydoves.colorpickerview.flag.BubbleFlag;
import com.skydoves.colorpickerview.flag.FlagMode;
import com.skydoves.colorpickerview.listeners.ColorEnvelopeListener;
import com.skydoves.transformationlayout.TransformationLayout;

import java.io.IOException;
import java.io.InputStream;

public class MainActivity2 extends AppCompatActivity {

    RelativeLayout relativeLayout;
    LinearLayout layout;
    TextView rgb,cmyk;
    ImageView home,share,rate,action;
    private ColorPickerView colorPickerView;
    TransformationLayout transformationLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main2);

        relativeLayout = findViewById(R.id.color);
        layout = findViewById(R.id.layout);
        colorPickerView = findViewById(R.id.colorPickerView);
        rgb = findViewById(R.id.rgb);
        cmyk  = findViewById(R.id.cmky);
        action = findViewById(R.id.action);
        rate = findViewById(R.id.rate);
        share = findViewById(R.id.share);
        home = findViewById(R.id.home);
        transformationLayout = findViewById(R.id.transition_layout);

        // The picker library runs its own selection screen, and its result arrives in
        // onActivityResult with the image URI in data.
        action.setOnClickListener(v -> {
            ImagePicker.Companion.with(MainActivity2.this)
                    .start();
        });

        // ACTION_VIEW on the store link lets whichever installed app handles such links open the
        // listing.
        rate.setOnClickListener(v -> {
            Intent rate = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.teldelix.colorcodepicker"));
            startActivity(rate);
        });

        share.setOnClickListener(v -> {
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.putExtra(Intent.EXTRA_TEXT, "Hey Check out This App at: https://play.google.com/store/apps/details?id=com.teldelix.colorcodepicker");
            sendIntent.setType("text/plain");
            // createChooser makes the system show the app chooser for the share text.
            startActivity(Intent.createChooser(sendIntent,"Share using?"));
        });

        // Reverses the transform started after an image pick; the picker and panel stay hidden
        // until another image is picked.
        home.setOnClickListener(v -> {
            transformationLayout.finishTransform();
            layout.setVisibility(View.GONE);
            colorPickerView.setVisibility(View.GONE);
        });
    }

    private void setLayoutColor(ColorEnvelope envelope) {
        TextView tv = findViewById(R.id.textView);
        // The mask drops alpha so six hex digits are always printed, e.g. 0xFF00FF00 gives
        // "#00FF00".
        String hex = String.format("#%06X", (0xFFFFFF & envelope.getColor()));
        tv.setText(hex);
        int red = Color.red(envelope.getColor());
        int green = Color.green(envelope.getColor());
        int blue = Color.blue(envelope.getColor());
        makeCMYKString(envelope.getColor());
        rgb.setText("RGB: (" + red + "," + green + "," + blue + ")");

    }
    /**
     * Uses the same formula as the picker screen but only writes the summary text; pure red
     * (255,0,0) gives k=0, c=0, m=1, y=1, shown as (0,100,100,0).
     */
    public void makeCMYKString(int color){

        double _r = Color.red(color);
        double _g = Color.green(color);
        double _b = Color.blue(color);

        double r = _r/255;
        double g = _g/255;
        double b = _b/255;

        // For pure black k is 1, so C, M and Y become 0/0 = NaN, which Math.round turns into 0.
        double k = 1 - Math.max(Math.max(r,g),b);
        double oneMinusK = (1-k);

        double kperc = k*100;
        double c =  (1 - r - k) / oneMinusK;
        double m = (1 - g - k) / oneMinusK;
        double  y = (1 - b - k) / oneMinusK;

        double cperc = c * 100;
        double mperc = m * 100;
        double yperc = y * 100;

        cmyk.setText("CMYK: ("  + Math.round(cperc)  + "," + Math.round(mperc) + "," + Math.round(yperc) + "," + Math.round(kperc) + ")");

    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // No request code is checked, so any OK result carrying a URI is treated as a picked
        // image.
        if (resultCode == RESULT_OK &&
                data != null &&
                data.getData() != null) {
            try {
                Uri uri = data.getData();
                if (uri != null) {
                    Bitmap bitmap;
                    // The stream is closed by try-with-resources right after decoding.
                    try (InputStream inputStream = getContentResolver().openInputStream(uri)) {
                        bitmap = BitmapFactory.decodeStream(inputStream);
                    }
                    BitmapDrawable bitmapDrawable = new BitmapDrawable(getResources(), bitmap);
                    colorPickerView.setPaletteDrawable(bitmapDrawable);
                    // The palette is set before the transform and the visibility change, so the
                    // picker appears already showing the new image.
                    transformationLayout.startTransform();
                    colorPickerView.setVisibility(View.VISIBLE);
                    // Each successful pick creates a new flag and listener, replacing the ones set
                    // on this view by earlier picks.
                    BubbleFlag bubbleFlag = new BubbleFlag(this);
                    bubbleFlag.setFlagMode(FlagMode.FADE);
                    colorPickerView.setFlagView(bubbleFlag);

                    // Selection listener: fills the text, tints the background and reveals the
                    // panel on every color change.
                    colorPickerView.setColorListener((ColorEnvelopeListener) (envelope, fromUser) -> {
                        Log.d("color: %s", envelope.getHexCode());
                        setLayoutColor(envelope);
                        relativeLayout.setBackgroundColor(envelope.getColor());
                        layout.setVisibility(View.VISIBLE);
                    });
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
