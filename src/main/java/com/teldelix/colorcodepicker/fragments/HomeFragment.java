/*
 * Shows a color picker whose palette can be swapped for a camera photo or a gallery image, and
 * reports each picked color as hex, RGB and CMYK text with matching progress bars. onViewCreated
 * looks up the views, hides the result panel, and wires the close, camera and gallery buttons and
 * the picker's color listener. A picked color goes through setLayoutColor, which fills the hex and
 * RGB views and calls makeCMYKString for the CMYK ones. Returned images arrive in onActivityResult
 * under request code 0 (camera) or 71 (gallery) and become the picker's palette drawable.
 */
package com.teldelix.colorcodepicker.fragments;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.skydoves.colorpickerview.ColorEnvelope;
import com.skydoves.colorpickerview.ColorPickerView;
import com.skydoves.colorpickerview.flag.BubbleFlag;
import com.skydoves.colorpickerview.flag.FlagMode;
import com.skydoves.colorpickerview.listeners.ColorEnvelopeListener;
import com.teldelix.colorcodepicker.R;

import java.io.IOException;
import java.io.InputStream;

public class HomeFragment extends Fragment {
    private ColorPickerView colorPickerView;
    RelativeLayout relativeLayout;
    TextView rgb;
    TextView cmyk;
    TextView textView;
    TextView ctextView;
    TextView mtextView;
    TextView ytextView;
    TextView ktextView;
    TextView rtextView;
    TextView btextView;
    TextView gtextView;
    LinearLayout layout;
    ProgressBar Rbar;
    ProgressBar Gbar;
    ProgressBar Bbar;
    ProgressBar Cbar;
    ProgressBar Mbar;
    ProgressBar Ybar;
    ProgressBar Kbar;
    ImageView remove;
    ImageView cam;
    ImageView gallery;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        relativeLayout =view.findViewById(R.id.color);
        layout =view.findViewById(R.id.layout);
        rgb=view.findViewById(R.id.rgb);
        cmyk=view.findViewById(R.id.cmky);
        Rbar=view.findViewById(R.id.RBar);
        Gbar=view.findViewById(R.id.GBar);
        Bbar=view.findViewById(R.id.BBar);
        Cbar=view.findViewById(R.id.CBar);
        Mbar=view.findViewById(R.id.MBar);
        Ybar=view.findViewById(R.id.YBar);
        Kbar=view.findViewById(R.id.KBar);
        remove = view.findViewById(R.id.xxx);
        cam = view.findViewById(R.id.cam);
        gallery = view.findViewById(R.id.gallery);
        // The result panel stays hidden until the color listener first reports a color.
        layout.setVisibility(View.GONE);

        ctextView=view.findViewById(R.id.c);
        mtextView=view.findViewById(R.id.m);
        ytextView=view.findViewById(R.id.y);
        ktextView=view.findViewById(R.id.k);
        textView=view.findViewById(R.id.textView);
        rtextView=view.findViewById(R.id.r);
        btextView=view.findViewById(R.id.b);
        gtextView=view.findViewById(R.id.g);
        // The animation is started before the panel goes GONE; the close icon hides itself too,
        // and the color listener shows both again.
        remove.setOnClickListener(view1 -> {
            Animation animation=AnimationUtils.loadAnimation(getContext(), R.anim.slide_in_bottom);
            layout.startAnimation(animation);
            layout.setVisibility(View.GONE);
            remove.setVisibility(View.GONE);
        });
        // No output URI is given, so onActivityResult reads the captured bitmap from the "data"
        // extra under request code 0.
        cam.setOnClickListener(view1 -> {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            startActivityForResult(intent, 0);
        });
        gallery.setOnClickListener(view1 -> {
            Intent intent = new Intent(Intent.ACTION_PICK,
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            intent.setType("image/*");
            // Request code 71 is the value the gallery branch of onActivityResult checks.
            startActivityForResult(intent, 71);
        });


        colorPickerView = view.findViewById(R.id.colorPickerView);
        BubbleFlag bubbleFlag = new BubbleFlag(getContext());
        bubbleFlag.setFlagMode(FlagMode.FADE);
        colorPickerView.setFlagView(bubbleFlag);

        // The listener ignores fromUser, so every color the picker reports refreshes the panel and
        // the background.
        colorPickerView.setColorListener((ColorEnvelopeListener) (colorEnvelope, fromUser) -> {
            Log.d("color: %s", colorEnvelope.getHexCode());
            setLayoutColor(colorEnvelope);
            relativeLayout.setBackgroundColor(colorEnvelope.getColor());
            layout.setVisibility(View.VISIBLE);
            remove.setVisibility(View.VISIBLE);
        });
    }

