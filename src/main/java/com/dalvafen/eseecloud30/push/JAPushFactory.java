package com.dalvafen.eseecloud30.push;

import android.content.Context;

import com.dalvafen.bussiness.push.IPushFactory;
import com.dalvafen.bussiness.push.IPusher;
import com.dalvafen.eseecloud30.push.pusher.PushConfig;

import java.util.EnumMap;
import java.util.Map;
import java.util.Set;

/**
 * Picks the pusher for a set of platforms: the first of them, in the order of PlatformType, that
 * the app has a pusher for. One pusher a platform is kept and handed out again.
 */
public class JAPushFactory {

    /**
     * Keyed by platform. It is read and written only inside the static synchronized obtainPusher,
     * so the class lock guards it.
     */
    private static final Map<IPushFactory.PlatformType, IPusher> sPushers = new EnumMap<>(IPushFactory.PlatformType.class);

    /**
     * @param newInstance build a new pusher even where one is kept
     * @return null when none of the platforms has a pusher
     */
    public static synchronized IPusher obtainPusher(Context context, boolean newInstance, Set<IPushFactory.PlatformType> platforms) {
        // A null set gives null, the same as an empty one.
        if (platforms == null) {
            return null;
        }
        // Platforms are tried in PlatformType's declared order, not the set's order, so reordering
        // the enum changes which platform wins.
        for (IPushFactory.PlatformType type : IPushFactory.PlatformType.values()) {
            if (!platforms.contains(type)) {
                continue;
            }
            // With newInstance, the kept pusher is replaced only if a new one builds. A platform
            // that yields null is skipped, and the next is tried.
            IPusher pusher = newInstance ? null : sPushers.get(type);
            if (pusher == null) {
                pusher = new PushConfig(context, type).newPusher();
            }
            if (pusher != null) {
                sPushers.put(type, pusher);
                return pusher;
            }
        }
        return null;
    }
}
