package com.bravora.modulemain.mvpdisplay.view;

import com.bravora.commonutils.mvpbase.IBaseView;
import com.bravora.commonutils.weight.GLSurfaceViewOrg;
import com.bravora.modulemain.helper.log.DisplayLogCollector;
import com.dalvafen.bussiness.player.RenderPipe;

/**
 * A screen that plays a device's video on the host's surface and shows capture, record and play
 * results.
 */
public interface IPlayView extends IBaseView {

    DisplayLogCollector getLogger();

    /**
     * Players are attached under this surface's hash code, so it must be the same instance the
     * host draws on.
     */
    GLSurfaceViewOrg getGLSurfaceView();

    /** The presenter made the render pipe of the surface. */
    void onRenderInit(RenderPipe renderPipe);

    void showToast(String text);

    /** fromUser: a snapshot the user took, not a cover taken for a recording. */
    void showCaptureResult(boolean success, String path, boolean fromUser);

    void showThumbCaptureResult();

    void showRecordStatus(int milliseconds);

    void hideRecordStatus();

    void showRecordingResult(boolean success, long duration);

    void show4FirstFrame(int channel);

    void showPlayError(int errorCode, int channel);

    void showPlayButton();

    void hidePlayButton();
}
