/*
 * This reward placement is created by the platform class in this package only when a reward
 * placement id is configured. It keeps the context passed to onCreate and clears mShouldShow on
 * pause. load, show and the other lifecycle hooks do nothing.
 */
package com.dalvafen.modulelogin.ad.placement.reward;

import android.content.Context;
import android.os.Bundle;

import com.dalvafen.bussiness.ad.IADPlatform;

public class TopOnCloudRewardAD extends BaseRewardAD {

    private boolean mPlayComplete;
    private boolean mShouldShow;

    public TopOnCloudRewardAD(Context context, IADPlatform platform) {
        super(context, platform);
    }

    @Override
    public void onCreate(Context context, Bundle savedInstanceState) {
        super.onCreate(context, savedInstanceState);

        // Set after super.onCreate so this context is the one the placement holds afterwards.
        mContext = context;
    }

    @Override
    public void load() {

    }

    @Override
    public void show() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {
        mShouldShow = false;

    }

    @Override
    public void onStop() {

    }

    @Override
    public void destroy() {

    }

}
