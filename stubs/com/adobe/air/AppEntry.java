/*
 * Only forwards lifecycle and activity results; unlike the AIR entry activity, it starts no
 * runtime or application content.
 */
package com.adobe.air;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/*
 * 桩（stand-in）：代替 AIR 应用的主 Activity。它把自己交给运行时的活动包装器，
 * 并把生命周期变化和 onActivityResult 转给包装器。
 */
public class AppEntry extends Activity {
    private final AndroidActivityWrapper mWrapper = AndroidActivityWrapper.GetAndroidActivityWrapper();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mWrapper.setActivity(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        mWrapper.onStateChanged(AndroidActivityWrapper.ActivityState.STARTED);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        mWrapper.onStateChanged(AndroidActivityWrapper.ActivityState.RESTARTED);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mWrapper.onStateChanged(AndroidActivityWrapper.ActivityState.RESUMED);
    }

    @Override
    protected void onPause() {
        super.onPause();
        mWrapper.onStateChanged(AndroidActivityWrapper.ActivityState.PAUSED);
    }

    @Override
    protected void onStop() {
        super.onStop();
        mWrapper.onStateChanged(AndroidActivityWrapper.ActivityState.STOPPED);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mWrapper.onStateChanged(AndroidActivityWrapper.ActivityState.DESTROYED);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mWrapper.onActivityResult(requestCode, resultCode, data);
    }
}
