/*
 * Keeps one process-wide push coordinator that links push systems, which map and unmap
 * identifiers, to the platform pushers that JAPushFactory hands out. Registering a system adds it
 * to mPushSystems and asks the factory for a pusher that matches the platforms the system
 * requires. Once that pusher is available, it is added to mPushers and handed to every listed
 * system bound to its platform type. If the chosen pusher is FCM and its registration fails, FCM
 * is dropped from the required set and the lookup is repeated. The mapping calls, enable and
 * unregister fan out over the two lists, which stay null until the first system or pusher is
 * added.
 */
package com.dalvafen.eseecloud30.push;

import android.content.Context;

import com.dalvafen.bussiness.push.IPushFactory;
import com.dalvafen.bussiness.push.IPushManager;
import com.dalvafen.bussiness.push.IPushSystem;
import com.dalvafen.bussiness.push.IPusher;
import com.dalvafen.bussiness.push.PushCallback;
import com.dalvafen.bussiness.push.PushHttpCallback;
import com.dalvafen.http.log.collector.PushRegCollector;
import com.dalvafen.http.log.collector.PushRegLogger;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class PushManager implements IPushManager {
    /**
     * Stored exactly as given by the first newInstance call and passed to every factory lookup.
     */
    private Context mAppContext;

    private static PushManager sInstance;
    private List<IPusher> mPushers;
    private List<IPushSystem> mPushSystems;

    /**
     * Lazy singleton: the first call creates the instance with its context, and later calls return
     * that instance and ignore their argument.
     */
    public static PushManager newInstance(Context context){
        if(sInstance == null){
            sInstance = new PushManager(context);
        }
        return sInstance;
    }

    /**
     * Returns null until newInstance has run once.
     */
    public static PushManager getDefault(){
        return sInstance;
    }

    private PushManager(Context context) {
        this.mAppContext = context;
    }

    @Override
    public void initialize() {
        // All six platform types are offered so the factory may pick any of them. Only an UMENG
        // pick is registered here, with a null callback, and that pusher is not added to mPushers.
        Set<IPushFactory.PlatformType> platformTypeSet = new HashSet<>();
        platformTypeSet.add(IPushFactory.PlatformType.UMENG);
        platformTypeSet.add(IPushFactory.PlatformType.HMS);
        platformTypeSet.add(IPushFactory.PlatformType.FCM);
        platformTypeSet.add(IPushFactory.PlatformType.MI);
        platformTypeSet.add(IPushFactory.PlatformType.OPPO);
        platformTypeSet.add(IPushFactory.PlatformType.VIVO);
        IPusher defPusher = JAPushFactory.obtainPusher(mAppContext, false, platformTypeSet);
        if (defPusher != null && defPusher.getPlatformType() == IPushFactory.PlatformType.UMENG) {
            defPusher.register(null);
        }
    }

    private void addPushSystem(IPushSystem pushSystem) {
        if (mPushSystems == null) {
            mPushSystems = new ArrayList<>();
        }
        // contains uses equals, so registering the same system twice keeps a single entry.
        if (!mPushSystems.contains(pushSystem)) {
            mPushSystems.add(pushSystem);
        }
    }

    @Override
    public void register(IPushSystem pushSystem) {
        addPushSystem(pushSystem);
        // The system is listed before the pusher lookup so that onPusherAvailable, which walks
        // mPushSystems, can find it.
        registerPusherAndSystem(pushSystem, pushSystem.getRequirePlatforms());
    }

    private void registerPusherAndSystem(IPushSystem system, Set<IPushFactory.PlatformType> requirePlatforms){
        IPusher pusher = JAPushFactory.obtainPusher(mAppContext, false, requirePlatforms);
        // With no pusher for the required platforms, a failed registration record with platform
        // NONE is uploaded and nothing is stored.
        if (null == pusher) {
            PushRegCollector logger = new PushRegLogger();
            logger.Result(0);
            logger.Platform(IPushFactory.PlatformType.NONE.name());
            logger.Tk("");
            logger.Msg("pusher null");
            logger.upload();
            return;
        }
        if(!pusher.isRegistered()){
            // Only a pusher that is not yet registered is asked to register. Its callback later
            // links the pusher to every listed system bound to its platform type, not just to this
            // one.
            pusher.register(new PushCallback(){
                @Override
                public void onPusherAvailable(IPusher pusher) {
                    for(IPushSystem system : mPushSystems){
                        if(system.isBindingTo(pusher.getPlatformType())){
                            registerPusher2System(system, pusher);
                        }
                    }
                }

                @Override
                public void onFailure(String message) {
                    //当fcm注册失败时
                    if (pusher.getPlatformType() == IPushFactory.PlatformType.FCM){
                        //fcm注册失败移除fcm平台
                        if (null != requirePlatforms){
                            // Failures on other platforms get no retry. The set passed in is
                            // edited in place, so the next factory lookup cannot pick FCM again.
                            requirePlatforms.remove(IPushFactory.PlatformType.FCM);
                        }
                        //重新注册剩余平台推送
                        registerPusherAndSystem(system, requirePlatforms);
                    }
                }
            });
        }
        // Runs even while registration is still pending, so the system receives the pusher
        // straight away; a later onPusherAvailable may call registerPusher2System again for the
        // same pair.
        registerPusher2System(system, pusher);
    }

    private void registerPusher2System(IPushSystem system, IPusher pusher){
        if(mPushers == null){
            mPushers = new ArrayList<>();
        }
        // Both this method and the callback path add pushers, so contains keeps each pusher listed
        // once.
        if(!mPushers.contains(pusher)){
            mPushers.add(pusher);
        }
        if(mPushSystems != null && !mPushSystems.isEmpty()){
            system.register(pusher);
        }
    }

    @Override
    public void enable() {
        // Only pushers that went through registerPusher2System are enabled; the one registered by
        // initialize is not in the list.
        if(mPushers != null){
            for (IPusher pusher : mPushers){
                pusher.enable();
            }
        }
    }

    @Override
    public void unregister() {
        // Systems are unregistered first, then pushers. Neither list is cleared, so later calls
        // still reach the same objects.
        if(mPushSystems != null){
            for(IPushSystem system : mPushSystems){
                system.unregister();
            }
        }
        if(mPushers != null){
            for (IPusher pusher : mPushers){
                pusher.unregister();
            }
        }
    }

    @Override
    public void mapping(String string) {
        // Each registered system receives the same identifier; with no system registered the call
        // does nothing.
        if(mPushSystems != null){
            for(IPushSystem system : mPushSystems){
                system.mapping(string);
            }
        }
    }

    @Override
    public void mapping(String string, PushHttpCallback httpCallback) {
        if(mPushSystems != null){
            for(IPushSystem system : mPushSystems){
                system.mapping(string, httpCallback);
            }
        }
    }

    @Override
    public void unMapping(String string) {
        if(mPushSystems != null){
            for(IPushSystem system : mPushSystems){
                system.unMapping(string);
            }
        }
    }

    @Override
    public void unMapping(String string, PushHttpCallback httpCallback) {
        if (mPushSystems != null) {
            for (IPushSystem pushSystem : mPushSystems) {
                pushSystem.unMapping(string, httpCallback);
            }
        }
    }

    @Override
    public Boolean isMapped(String string) {
        // The first system in insertion order that gives a non-null answer decides. Null means no
        // system could tell, including when none is registered.
        if(mPushSystems != null){
            for(IPushSystem system : mPushSystems){
                Boolean isMappping = system.isMapped(string);
                if(isMappping != null){
                    return isMappping;
                }
            }
        }
        return null;
    }

    @Override
    public void checkMappingStatus(String string, PushHttpCallback httpCallback) {
        if(mPushSystems != null){
            for(IPushSystem system : mPushSystems){
                system.checkMappingStatus(string, httpCallback);
            }
        }
    }

}
