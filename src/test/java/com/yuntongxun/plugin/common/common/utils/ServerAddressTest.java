/*
 * The tests read settings through YHSettingUtils after pointing RongXinApplicationContext at the
 * Robolectric application. The address test overwrites the net_set_ip preference and checks that
 * getNetIP drops the scheme, port and path and keeps only the host. The second test expects
 * savePreference to throw InvalidClassException for a value type it cannot store, while the value
 * stored earlier stays readable.
 */
package com.yuntongxun.plugin.common.common.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import com.yuntongxun.plugin.common.RongXinApplicationContext;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InvalidClassException;

/**
 * The server address the app connects to comes from the stored settings, reduced to its host.
 */
@RunWith(RobolectricTestRunner.class)
public class ServerAddressTest {

    @Before
    public void setUp() {
        // Every test goes through ECPreferences, which takes no context argument, so the
        // application context is set first.
        RongXinApplicationContext.setContext(RuntimeEnvironment.getApplication());
    }

    @Test
    public void storedAddressGivesItsHost() {
        // With nothing stored yet, getNetIP returns a built-in default host.
        assertEquals("conf-server.example", YHSettingUtils.getNetIP());
        // commit writes synchronously, so the very next getNetIP already sees the new address.
        ECPreferences.getSharedPreferencesEditor().putString("net_set_ip", "https://10.0.2.2:8443/api").commit();
        assertEquals("10.0.2.2", YHSettingUtils.getNetIP());
        ECPreferences.getSharedPreferencesEditor().putString("net_set_ip", "127.0.0.1").commit();
        assertEquals("127.0.0.1", YHSettingUtils.getNetIP());
    }

    @Test
    public void settingOfAnUnstorableTypeIsRefused() throws Exception {
        ECPreferences.savePreference(ECPreferenceSettings.SETTINGS_CONF_NOTIFY, false, true);
        assertFalse(YHSettingUtils.getConfNotify());
        try {
            // A plain Object is not a storable type. The test expects the throw before anything is
            // written, so the false saved just before still reads back.
            ECPreferences.savePreference(ECPreferenceSettings.SETTINGS_CONF_NOTIFY, new Object(), true);
            fail();
        } catch (InvalidClassException expected) {
            assertFalse(YHSettingUtils.getConfNotify());
        }
    }
}
