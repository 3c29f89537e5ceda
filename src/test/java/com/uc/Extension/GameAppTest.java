/*
 * Checks that Robolectric starts this module with a GameApp under package
 * com.velbenia.sczg.aligames, and that CrashReport.getContext() returns that same Application, as
 * set when the app started.
 */
package com.uc.Extension;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.tencent.bugly.crashreport.CrashReport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GameAppTest {

    @Test
    public void appStartStartsBugly() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof GameApp);
        assertEquals("com.velbenia.sczg.aligames", app.getPackageName());
        assertSame(app, CrashReport.getContext());
    }
}
