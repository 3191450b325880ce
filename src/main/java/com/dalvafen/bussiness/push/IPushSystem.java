package com.dalvafen.bussiness.push;

import java.util.Set;

/**
 * A service that sends pushes to this phone: it names the platforms it takes tokens from, and maps
 * or unmaps targets (such as a device's alarms) to the token of its pusher on its server.
 */
public interface IPushSystem {

    /** A set the caller may change. */
    Set<IPushFactory.PlatformType> getRequirePlatforms();

    boolean isBindingTo(IPushFactory.PlatformType platformType);

    void register(IPusher pusher);

    void unregister();

    void mapping(String target);

    /**
     * The callback's onSuccess tells whether the target ended up mapped.
     */
    void mapping(String target, PushHttpCallback callback);

    void unMapping(String target);

    void unMapping(String target, PushHttpCallback callback);

    /** Null while the state is unknown. */
    Boolean isMapped(String target);

    void checkMappingStatus(String target, PushHttpCallback callback);
}
