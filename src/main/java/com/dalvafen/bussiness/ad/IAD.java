package com.dalvafen.bussiness.ad;

import android.content.Context;
import android.os.Bundle;

/**
 * One ad of a placement, following its screen's lifecycle: load, then show once it is ready.
 */
public interface IAD {

    void setListener(ADListener listener);

    /** Whether the ad has loaded (a loaded ad is used up once shown). */
    boolean isLoaded();

    void onCreate(Context context, Bundle savedInstanceState);

    /**
     * Call after onCreate; show only once isLoaded is true, since a shown ad is used up.
     */
    void load();

    void show();

    void onResume();

    void onPause();

    void onStop();

    void destroy();

    void onDestroy();
}
