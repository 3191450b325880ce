package com.bravora.commonutils.weight;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * The surface the players draw on. It tells when its surface is there, so playing waits for it.
 */
public class GLSurfaceViewOrg extends SurfaceView implements SurfaceHolder.Callback {

    /** Told once the surface can take frames. */
    public interface OnSurfaceCreatedListener {

        void onSurfaceCreated(GLSurfaceViewOrg view);
    }

    private boolean mCreated;
    private OnSurfaceCreatedListener mListener;

    public GLSurfaceViewOrg(Context context) {
        this(context, null);
    }

    public GLSurfaceViewOrg(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Registers for the holder's callbacks, so surfaceCreated and surfaceDestroyed keep
        // mCreated in step with the surface.
        getHolder().addCallback(this);
    }

    public void setOnSurfaceCreatedListener(OnSurfaceCreatedListener listener) {
        mListener = listener;
    }

    public boolean isSurfaceCreated() {
        return mCreated;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The window gives the view its surface when it is attached.
        post(this::onCreated);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        onCreated();
    }

    private void onCreated() {
        // Both the posted call and surfaceCreated can arrive; mCreated lets the listener hear only
        // the first, and only while attached.
        if (!mCreated && isAttachedToWindow()) {
            mCreated = true;
            if (mListener != null) {
                mListener.onSurfaceCreated(this);
            }
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Cleared so the next surfaceCreated tells the listener again.
        mCreated = false;
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cleared so that attaching again reports the surface anew.
        mCreated = false;
        super.onDetachedFromWindow();
    }
}
