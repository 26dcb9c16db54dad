/*
 * Lets the user pick a color from a palette and shows it as hex, RGB and CMYK values with matching
 * progress bars. onCreate finds the views and wires the buttons. The camera and gallery buttons
 * launch other activities, and the images they return through onActivityResult replace the
 * palette. Each selection goes from the picker's listener into setLayoutColor, which calls
 * makeCMYKString, and then the result panel and its close button are shown. Closing hides them
 * again, and any key press goes back to MainActivity.
 */
package com.teldelix.colorcodepicker;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.skydoves.colorpickerview.ColorEnvelope;
import com.skydoves.colorpickerview.ColorPickerView;
import com.skydoves.colorpickerview.flag.BubbleFlag;
import com.skydoves.colorpickerview.flag.FlagMode;
import com.skydoves.colorpickerview.listeners.ColorEnvelopeListener;

import java.io.IOException;
import java.io.InputStream;

public class ColorPickerActivity extends AppCompatActivity {

    /**
     * Background view tinted with the most recently selected color.
     */
    RelativeLayout relativeLayout;
    /**
     * Per-channel bars: the R, G and B bars get 0–255 channel values, while the C, M, Y and K bars
     * get rounded 0–100 percentages.
     */
    ProgressBar Rbar,Gbar,Bbar,Cbar,Mbar,Ybar,Kbar;
    LinearLayout layout;
    TextView rgb,cmyk;
    ImageView remove,cam,gallery;

