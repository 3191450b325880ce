package com.bravora.modulemain.mvpdisplay.view;

import com.bravora.commonutils.pojo.Size;
import com.bravora.commonutils.weight.GLSurfaceViewOrg;
import com.bravora.modulemain.helper.log.DisplayLogCollector;
import com.dalvafen.bussiness.player.RenderPipe;

/**
 * The display host as its fragments see it: orientation, sound, split mode and the switch between
 * live view and playback.
 */
public interface IDisplayView {

    DisplayLogCollector getLogger();

    /** The surface the players draw on. */
    GLSurfaceViewOrg getGLSurfaceView();

    /** A page's presenter made the render pipe of the surface. */
    void onRenderInit(RenderPipe renderPipe);

    void requestOrientation(int orientation);

    Size getScreenSize();

    boolean getSoundStatus();

    void updateSoundStatus(boolean open);

    /** Whether a playback page exists: land or portrait, cloud or card. */
    boolean isPlaybackCreated(boolean land, boolean cloud);

    void setDisplaySplitMode(int splitMode);

    void updatePlayModeSwitch(int playMode);

    /**
     * As called for playback: showSwitch when the channel has both card and cloud, and playMode
     * the one to start with. dualCloudState is the only mode, or NONE when the switch shows.
     * deviceId is the uid of the page's device or group.
     */
    void updatePlayModeSwitch(boolean showSwitch, int playMode, int dualCloudState, String deviceId);

    /** screenState 0: card playback, 1: cloud playback. */
    void change2Playback(int screenState);

    void change2LandPlayback();

    void change2Live();

    void showToast(String text);

    void showToast(int resId);

    int getChannelCount();

    /** Shows the channel on the page and the overlay. */
    void selectChannel(int channel);
}
