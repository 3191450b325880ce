package com.bravora.commonutils.mvvmbase;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bravora.commonutils.weight.SwitchButton;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

/**
 * The binding adapters that the app's layouts use.
 */
public class MyViewBindingAdapter {

    /** Loads the picture at url (Glide), showing place while it loads and error where it fails. */
    public static void loadImage(ImageView view, String url, Drawable place, Drawable error) {
        // Glide.with(view) ties the request to the view's lifecycle. into(view) cancels an earlier
        // request on the same view, so recycled rows do not show stale pictures.
        Glide.with(view).load(url).apply(new RequestOptions().placeholder(place).error(error)).into(view);
    }

    /** Shows the drawable, or error where it is null. */
    public static void loadImage(ImageView view, Drawable drawable, Drawable place, Drawable error) {
        // error takes precedence over place. If all three are null, the image is cleared.
        view.setImageDrawable(drawable != null ? drawable : error != null ? error : place);
    }

    public static void setSwitchButtonCheckedChangedListener(SwitchButton view, SwitchButton.OnCheckedChangeListener listener) {
        view.setOnCheckedChangeListener(listener);
    }
}
