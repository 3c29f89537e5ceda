/*
 * Holds the single extension context that the AIR runtime uses for this native extension.
 * getFunctions exposes one function name, "ANEUtils", backed by the UcSdkFunction singleton, so
 * every call from ActionScript goes through that object. The activity-result and lifecycle hooks
 * only log and keep no state.
 */
package com.uc.Extension;

import android.content.Intent;
import android.util.Log;

import com.adobe.air.BaseContext;
import com.adobe.fre.FREFunction;

import java.util.HashMap;
import java.util.Map;

public class UcSdkContext extends BaseContext {
    private static final String TAG = "UcSdkContext";

    private UcSdkContext() {
    }

    /**
     * Returns the one instance, which the holder class builds on first use.
     */
    public static UcSdkContext getInstance() {
        return UcSdkContextHolder.instance;
    }

    @Override
    public Map<String, FREFunction> getFunctions() {
        Log.e(TAG, "getFunctions");
        // A new map is built on each call, but every map holds the same UcSdkFunction instance.
        Map<String, FREFunction> map = new HashMap<String, FREFunction>();
        map.put("ANEUtils", UcSdkFunction.getInstance());
        return map;
    }

    @Override
    public void extensionActivityResult(int requestCode, int resultCode, Intent data) {
        Log.i(TAG, "onActivityResult call" + ", requestCode:" + requestCode + " ,resultCode:" + resultCode);
    }

    @Override
    public void extensionOnStart() {
        Log.i(TAG, "OnStart Call...");
    }

    @Override
    public void extensionOnRestart() {
        Log.i(TAG, "OnReStart Call...");
    }

    @Override
    public void extensionOnResume() {
        Log.i(TAG, "OnResume Call...");
    }

    @Override
    public void extensionOnPause() {
        Log.i(TAG, "OnPause Call...");
    }

    @Override
    public void extensionOnStop() {
        Log.i(TAG, "OnStop Call...");
    }

    @Override
    public void extensionOnDestroy() {
        Log.i(TAG, "OnDestroy Call...");
    }

    private static class UcSdkContextHolder {
        private static final UcSdkContext instance = new UcSdkContext();
    }
}
