/*
 * Turns the AIR main activity's lifecycle and activity results into calls on the seven abstract
 * extension hooks. Each instance registers itself with the single shared wrapper in its
 * constructor, so it receives every state change and result from creation until dispose, and two
 * live contexts both receive each one. dispose unregisters and drops the wrapper reference, so a
 * second dispose does nothing.
 */
package com.adobe.air;

import android.content.Intent;
import android.content.res.Configuration;

import com.adobe.fre.FREContext;

/*
 * 上下文基类：向运行时的活动包装器登记，把 AIR 主 Activity 的生命周期和 onActivityResult 转给 extension* 方法。
 */
public abstract class BaseContext extends FREContext
        implements AndroidActivityWrapper.StateChangeCallback, AndroidActivityWrapper.ActivityResultCallback {
    private AndroidActivityWrapper mActivityWrapper;

    public BaseContext() {
        mActivityWrapper = AndroidActivityWrapper.GetAndroidActivityWrapper();
        mActivityWrapper.addActivityStateChangeListner(this);
        mActivityWrapper.addActivityResultListener(this);
    }

    public abstract void extensionActivityResult(int requestCode, int resultCode, Intent data);

    public abstract void extensionOnStart();

    public abstract void extensionOnRestart();

    public abstract void extensionOnResume();

    public abstract void extensionOnPause();

    public abstract void extensionOnStop();

    public abstract void extensionOnDestroy();

    @Override
    public void onActivityStateChanged(AndroidActivityWrapper.ActivityState state) {
        // Each of the six states maps to exactly one hook, and every constant is handled, so no
        // default is needed.
        switch (state) {
            case STARTED:
                extensionOnStart();
                break;
            case RESTARTED:
                extensionOnRestart();
                break;
            case RESUMED:
                extensionOnResume();
                break;
            case PAUSED:
                extensionOnPause();
                break;
            case STOPPED:
                extensionOnStop();
                break;
            case DESTROYED:
                extensionOnDestroy();
                break;
        }
    }

    /**
     * Configuration changes end here; subclasses get no hook for them.
     */
    @Override
    public void onConfigurationChanged(Configuration config) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        extensionActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void dispose() {
        // Without this, the shared wrapper keeps calling a disposed context.
        if (mActivityWrapper != null) {
            mActivityWrapper.removeActivityStateChangeListner(this);
            mActivityWrapper.removeActivityResultListener(this);
            mActivityWrapper = null;
        }
    }
}
