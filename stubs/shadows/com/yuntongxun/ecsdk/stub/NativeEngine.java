package com.yuntongxun.ecsdk.stub;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for the SDK's native engine (libserphone, libECMedia and the other .so files, which
 * do not exist here): the part that every Robolectric shadow of a JNI class shares. It keeps the
 * Java callbacks that the SDK registers through its set*CallBack* natives (target object and
 * method name) and invokes them by reflection, later on the main looper as the engine's own
 * thread would; it hands out serial numbers and the "retvalue:N,serialNum:M" answers that the
 * Java side parses.
 */
public final class NativeEngine {

    private static final Map<String, Object[]> CALLBACKS = new ConcurrentHashMap<>();
    private static final AtomicInteger SERIAL = new AtomicInteger();

    private NativeEngine() {
    }

    /** Keeps the callback that a set*CallBack* native names, under a key of the shadow's choice. */
    public static void register(String key, Object target, String methodName) {
        if (target == null || methodName == null) {
            CALLBACKS.remove(key);
        } else {
            CALLBACKS.put(key, new Object[]{target, methodName});
        }
    }

    public static int nextSerial() {
        return SERIAL.incrementAndGet();
    }

    /** An accepted request: its result comes later through the callback with the same serial. */
    public static String accepted(int serial) {
        return "retvalue:0,serialNum:" + serial;
    }

    /** A request that the engine refuses at once. */
    public static String refused(int code) {
        return "retvalue:" + code + ",serialNum:0";
    }

    /** Invokes the registered callback later on the main looper, as the engine's thread would. */
    public static void post(final String key, final Object... args) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                call(key, args);
            }
        });
    }

    /** Invokes the registered callback now and returns what it returns (null when none is set). */
    public static Object call(String key, Object... args) {
        Object[] cb = CALLBACKS.get(key);
        if (cb == null) {
            return null;
        }
        Object target = cb[0];
        String name = (String) cb[1];
        for (Class<?> c = target.getClass(); c != null; c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                if (m.getName().equals(name) && m.getParameterTypes().length == args.length) {
                    try {
                        m.setAccessible(true);
                        return m.invoke(target, args);
                    } catch (InvocationTargetException e) {
                        Throwable t = e.getCause();
                        throw t instanceof RuntimeException ? (RuntimeException) t : new RuntimeException(t);
                    } catch (IllegalAccessException e) {
                        throw new RuntimeException(e);
                    }
                }
            }
        }
        throw new IllegalStateException("no callback " + name + " with " + args.length + " arguments on " + target.getClass());
    }

    /** Forgets every callback; a shadow's @Resetter calls it between tests. */
    public static void reset() {
        CALLBACKS.clear();
    }
}
