/*
 * Starts CrashReport crash reporting with the application context when the app process is created.
 */
package com.uc.Extension;

import android.app.Application;

import com.tencent.bugly.crashreport.CrashReport;

public class GameApp extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        CrashReport.initCrashReport(getApplicationContext());
    }
}
