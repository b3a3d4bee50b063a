/*
 * The test drives one LiveStreamServiceImpl channel from creation through push and stop. The
 * service is given a LiveStreamListener built on the test application before any channel exists,
 * and a callback stub records each reported status with its channel. The test expects reports to
 * be posted to the main looper, so it idles the looper after each push or stop before checking.
 * Every report carries the id that createLiveStream returned.
 */
package com.yuntongxun.ecsdk.core.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.yuntongxun.ecsdk.core.jni.livestream.LiveStreamListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A live stream channel of the service streams and stops, and each network status that the engine
 * reports reaches the registered callback.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveStreamServiceImplTest {

    @Test
    public void streamStartsAndStops() {
        LiveStreamServiceImpl service = new LiveStreamServiceImpl();
        service.setListener(LiveStreamListener.create(RuntimeEnvironment.getApplication()));
        final List<Integer> statuses = new ArrayList<>();
        final List<Long> channels = new ArrayList<>();
        service.registerCallback(new LiveStreamCallBack.LiveStreamCallbackStub() {
            @Override
            public void onStatusChanged(long channel, int status) {
                channels.add(channel);
                statuses.add(status);
            }
        });

        long channel = service.createLiveStream();
        assertEquals(0, service.pushLiveStream(channel, "rtmp://live/room1"));
        // Statuses are read only after the posted main-looper work has run. Before that the lists
        // would still be empty.
        shadowOf(Looper.getMainLooper()).idle();
        // connecting, connected, pushing
        assertEquals(Arrays.asList(0, 1, 4), statuses);
        // All three reports name the same channel, the one id returned by createLiveStream.
        assertEquals(Arrays.asList(channel, channel, channel), channels);

        assertEquals(0, service.stopLiveStream(channel));
        shadowOf(Looper.getMainLooper()).idle();
        // The lists are never cleared between phases, so the stop's status 8 is the fourth entry,
        // at index 3.
        assertEquals(Integer.valueOf(8), statuses.get(3));
        // a channel that does not stream cannot be stopped
        assertEquals(-1, service.stopLiveStream(channel));
    }
}
