package com.dalvafen.bussiness.bus;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * In-process messages between the parts of one screen. Bridges that share a tag hear what any of
 * them sends, except the sender itself. A sticky message is also kept for the tag and handed to a
 * bridge that registers later.
 */
public class ContactBridge {

    /** One end of a conversation. */
    public interface Bridge {

        String bridgeTag();

        /** Returns an answer to the sender, or null. */
        Object onContactAvailable(Bundle bundle);
    }

    private static final List<Bridge> sBridges = new ArrayList<>();
    private static final Map<String, Map<Bridge, Bundle>> sSticky = new HashMap<>();

    /**
     * Registering twice does nothing, and no sticky message is replayed the second time.
     */
    public static void register(Bridge bridge) {
        List<Bundle> pending = new ArrayList<>();
        synchronized (sBridges) {
            if (sBridges.contains(bridge)) {
                return;
            }
            sBridges.add(bridge);
            Map<Bridge, Bundle> sticky = sSticky.get(bridge.bridgeTag());
            if (sticky != null) {
                for (Map.Entry<Bridge, Bundle> entry : sticky.entrySet()) {
                    // A bridge never hears back the sticky messages it sent itself.
                    if (entry.getKey() != bridge) {
                        pending.add(entry.getValue());
                    }
                }
            }
        }
        if (!pending.isEmpty()) {
            // Handed on after the registering code has finished setting itself up.
            new Handler(Looper.getMainLooper()).post(() -> {
                synchronized (sBridges) {
                    // The bridge may have unregistered before the post ran; then it gets nothing.
                    if (!sBridges.contains(bridge)) {
                        return;
                    }
                }
                for (Bundle bundle : pending) {
                    // Each delivery gets a copy, so a receiver changing the bundle leaves the kept
                    // sticky message as it was.
                    bridge.onContactAvailable(new Bundle(bundle));
                }
            });
        }
    }

    /** Also drops the sticky messages the bridge sent. */
    public static void unregister(Bridge bridge) {
        synchronized (sBridges) {
            sBridges.remove(bridge);
            Map<Bridge, Bundle> sticky = sSticky.get(bridge.bridgeTag());
            if (sticky != null) {
                sticky.remove(bridge);
            }
        }
    }

    /** Delivers to the other bridges of the sender's tag; returns the first answer that is not null. */
    public static Object send(Bridge sender, Bundle bundle) {
        // Receivers are collected under the lock and called outside it, so a receiver may
        // register, unregister or send without changing the list being walked.
        List<Bridge> receivers = new ArrayList<>();
        String tag = sender.bridgeTag();
        synchronized (sBridges) {
            for (Bridge bridge : sBridges) {
                // A null tag reaches no one.
                if (bridge != sender && tag != null && tag.equals(bridge.bridgeTag())) {
                    receivers.add(bridge);
                }
            }
        }
        Object answer = null;
        for (Bridge bridge : receivers) {
            Object result = bridge.onContactAvailable(bundle);
            // Every receiver hears the message; only the first non-null answer, in registration
            // order, is returned.
            if (answer == null) {
                answer = result;
            }
        }
        return answer;
    }

    /** Sends, and keeps the keys of this message for bridges of the tag that register later. */
    public static Object sendByStick(Bridge sender, Bundle bundle) {
        synchronized (sBridges) {
            Map<Bridge, Bundle> sticky = sSticky.get(sender.bridgeTag());
            if (sticky == null) {
                sticky = new HashMap<>();
                sSticky.put(sender.bridgeTag(), sticky);
            }
            Bundle kept = sticky.get(sender);
            if (kept == null) {
                kept = new Bundle();
                sticky.put(sender, kept);
            }
            // Keys merge into one bundle per sender: sending {a:1} then {b:2} keeps {a:1, b:2},
            // and a later a overwrites the first.
            kept.putAll(bundle);
        }
        return send(sender, bundle);
    }
}
