/*
 * Tests drive CallbackDispatcher's static registry, which keys each listener by the serial number
 * parsed from a request's RetValue. Registration stores an entry only when the retvalue is zero.
 * fetch with false reads an entry without removing it, get removes it as it reads, and lookup
 * returns and removes only PendingCallback entries. The registry is static, so tearDown clears it
 * after every test and serial numbers cannot carry over between cases.
 */
package com.yuntongxun.ecsdk.core.callback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.yuntongxun.ecsdk.core.RetValue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A result finds the listener that its request registered, once. */
@RunWith(RobolectricTestRunner.class)
public class CallbackDispatcherTest {

    @After
    public void tearDown() {
        CallbackDispatcher.clear();
    }

    @Test
    public void resultTakesItsListenerOnce() {
        Object listener = new Object();
        assertTrue(CallbackDispatcher.register(RetValue.parse("retvalue:0,serialNum:7"),
                new CallbackDispatcher.RequestCallback("g1", "bob", listener)));

        // With false, fetch leaves serial 7 registered, which is why the get two lines below still
        // finds it.
        CallbackDispatcher.RequestCallback progress = CallbackDispatcher.fetch(7, false);
        assertSame(listener, progress.listener);
        assertEquals("g1", progress.groupId);
        assertEquals("bob", progress.data);

        assertSame(listener, CallbackDispatcher.get(7).callback);
        // The get just before removed the entry, so a second get for serial 7 returns null.
        assertNull(CallbackDispatcher.get(7));
    }

    @Test
    public void refusedRequestRegistersNothing() {
        // Only the retvalue differs from the success case. A nonzero code makes registerCallback
        // return false and store nothing under serial 8, not even a remove-on-fetch mark.
        assertFalse(CallbackDispatcher.registerCallback(RetValue.parse("retvalue:170013,serialNum:8"),
                new CallbackDispatcher.RequestCallback("", new Object())));
        assertNull(CallbackDispatcher.get(8));
        assertFalse(CallbackDispatcher.isRemoveOnFetch(8));
    }

    @Test
    public void roomLookupOnlyFindsRoomCallbacks() {
        CallbackDispatcher.register(RetValue.parse("retvalue:0,serialNum:9"),
                new CallbackDispatcher.RequestCallback("x", new Object()));
        CallbackDispatcher.register(RetValue.parse("retvalue:0,serialNum:10"),
                new CallbackDispatcher.PendingCallback("room1", new Object()));

        // Serial 9 holds a RequestCallback, which lookup passes over rather than returns. Serial
        // 10's PendingCallback is returned once and is then gone.
        assertNull(CallbackDispatcher.lookup(9));
        assertEquals("room1", CallbackDispatcher.lookup(10).roomId);
        assertNull(CallbackDispatcher.lookup(10));
    }
}
