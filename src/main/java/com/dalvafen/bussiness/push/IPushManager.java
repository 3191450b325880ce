package com.dalvafen.bussiness.push;

/**
 * Joins the pushers to the push systems and fans the mapping calls out to the systems.
 */
public interface IPushManager {

    void initialize();

    void register(IPushSystem pushSystem);

    void enable();

    void unregister();

    void mapping(String target);

    void mapping(String target, PushHttpCallback callback);

    void unMapping(String target);

    void unMapping(String target, PushHttpCallback callback);

    /**
     * Boxed so it can be null, like IPushSystem.isMapped while the state is unknown.
     */
    Boolean isMapped(String target);

    void checkMappingStatus(String target, PushHttpCallback callback);
}
