package com.bravora.modulemain.helper.display;

import android.app.Activity;
import android.widget.ImageView;

/**
 * A child helper over one ImageView, such as the overlay's play/pause button: it shows the
 * normal image, or the pressed one while pressed (setImageResId(normal, pressed)), and is shown,
 * hidden and enabled as ViewHelper does.
 */
public class ImageViewHelper extends ViewHelper {

    public ImageViewHelper(Activity activity, ImageView imageView) {
        // Adds nothing to ViewHelper. Being an ImageView is what lets the normal and pressed
        // images take effect.
        super(activity, imageView);
    }
}
