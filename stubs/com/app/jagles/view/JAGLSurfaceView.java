package com.app.jagles.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

/**
 * Stand-in for the camera SDK's video view (its GL renderer can't be had here): a plain
 * SurfaceView that shows no video.
 */
public class JAGLSurfaceView extends SurfaceView {

    public JAGLSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
