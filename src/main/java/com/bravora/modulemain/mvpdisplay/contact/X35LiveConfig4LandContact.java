/*
 * Declares the presenter and view contract for configuring live-view features. The presenter works
 * out capabilities such as PTZ orientation, channels, split modes, definition, presets and white
 * light, and turns them on through the view's bind and unbind pairs. Presenter is declared before
 * IView yet names it through IBasePresenter<IView>, which Java allows for nested types. It
 * resembles X35LiveConfigContact but has fewer members and some different parameters, so the two
 * Presenter types are not interchangeable.
 */
package com.bravora.modulemain.mvpdisplay.contact;

import android.os.Bundle;

import com.dalvafen.bussiness.player.RenderPipe;
import com.bravora.commonutils.mvpbase.IBasePresenter;
import com.bravora.commonutils.mvpbase.IBaseView;
import com.bravora.modulemain.pojo.MultiItemData;

import java.util.List;
import java.util.Map;

public class X35LiveConfig4LandContact {

    public interface Presenter extends IBasePresenter<IView> {

        void setArguments(Bundle arguments);

        void selectChannel(int index);

        void configPTZOrientation();

        void configFunction();

        boolean isShareDevice();

        boolean isMonopolyDevice();

        float getZoomValue();

        void setZoomValue(float value);

        void configPlayChannel();

        boolean isMultiChannelDevice();

        /**
         * The second flag here is isNvr, while X35LiveConfigContact's setEnable takes isPlay in
         * that position, so callers of the two pass different meanings.
         */
        void setEnable(boolean enable,  boolean isNvr);

        void configSplitOption();

        int getCurrentChannel();

        void saveSplitOption(int index);

        boolean isSingleChannel();

        boolean isSupportTwoWayTalk();

        void refreshWitheLight();

        void toggleWhiteLight();

        List<MultiItemData> getDefinitionWindowData();

        boolean canSwitchDefinition();

        boolean isSupportPreset();

        /**
         * One call carries the RenderPipe with both the playback and live start flags, so the
         * presenter sees both cases together.
         */
        void configRenderStatus(RenderPipe renderPipe, boolean startPlayback, boolean startPlay);
    }

    public interface IView extends IBaseView {

        void configHorizontalPTZ();

        void configVerticalPTZ();

        void bindPanoramaFunction();

        void unbindPanoramaFunction();

        void bindPTZFunction();

        void unbindPTZFunction();

        /**
         * The first int here is named index, while the other contract's bindDigitalZoom takes a
         * channel count and a fish flag as well.
         */
        void bindDigitalZoom(int index ,float value);

        void unBindDigitalZoom();

        void initPlayChannel(int index);

        void bindDefinitionFunction();

        void unbindDefinitionFunction();

        void bindSplitFunction();

        void setDisplaySplitMode(int index);

        void bindCommunicationFunction();

        void bindPlaybackFunction();

        /**
         * The split data is a Map of Integer to Integer, so lookups use boxed keys and a missing
         * key yields null rather than 0.
         */
        void updateSplitDialog(Map<Integer, Integer> splitList);

        void bindCallFunction();

        void bindWitheLight(boolean canConfig);

        void unbindWitheLight();
    }
 }
