/*
 * Shows HomeFragment as the activity's entire content.
 */
package com.teldelix.colorcodepicker;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.teldelix.colorcodepicker.fragments.HomeFragment;

public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // First start only: on recreation the fragment manager restores the fragment itself, and a
        // second add would stack a duplicate.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, new HomeFragment()).commit();
        }
    }
}