    private ColorPickerView colorPickerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_colorpicker);

        relativeLayout = findViewById(R.id.color);
        layout = findViewById(R.id.layout);
        rgb = findViewById(R.id.rgb);
        cmyk  = findViewById(R.id.cmky);
        Rbar = findViewById(R.id.RBar);
        Gbar = findViewById(R.id.GBar);
        Bbar = findViewById(R.id.BBar);
        Cbar = findViewById(R.id.CBar);
        Mbar = findViewById(R.id.MBar);
        Ybar = findViewById(R.id.YBar);
        Kbar = findViewById(R.id.KBar);

        remove = findViewById(R.id.xxx);
        cam = findViewById(R.id.cam);
        gallery = findViewById(R.id.gallery);
        // The result panel starts hidden and is only revealed by the color listener below, so
        // nothing shows before the first selection.
        layout.setVisibility(View.GONE);

        // Close button plays the slide animation on the panel, then hides both the panel and
        // itself until the listener shows them on the next selection.
        remove.setOnClickListener(v -> {
            Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_in_bottom);
            layout.startAnimation(animation);
            layout.setVisibility(View.GONE);
            remove.setVisibility(View.GONE);
        });

        // Request code 0 must match the camera branch in onActivityResult, which is the only place
        // the captured image is used.
        cam.setOnClickListener(v -> {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            startActivityForResult(intent, 0);
        });

        gallery.setOnClickListener(v -> {
            Intent photoPickerIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            photoPickerIntent.setType("image/*");
            // Request code 71 must match the gallery branch in onActivityResult; changing one
            // without the other leaves picked images ignored.
            startActivityForResult(photoPickerIntent, 71);

        });

        colorPickerView = findViewById(R.id.colorPickerView);
        // A bubble flag in fade mode is attached as the picker's flag view.
        BubbleFlag bubbleFlag = new BubbleFlag(this);
        bubbleFlag.setFlagMode(FlagMode.FADE);
        colorPickerView.setFlagView(bubbleFlag);

        // Fires on each selection change: fills the text and bars, tints the background, then
        // reveals the panel and close button.
        colorPickerView.setColorListener((ColorEnvelopeListener) (envelope, fromUser) -> {
            Log.d("color: %s", envelope.getHexCode());
            setLayoutColor(envelope);
            relativeLayout.setBackgroundColor(envelope.getColor());
            layout.setVisibility(View.VISIBLE);
            remove.setVisibility(View.VISIBLE);
        });
    }

    private void setLayoutColor(ColorEnvelope envelope) {
        TextView tv = findViewById(R.id.textView);
        TextView redText = findViewById(R.id.r);
        TextView blueText = findViewById(R.id.b);
        TextView greenText = findViewById(R.id.g);
        // Masking with 0xFFFFFF drops the alpha byte so the format always yields six hex digits,
        // e.g. 0xFF1E90FF becomes "#1E90FF".
        String hex = String.format("#%06X", (0xFFFFFF & envelope.getColor()));
        tv.setText(hex);
        int red = Color.red(envelope.getColor());
        int green = Color.green(envelope.getColor());
        int blue = Color.blue(envelope.getColor());
        // makeCMYKString looks up its own text views and sets the CMYK bars itself, so only the
        // raw color int is passed.
        makeCMYKString(envelope.getColor());
        rgb.setText("RGB: (" + red + "," + green + "," + blue + ")");

        Rbar.setProgress(red);
        Gbar.setProgress(green);
        Bbar.setProgress(blue);

        redText.setText(String.valueOf(red));
        greenText.setText(String.valueOf(green));
        blueText.setText(String.valueOf(blue));

    }
    public void makeCMYKString(int color){

        TextView C = findViewById(R.id.c);
        TextView M = findViewById(R.id.m);
        TextView Y = findViewById(R.id.y);
        TextView K = findViewById(R.id.k);

        // Channels are held as doubles so the divisions by 255 give fractions from 0 to 1 instead
        // of integer results.
        double _r = Color.red(color);
        double _g = Color.green(color);
        double _b = Color.blue(color);

        double r = _r/255;
        double g = _g/255;
        double b = _b/255;

        // K is one minus the brightest channel, and C, M, Y are scaled by 1−K; for orange
        // (255,128,0): k=0, c=0, m≈0.498, y=1, shown as (0,50,100,0).
        double k = 1 - Math.max(Math.max(r,g),b);
        double oneMinusK = (1-k);

        double kperc = k*100;
        // For pure black k is 1, so these become 0/0 = NaN, and Math.round(NaN) returns 0, giving
        // (0,0,0,100).
        double c =  (1 - r - k) / oneMinusK;
       double m = (1 - g - k) / oneMinusK;
       double  y = (1 - b - k) / oneMinusK;

        double cperc = c * 100;
        double mperc = m * 100;
        double yperc = y * 100;

        cmyk.setText("CMYK: ("  + Math.round(cperc)  + "," + Math.round(mperc) + "," + Math.round(yperc) + "," + Math.round(kperc) + ")");
        // Math.round on a double returns a long, hence the int cast before setting bar progress.
        Cbar.setProgress((int) Math.round(cperc));
        Mbar.setProgress((int) Math.round(mperc));
        Ybar.setProgress((int) Math.round(yperc));
        Kbar.setProgress((int) Math.round(kperc));
        C.setText(String.valueOf(Math.round(cperc)));
        M.setText(String.valueOf(Math.round(mperc)));
        Y.setText(String.valueOf(Math.round(yperc)));
        K.setText(String.valueOf(Math.round(kperc)));

    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Every key, not only back, is consumed here: it opens MainActivity, finishes this
        // activity and returns true so the system does no further handling.
        Intent intent = new Intent(ColorPickerActivity.this,MainActivity.class);
        startActivity(intent);
        finish();
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Gallery branch runs only for an OK result that carries a content URI.
        if (requestCode == 71 &&
                resultCode == RESULT_OK &&
                data != null &&
                data.getData() != null) {
            try {
                Uri uri = data.getData();
                if (uri != null) {
                    Bitmap bitmap;
                    // try-with-resources closes the stream once decoding finishes, before the
                    // bitmap is wrapped as the new palette.
                    try (InputStream inputStream = getContentResolver().openInputStream(uri)) {
                        bitmap = BitmapFactory.decodeStream(inputStream);
                    }
                    BitmapDrawable bitmapDrawable = new BitmapDrawable(getResources(), bitmap);
                    colorPickerView.setPaletteDrawable(bitmapDrawable);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // Camera branch takes the bitmap the capture app placed under the "data" extra and makes
        // it the palette.
        if(requestCode == 0 && resultCode == RESULT_OK){

            Log.e("lag123","Dialog");
            Bitmap bitmap = (Bitmap) data.getExtras().get("data");
            BitmapDrawable bitmapD = new BitmapDrawable(getResources(),bitmap);
            colorPickerView.setPaletteDrawable(bitmapD);


        }
    }
}
