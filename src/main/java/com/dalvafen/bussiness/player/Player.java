package com.dalvafen.bussiness.player;

import android.view.SurfaceView;

/**
 * A player attached to a device for one surface. Type 1 plays live streams, 2 card recordings,
 * 3 cloud recordings.
 */
public interface Player {

    /**
     * One of the types 1, 2 or 3 listed above.
     */
    int getType();

    /** Draws into the surface through a render pipe, which it returns. */
    RenderPipe bindSurfaceView(SurfaceView surfaceView);

    RenderPipe getCurrentRender();

    /** Marks a player found attached to the surface as in use again. */
    void reuse();

    void release();
}
