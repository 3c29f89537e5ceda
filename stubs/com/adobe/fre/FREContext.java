/*
 * setStatusEventListener is not part of the AIR API; events go to that listener and are dropped
 * when none is set.
 */
package com.adobe.fre;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.adobe.air.AndroidActivityWrapper;

import java.util.Map;

/*
 * 桩（stand-in）：代替 AIR 运行时的 com.adobe.fre.FREContext。
 * getActivity() 是运行时活动包装器当前的 AIR 主 Activity；dispatchStatusEventAsync 像运行时一样异步
 * （投递到主线程）把 StatusEvent 交给游戏一方，这里即宿主用 setStatusEventListener 设置的监听。
 */
public abstract class FREContext {

    public interface StatusEventListener {
        void onStatusEvent(String code, String level);
    }

    private StatusEventListener mListener;

    public abstract Map<String, FREFunction> getFunctions();

    public abstract void dispose();

    public void setStatusEventListener(StatusEventListener listener) {
        mListener = listener;
    }

    public Activity getActivity() {
        return AndroidActivityWrapper.GetAndroidActivityWrapper().getActivity();
    }

    public void dispatchStatusEventAsync(final String code, final String level) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onStatusEvent(code, level);
                }
            }
        });
    }
}