    private void setLayoutColor(ColorEnvelope colorEnvelope) {
        // Masking with 0xFFFFFF drops the alpha byte so exactly six hex digits print, e.g.
        // 0xFF3366CC gives "#3366CC".
        textView.setText(String.format("#%06X", 0xFFFFFF & colorEnvelope.getColor()));
        // Each channel is 0 to 255 and is passed straight to its bar and label.
        int r=Color.red(colorEnvelope.getColor());
        int g=Color.green(colorEnvelope.getColor());
        int b=Color.blue(colorEnvelope.getColor());
        makeCMYKString(colorEnvelope.getColor());
        rgb.setText("RGB: ("+r+","+g+","+b+")");
        Rbar.setProgress(r);
        Gbar.setProgress(g);
        Bbar.setProgress(b);
        rtextView.setText(String.valueOf(r));
        gtextView.setText(String.valueOf(g));
        btextView.setText(String.valueOf(b));

    }

    /**
     * Converts RGB fractions to CMYK percentages: K is 1 minus the largest fraction and each ink
     * is (1 - fraction - K) / (1 - K). For orange (255,128,0): fractions 1, 0.502, 0, so K = 0, C
     * = 0, M = 49.8 rounds to 50, Y = 100.
     */
    public void makeCMYKString(int color) {
        double c = ((double) Color.red(color)) / 255;
        double m = ((double) Color.green(color)) / 255;
        double y = ((double) Color.blue(color)) / 255;
        double k = (1 - Math.max(Math.max(c, m), y));
        // For pure black K is 1, making each ratio 0/0 = NaN; Math.round(NaN) is 0, so black shows
        // (0,0,0,100).
        c = (1 - c - k) / (1 - k) * 100;
        m = (1 - m - k) / (1 - k) * 100;
        y = (1 - y - k) / (1 - k) * 100;
        // K is scaled only after the three inks, which need it as a 0 to 1 fraction.
        k *= 100;
        cmyk.setText("CMYK: (" + Math.round(c) +
                "," + Math.round(m) +
                "," + Math.round(y) +
                "," + Math.round(k) + ")");
        // Math.round(double) returns a long, so it is cast to int for setProgress.
        Cbar.setProgress((int) Math.round(c));
        Mbar.setProgress((int) Math.round(m));
        Ybar.setProgress((int) Math.round(y));
        Kbar.setProgress((int) Math.round(k));
        ctextView.setText(String.valueOf( Math.round(c)));
        mtextView.setText(String.valueOf( Math.round(m)));
        ytextView.setText(String.valueOf( Math.round(y)));
        ktextView.setText(String.valueOf(Math.round(k) ));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode,
                                 Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Gallery result: the branch runs only for a successful pick that carries a content URI.
        if (requestCode == 71
                && resultCode == Activity.RESULT_OK
                && data != null
                && data.getData() != null) {
            try {
                Uri filePath = data.getData();
                if (filePath != null) {
                    Bitmap bitmap;
                    // try-with-resources closes the stream once decodeStream has read it.
                    try (InputStream inputStream = getActivity().getContentResolver().openInputStream(filePath)) {
                        bitmap = BitmapFactory.decodeStream(inputStream);
                    }
                    BitmapDrawable drawable = new BitmapDrawable(getResources(),bitmap);
                    colorPickerView.setPaletteDrawable(drawable);
                }

            }
            catch (IOException e) {
                // openInputStream can throw FileNotFoundException, an IOException; the trace is
                // printed and the palette stays as it was.
                e.printStackTrace();
            }
        }
        // Camera result: the bitmap comes from the "data" extra because no output file was
        // requested.
        if(requestCode==0 && resultCode==Activity.RESULT_OK
                && data != null
                && data.getExtras() != null){
            Log.e("lag123","Dialog");


            Bitmap photo = (Bitmap) data.getExtras().get("data");
            BitmapDrawable drawable = new BitmapDrawable(getResources(),photo);
            colorPickerView.setPaletteDrawable(drawable);

        }

    }
    /**
     * Runs before onViewCreated; attachToRoot is false because the fragment manager attaches the
     * returned view itself.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_home, container, false);
    }
}
