/*
 * Keeps a process-wide registry that maps native request serial numbers to the listener and data
 * waiting for their reply, along with one ten-second timer per serial. putServiceCallback stores
 * an entry only when the native return value is zero, and getServiceCallback fetches it and by
 * default removes it. delayPut arms a timer whose expiry drops both the timer and the pending
 * entry; delayDelete cancels that timer early. The singleton is created lazily, and release clears
 * both maps and discards it, so the next static call builds a fresh, empty instance.
 */
package com.yuntongxun.wbsssdk.core.model;

import android.util.SparseArray;

import com.yuntongxun.wbsssdk.BaseListener;
import com.yuntongxun.wbsssdk.core.tools.ECTimerHandler;
import com.yuntongxun.wbsssdk.utils.ECWbssLogger;

/**
 * 回调数据管理类
 */
public class CallBackMgr {

    /**
     * log tag
     */
    private static final String TAG = ECWbssLogger.getLogger(CallBackMgr.class);
    /**
     * Timers keyed by serial number; delayPut adds them, and delayDelete or timer expiry removes
     * them.
     */
    private SparseArray<ECTimerHandler> mKeys = new SparseArray<ECTimerHandler>();
    /**
     * 回调数据类
     */
    public static class ServiceCallbackEntry {
        public Object obj;
        public String arg;
        public BaseListener listener;

        /**
         * The two shorter constructors delegate here and leave either obj or arg null.
         */
        public ServiceCallbackEntry(String arg, Object obj, BaseListener listener) {
            this.arg = arg;
            this.obj = obj;
            this.listener = listener;
        }

        public ServiceCallbackEntry(Object obj, BaseListener listener) {
            this(null, obj, listener);
        }

        public ServiceCallbackEntry(String arg, BaseListener listener) {
            this(arg, null, listener);
        }
    }

    /**
     * Pending entries keyed by serial number; 100 is only the initial capacity, and the
     * SparseArray grows beyond it.
     */
    protected final SparseArray<ServiceCallbackEntry> mListeners = new SparseArray<ServiceCallbackEntry>(
            100);

    private static CallBackMgr sInstance;

    private CallBackMgr() {
    }

    /**
     * get callback manger
     * @return
     */
    private static CallBackMgr getInstance() {
        // Runs on first use and again after release has set sInstance to null.
        if (sInstance == null) {
            sInstance = new CallBackMgr();
        }
        return sInstance;
    }

    /**
     * get callback
     * @param serialNumber
     * @return
     */
    public static ServiceCallbackEntry getServiceCallback(int serialNumber) {
        return getServiceCallback(serialNumber, true);
    }

    /**
     * get callback
     * @param serialNumber
     * @param remove
     * @return
     */
    public static ServiceCallbackEntry getServiceCallback(int serialNumber, boolean remove) {
        // With remove true, the entry is consumed, so a second lookup for the same serial returns
        // null and logs an error.
        ServiceCallbackEntry entry = getResultCallbacks().get(serialNumber);
        if (entry != null) {
            if (remove) {
                getResultCallbacks().delete(serialNumber);
            }
            ECWbssLogger
                    .v(
                            TAG,
                            "[getServiceCallback] serialNumber : %d  , entry.listener: %s , after size :%d",
                            serialNumber, entry.listener, getSize());
        } else ECWbssLogger.e(TAG, "[getServiceCallback] error:serialNumber :" + serialNumber);
        return entry;
    }


    /**
     * put callback information
     * @param retValueSN
     * @param entry
     * @return
     */
    public static boolean putServiceCallback(RetValueSerialNumber retValueSN, ServiceCallbackEntry entry) {
        boolean result = false;
        // For example, "retvalue:0, serialNum:7" is stored under key 7, while a nonzero retvalue
        // stores nothing and returns false.
        if (retValueSN.isRetTrue()) {
            getResultCallbacks().put(retValueSN.getSerialNum(), entry);

            ECWbssLogger.v(TAG, "[putServiceCallback] serialNumber :" + retValueSN.getSerialNum()
                    + " , after size :" + getSize());
            return true;
        }
        return result;
    }

    /**
     * hasSerialNumber
     * @param serialNumber
     * @return
     */
    @SuppressWarnings("unused")
    private boolean hasSerialNumber(int serialNumber) {
        if (mListeners.indexOfKey(serialNumber) >= 0) {
            return true;
        }
        return false;
    }

    public static SparseArray<ServiceCallbackEntry> getResultCallbacks() {
        return getInstance().mListeners;
    }

    /**
     * get callback information size
     * @return
     */
    public static int getSize() {
        return getInstance().mListeners.size();
    }

    public static boolean delayDelete(final int serialNumber) {
        // Returns false when no timer is registered for the serial, for example because it already
        // expired or was cancelled earlier.
        if (getInstance().mKeys == null || getInstance().mKeys.indexOfKey(serialNumber) < 0) {

            ECWbssLogger.d(
                    TAG, "del delay fail serialNum %d",
                    serialNumber);
            return false;
        }


        ECTimerHandler timeHandler = getInstance().mKeys.get(serialNumber);
        ECWbssLogger.d(
                TAG, "del delay serialNum %d handler %s ",
                serialNumber, timeHandler);

        if(timeHandler != null){
            // Stopping the timer before removing the key keeps its expiry callback from running
            // later.
            timeHandler.stopTimer();
        }

        getInstance().mKeys.delete(serialNumber);
        return true;
    }

    public static void delayPut(final int serialNumber) {

        ECTimerHandler timeHandler =new ECTimerHandler(new ECTimerHandler.CallBack(){
            @Override
            public boolean onTimerExpired() {
                // This check turns expiry into a no-op if delayDelete, or release followed by a
                // fresh instance, has already removed the serial.
                if (getInstance().mKeys == null || getInstance().mKeys.indexOfKey(serialNumber) < 0) {
                    return false;
                }
                getInstance().mKeys.delete(serialNumber);

                ECWbssLogger.d(
                        TAG, "del time serialNum %d , keys count %d",
                        serialNumber, getInstance().mKeys.size());

                // Consumes the pending callback without invoking its listener, so a reply that
                // arrives later finds no entry.
                ServiceCallbackEntry cbEntry = getServiceCallback(serialNumber);

                if (cbEntry != null) {
                    ECWbssLogger
                            .d(TAG, "[handleMessage] remove msg key :" + String.valueOf(serialNumber));
                }

                return false;
            }
        }, false);

        // The timer is registered before startTimer, so the key exists when the callback checks
        // for it.
        getInstance().mKeys.put(serialNumber,timeHandler);
        ECWbssLogger.d(
                TAG, "set time handler serialNum %d , keys count %d",
                serialNumber, getInstance().mKeys.size());

        // 10 * 1000L gives 10000 ms before an unanswered request is dropped.
        timeHandler.startTimer(10 * 1000L);
    }

    /**
     * check call back is not null
     * @param callback
     * @return
     */
    public  static  boolean isNotNil(BaseListener callback) {
        boolean notnil = (null != callback) ;
        if (!notnil) {
            ECWbssLogger.e(TAG, "notify ui error , callback Nil ");
        }
        return notnil;
    }

    public static void release() {
        if (sInstance != null) {
            // Timers are removed from the map but not stopped here; any that still fire find no
            // key in the new instance and return.
            sInstance.mListeners.clear();
            if (sInstance.mKeys  != null) {
                sInstance.mKeys.clear();
            }
            sInstance = null;
        }
    }
}
