/*
 * Nothing here ever calls onConfigurationChanged on the listeners, so configuration changes never
 * reach them, unlike the AIR runtime's wrapper.
 */
package com.adobe.air;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/*
 * 桩（stand-in）：代替 AIR 运行时的活动包装器 com.adobe.air.AndroidActivityWrapper（形状同扩展常用的公开调用）。
 * AIR 主 Activity（桩 AppEntry）把生命周期和 onActivityResult 交给它，它再转给登记的监听。
 */
public class AndroidActivityWrapper {

    public enum ActivityState {
        STARTED, RESTARTED, RESUMED, PAUSED, STOPPED, DESTROYED
    }

    public interface StateChangeCallback {
        void onActivityStateChanged(ActivityState state);

        void onConfigurationChanged(Configuration config);
    }

    public interface ActivityResultCallback {
        void onActivityResult(int requestCode, int resultCode, Intent data);
    }

    private static final AndroidActivityWrapper sWrapper = new AndroidActivityWrapper();

    private final List<StateChangeCallback> mStateListeners = new CopyOnWriteArrayList<StateChangeCallback>();
    private final List<ActivityResultCallback> mResultListeners = new CopyOnWriteArrayList<ActivityResultCallback>();
    private Activity mActivity;

    public static AndroidActivityWrapper GetAndroidActivityWrapper() {
        return sWrapper;
    }

    public Activity getActivity() {
        return mActivity;
    }

    void setActivity(Activity activity) {
        mActivity = activity;
    }

    public void addActivityStateChangeListner(StateChangeCallback callback) {
        mStateListeners.add(callback);
    }

    public void removeActivityStateChangeListner(StateChangeCallback callback) {
        mStateListeners.remove(callback);
    }

    public void addActivityResultListener(ActivityResultCallback callback) {
        mResultListeners.add(callback);
    }

    public void removeActivityResultListener(ActivityResultCallback callback) {
        mResultListeners.remove(callback);
    }

    void onStateChanged(ActivityState state) {
        for (StateChangeCallback callback : mStateListeners) {
            callback.onActivityStateChanged(state);
        }
    }

    void onActivityResult(int requestCode, int resultCode, Intent data) {
        for (ActivityResultCallback callback : mResultListeners) {
            callback.onActivityResult(requestCode, resultCode, data);
        }
    }
}
