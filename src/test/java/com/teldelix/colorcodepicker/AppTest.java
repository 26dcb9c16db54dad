/*
 * Smoke tests under Robolectric: each screen must build through its full lifecycle with its key
 * views present, and the colour picker screen must hand any key press over to MainActivity and
 * close.
 */
package com.teldelix.colorcodepicker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;

import com.teldelix.colorcodepicker.fragments.HomeFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

    @Test
    public void launcherScreensStart() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // setup() takes the activity through create, start and resume, by which point HomeFragment
        // must fill the content container.
        assertTrue(main.getSupportFragmentManager().findFragmentById(android.R.id.content) instanceof HomeFragment);
        // Views of the picker layout that HomeFragment inflates, found through the activity
        // because the fragment's views sit in its window.
        for (int id : new int[] {R.id.colorPickerView, R.id.layout, R.id.xxx, R.id.cam, R.id.gallery, R.id.KBar}) {
            assertNotNull(main.findViewById(id));
        }
        assertNotNull(Robolectric.buildActivity(MainActivity2.class).setup().get().findViewById(R.id.transition_layout));
        assertNotNull(Robolectric.buildActivity(ColorPickerActivity.class).setup().get().findViewById(R.id.colorPickerView));
    }

    @Test
    public void anyKeyOnColorPickerOpensMainActivity() {
        ColorPickerActivity picker = Robolectric.buildActivity(ColorPickerActivity.class).setup().get();
        picker.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A));
        Intent next = shadowOf(picker).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The picker closes itself once MainActivity is started.
        assertTrue(picker.isFinishing());
    }
}
