/*
 * Keeps one static map from request serial numbers to RequestCallback entries, with every access
 * synchronized on the map. Registration adds an entry only for a successful RetValue. Result
 * handlers then fetch it by serial, usually removing it, while the lookup methods return only
 * PendingCallback entries. An entry stays until it is fetched with removal, removed, acknowledged
 * or cleared.
 */
package com.yuntongxun.ecsdk.core.callback;

import com.yuntongxun.ecsdk.core.RetValue;

import java.util.HashMap;
import java.util.Map;

/**
 * Pairs a request with its result. A request that the service accepted returns a serial number;
 * the caller registers its listener (and the data that the result needs) under that number, and
 * the result callback, which carries the same number, takes the entry back out.
 * The SDK's files call several of the methods under more than one name; those are aliases.
 */
public final class CallbackDispatcher {

    /**
     * A registered listener with its request data. Built as (data, listener) or
     * (id, data, listener); the SDK's files read the parts under several field names.
     */
    public static class RequestCallback {
        /** The listener: the last constructor argument. */
        public final Object listener;
        /**
         * The same object as listener, under another name.
         */
        public final Object callback;
        public final Object target;
        /** The request data: the first argument of two, the middle one of three. */
        public final Object data;
        /**
         * Both are the same object as data.
         */
        public final Object request;
        public final Object payload;
        /** The first argument when it is a String (a group, conference, room or user id). */
        public final String groupId;
        /**
         * Both equal groupId.
         */
        public final String text;
        public final String userId;
        /** The data when it is a String. */
        public final String extra;

        public RequestCallback(Object data, Object listener) {
            // The data also serves as the id; for example, ("room1", listener) gives groupId
            // "room1" and extra "room1".
            this(data, data, listener);
        }

        public RequestCallback(Object id, Object data, Object listener) {
            this.listener = listener;
            this.callback = listener;
            this.target = listener;
            this.data = data;
            this.request = data;
            this.payload = data;
            this.groupId = id instanceof String ? (String) id : null;
            this.text = groupId;
            this.userId = groupId;
            this.extra = data instanceof String ? (String) data : null;
        }
    }

    /** A RequestCallback for a live chat room request; its id is the room id. */
    public static class PendingCallback extends RequestCallback {
        public final String roomId;

        public PendingCallback(Object data, Object listener) {
            super(data, listener);
            // Null when the data is not a String.
            this.roomId = groupId;
        }
    }

    /**
     * Shared across threads, so every access below synchronizes on this map.
     */
    private static final Map<Integer, RequestCallback> CALLBACKS = new HashMap<Integer, RequestCallback>();

    private CallbackDispatcher() {
    }

    /**
     * Keeps the callback under the request's serial number when the request succeeded.
     *
     * @return whether it was kept
     */
    public static boolean registerCallback(RetValue ret, RequestCallback callback) {
        if (ret == null || callback == null || !ret.isSuccess()) {
            return false;
        }
        synchronized (CALLBACKS) {
            // A second registration under the same serial replaces the first.
            CALLBACKS.put(ret.getSerialNum(), callback);
        }
        return true;
    }

    public static boolean register(RetValue ret, RequestCallback callback) {
        return registerCallback(ret, callback);
    }

    public static boolean dispatch(RetValue ret, RequestCallback callback) {
        return registerCallback(ret, callback);
    }

    public static boolean enqueue(RetValue ret, RequestCallback callback) {
        return registerCallback(ret, callback);
    }

    /** The callback for the serial number, removed when remove is true; null when none. */
    public static RequestCallback fetch(int serialNum, boolean remove) {
        synchronized (CALLBACKS) {
            // With removal, only the first caller gets the entry and later calls get null.
            return remove ? CALLBACKS.remove(serialNum) : CALLBACKS.get(serialNum);
        }
    }

    /** Takes the callback out: a result arrives once. */
    public static RequestCallback get(int serialNum) {
        return fetch(serialNum, true);
    }

    public static RequestCallback getCallback(int serialNum) {
        return fetch(serialNum, true);
    }

    public static RequestCallback getCallback(int serialNum, boolean remove) {
        return fetch(serialNum, remove);
    }

    /**
     * Whether a fetch of this serial number takes the entry out at once (there is an entry); the
     * caller passes the answer to fetch and, when false, removes it itself later.
     */
    public static boolean isRemoveOnFetch(int serialNum) {
        synchronized (CALLBACKS) {
            return CALLBACKS.containsKey(serialNum);
        }
    }

    public static boolean shouldKeep(int serialNum) {
        return isRemoveOnFetch(serialNum);
    }

    /** The live chat room callback, taken out; null when the entry is not one. */
    public static PendingCallback lookup(int serialNum) {
        return lookupKeeping(serialNum, true);
    }

    public static PendingCallback lookupKeeping(int serialNum, boolean remove) {
        synchronized (CALLBACKS) {
            RequestCallback callback = CALLBACKS.get(serialNum);
            // A plain RequestCallback is left in place and null is returned, even when remove is
            // true.
            if (!(callback instanceof PendingCallback)) {
                return null;
            }
            if (remove) {
                CALLBACKS.remove(serialNum);
            }
            return (PendingCallback) callback;
        }
    }

    public static void remove(int serialNum) {
        synchronized (CALLBACKS) {
            CALLBACKS.remove(serialNum);
        }
    }

    public static void ackMessage(int serialNum) {
        remove(serialNum);
    }

    public static void clear() {
        // Drops every pending entry; results that arrive later find no listener.
        synchronized (CALLBACKS) {
            CALLBACKS.clear();
        }
    }
}
