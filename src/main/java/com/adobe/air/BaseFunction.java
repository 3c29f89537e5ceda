/*
 * Unpacks a call from the game into a method name and a map of strings, runs the matching one of
 * seven abstract sdk methods and wraps its string result. The second argument must be JSON object
 * text, and every value is read with getString, so a number such as {"id":7} arrives as "7". call
 * stores the context and activity in fields each time, so sdk methods use the latest call's
 * activity and dispatchEventWithParams sends through the latest call's context; sending before any
 * call finds mContext null.
 */
package com.adobe.air;

import android.app.Activity;
import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

/*
 * 函数基类：游戏调用 call(ctx, [函数名, 参数JSON])，按函数名调用对应的 sdk… 方法，
 * 参数以 HashMap（值为字符串）传入；结果经 StatusEvent（dispatchEventWithParams）回到游戏。
 */
public abstract class BaseFunction implements FREFunction {
    private static final String TAG = "BaseFunction";
    protected Activity mActivity;
    private FREContext mContext;

    @Override
    public FREObject call(FREContext context, FREObject[] args) {
        mContext = context;
        mActivity = context.getActivity();
        try {
            String name = args[0].getAsString();
            HashMap<String, Object> params = new HashMap<String, Object>();
            // A missing or null second argument gives an empty map, not an error.
            if (args.length > 1 && args[1] != null) {
                JSONObject json = new JSONObject(args[1].getAsString());
                Iterator<String> keys = json.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    params.put(key, json.getString(key));
                }
            }
            String result;
            switch (name) {
                case "sdkInitializeWithParams":
                    result = sdkInitializeWithParams(params);
                    break;
                case "sdkLogin":
                    result = sdkLogin(params);
                    break;
                case "sdkLogout":
                    result = sdkLogout(params);
                    break;
                case "sdkSetRoleWithParams":
                    result = sdkSetRoleWithParams(params);
                    break;
                case "sdkCreateRole":
                    result = sdkCreateRole(params);
                    break;
                case "sdkPayWithParams":
                    result = sdkPayWithParams(params);
                    break;
                case "sdkExitGame":
                    result = sdkExitGame(params);
                    break;
                // An unknown name runs no sdk method and gives null, just as a method that returns
                // null does.
                default:
                    Log.e(TAG, "unknown function: " + name);
                    return null;
            }
            // Null results reach the game as null, so methods that answer later do so through
            // events.
            return result == null ? null : FREObject.newObject(result);
        } catch (Exception e) {
            Log.e(TAG, "call failed", e);
            return null;
        }
    }

    protected void dispatchEventWithParams(String type, Map<String, Object> params) {
        mContext.dispatchStatusEventAsync(type, new JSONObject(params).toString());
    }

    protected abstract String sdkInitializeWithParams(HashMap<String, Object> params);

    protected abstract String sdkLogin(HashMap<String, Object> params);

    protected abstract String sdkLogout(HashMap<String, Object> params);

    protected abstract String sdkSetRoleWithParams(HashMap<String, Object> params);

    protected abstract String sdkCreateRole(HashMap<String, Object> params);

    protected abstract String sdkPayWithParams(HashMap<String, Object> params);

    protected abstract String sdkExitGame(HashMap<String, Object> params);
}
