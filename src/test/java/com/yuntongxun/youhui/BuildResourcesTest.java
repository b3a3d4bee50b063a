/*
 * Checks under Robolectric that the application runs as the app's package, and that the R classes
 * of the app and of the common and im plugins agree on app_name, one id resolving to the app's
 * name string.
 */
package com.yuntongxun.youhui;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The R classes that aapt makes resolve in a Robolectric run, one id for every package. */
@RunWith(RobolectricTestRunner.class)
public class BuildResourcesTest {

    @Test
    public void generatedRClassesShareTheAppResources() {
        Application app = RuntimeEnvironment.getApplication();
        assertEquals("com.yuntongxun.youhui", app.getPackageName());
        assertEquals(R.string.app_name, com.yuntongxun.plugin.common.R.string.app_name);
        assertEquals("有会", app.getString(com.yuntongxun.plugin.im.R.string.app_name));
    }
}
