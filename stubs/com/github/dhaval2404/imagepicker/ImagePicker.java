/*
 * Stand-in for com.github.dhaval2404:imagepicker, which no registry here serves. It holds only what
 * the app calls: ImagePicker.Companion.with(activity).start() starts the system's image pick for a
 * result, so the picked image's URI comes back to the activity's onActivityResult.
 */
package com.github.dhaval2404.imagepicker;

import android.app.Activity;
import android.content.Intent;

public class ImagePicker {

    public static final Companion Companion = new Companion();

    public static final class Companion {
        public Builder with(Activity activity) {
            return new Builder(activity);
        }
    }

    public static final class Builder {
        private final Activity activity;

        Builder(Activity activity) {
            this.activity = activity;
        }

        public void start() {
            activity.startActivityForResult(new Intent(Intent.ACTION_PICK).setType("image/*"), 2404);
        }
    }
}
