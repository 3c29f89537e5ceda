/*
 * Bridges the AIR extension's calls for init, login, logout, role data, pay and exit to the UC
 * game SDK, and reports results back as events. sdkInitializeWithParams registers the receiver.
 * The receiver's annotated handlers set isInitSuccess, store the login session id, and dispatch
 * PayInit, PayLogin, PayLogout and PayExit maps whose code is "1" or "0". After login, getUserID
 * reads a JSON config asset, checks the session with the game server and stores the returned uid
 * in userID. sdkPayWithParams then asks the server, off the UI thread, for an order id and sign,
 * and starts the SDK payment on the UI thread. Calls are expected in the order init, login, then
 * role and pay, since pay reads the mAppId and userID that the earlier steps fill in.
 */
package com.uc.Extension;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import cn.uc.gamesdk.UCGameSdk;
import cn.uc.gamesdk.even.SDKEventReceiver;
import cn.uc.gamesdk.even.Subscribe;
import cn.uc.gamesdk.exception.AliLackActivityException;
import cn.uc.gamesdk.exception.AliNotInitException;
import cn.uc.gamesdk.open.GameParamInfo;
import cn.uc.gamesdk.open.OrderInfo;
import cn.uc.gamesdk.open.UCOrientation;
import cn.uc.gamesdk.param.SDKParams;

import com.adobe.air.BaseFunction;
import com.tencent.bugly.crashreport.CrashReport;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UcSdkFunction extends BaseFunction {
    private static final String TAG = "UcSdkFunction";
    /**
     * Game id parsed from the init params. It stays 0 until sdkInitializeWithParams runs and is
     * sent as appId or appid on server requests.
     */
    private Integer mAppId = 0;//游戏ID
    /**
     * Set true only by the receiver's init-success handler. Once it is true, further init calls
     * skip the SDK and just dispatch PayInit again.
     */
    private Boolean isInitSuccess = false;

    private UcSdkFunction() {
    }

    /**
     * Returns the single instance that UcSdkContext registers under "ANEUtils".
     */
    public static UcSdkFunction getInstance() {
        return UcSdkFunctionHolder.instance;
    }

    /*
     * SDK Activity Interface
     */

    //初始化SDK相关接口
    @Override
    protected String sdkInitializeWithParams(HashMap<String, Object> params) {
        Log.e(TAG, "enter sdkInitializeWithParams... params " + params);
        if (isInitSuccess) {
            final HashMap<String, Object> callBackMap = new HashMap<String, Object>();
            Log.e(TAG, "initSuccessed");

            callBackMap.put("code", "1");
            callBackMap.put("msg", "初始化成功!");
            // Same PayInit payload as onInitSucc, so ActionScript sees one success shape whether
            // init ran now or earlier.
            dispatchEventWithParams("PayInit", callBackMap);

        } else {
            // gameAppId must be a String of decimal digits: the cast fails for other types, and
            // Integer.valueOf throws on text such as "12a". Registering the receiver before
            // initSdk means its handlers exist when the init result arrives.
            mAppId = Integer.valueOf((String) params.get("gameAppId"));
            //注册SDK接口监听
            UCGameSdk.defaultSdk().registerSDKEventReceiver(receiver);

            GameParamInfo gpi = new GameParamInfo();
            gpi.setGameId(mAppId);//游戏ID
            //设置游戏方向
            gpi.setOrientation(UCOrientation.LANDSCAPE);//横屏

            SDKParams sdkParams = new SDKParams();
            sdkParams.put("gameParams", gpi);
            // getDataString returns null when the launching intent has no data URI, so pullup_info
            // is then null.
            sdkParams.put("pullup_info", mActivity.getIntent().getDataString());
            //初始化SDK
            try {
                // Only AliLackActivityException is caught here. The init outcome reaches
                // ActionScript later as a PayInit event from the receiver.
                UCGameSdk.defaultSdk().initSdk(mActivity, sdkParams);
            } catch (AliLackActivityException e) {
                e.printStackTrace();
            }
        }
        // Always null: results of these SDK calls are delivered by events, not return values.
        return null;
    }

    //登陆相关接口
    @Override
    protected String sdkLogin(HashMap<String, Object> params) {
        Log.e(TAG, "enter sdkLogin");
        try {
            // The login outcome comes back only as a PayLogin event from the receiver.
            UCGameSdk.defaultSdk().login(mActivity, null);
        } catch (AliLackActivityException e) {
            e.printStackTrace();
        } catch (AliNotInitException e) {
            e.printStackTrace();
        }
        return null;
    }

    //登出
    @Override
    protected String sdkLogout(HashMap<String, Object> params) {
        Log.e(TAG, "enter sdkLogout");
        try {
            // The logout outcome arrives only as a PayLogout event from the receiver.
            UCGameSdk.defaultSdk().logout(mActivity, null);
        } catch (AliLackActivityException e) {
            e.printStackTrace();
        } catch (AliNotInitException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected String sdkSetRoleWithParams(HashMap<String, Object> params) {
        Log.e(TAG, "enter sdkSetRoleWithParams params : " + params);
        // Each field is cast to String: a non-String value throws ClassCastException, and a
        // missing key gives null.
        String id = (String) params.get("id");
        String name = (String) params.get("name");
        String level = (String) params.get("level");
        String zoneId = (String) params.get("zoneId");
        String zoneName = (String) params.get("zoneName");
        String partyName = (String) params.get("partyName");
        String money = (String) params.get("money");
        String roleCTime = (String) params.get("roleCTime");
        String roleLevelMTime = (String) params.get("roleLevelMTime");
        // Role id and name are also attached to crash reports as user data.
        CrashReport.putUserData(mActivity, "roleID", id);
        CrashReport.putUserData(mActivity, "roleName", name);
        // The keys here are the names submitRoleData receives; the values are the caller's
        // strings, unchanged.
        SDKParams sdkParams = new SDKParams();
        sdkParams.put("roleId", id); //角色id
        sdkParams.put("roleName", name); //角色名称
        sdkParams.put("roleLevel", level); //角色等级
        sdkParams.put("roleCTime", roleCTime); //创建角色时的时间戳
        sdkParams.put("zoneId", zoneId); //游戏区服id
        sdkParams.put("zoneName", zoneName); //游戏区服名称
        try {
            UCGameSdk.defaultSdk().submitRoleData(mActivity, sdkParams);
        } catch (AliNotInitException e) {
            e.printStackTrace();
        } catch (AliLackActivityException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected String sdkCreateRole(HashMap<String, Object> params) {
        // Only logs; nothing is sent to the SDK.
        Log.e(TAG, "enter sdkCreateRole");
        return null;
    }

    //支付相关接口
    @Override
    protected String sdkPayWithParams(HashMap<String, Object> params) {
        Log.e(TAG, "enter sdkPayWithParams params : " + params.toString());
        final String cpOrderId = (String) params.get("cpOrderId");
        final String customInfo = (String) params.get("customInfo");
        final String amount = (String) params.get("amount");
        String productId = (String) params.get("productId");
        String productName = (String) params.get("productName");
        String productDesc = (String) params.get("productDesc");
        final String notifyUrl = (String) params.get("notifyUrl");

        // getUserID returns at once and fills userID later from its own thread. The order thread
        // below reads whatever userID holds when it runs.
        if (TextUtils.isEmpty(userID)) {
            getUserID(sessionID);
        }

        // The order check runs on a new thread, so this method returns null right away. The pay
        // screen opens only if the server reply parses.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Replaces the last path segment of notifyUrl with pay.aspx, e.g.
                // "h/game/notify.aspx" becomes "h/game/pay.aspx". notifyUrl needs a "/", or
                // substring throws.
                String checkURL = notifyUrl.substring(0, notifyUrl.lastIndexOf("/")) + "/pay.aspx";
                final Map<String, String> orderParams = new HashMap<String, String>();
                orderParams.put("AMOUNT", amount);
                orderParams.put("ACCOUNT_ID", userID);
                orderParams.put("appId", String.valueOf(mAppId));
                // customInfo must contain an underscore: "12_3" gives pid "12" and sid "3".
                // Without one, index 1 throws.
                orderParams.put("pid", customInfo.split("_")[0]);
                orderParams.put("sid", customInfo.split("_")[1]);
                Log.e(TAG, "run: [url:" + checkURL + ", params:" + orderParams + "]");
                HttpUtils.makeRequest(checkURL, orderParams, new IResponseCallBack() {
                    @Override
                    public void onCheckSuccess(String data) {
                        Log.i(TAG, "onCheckSuccess: " + data);

                        try {
                            JSONObject dataObj = new JSONObject(data);
                            // Both keys are required. A missing one throws JSONException, which is
                            // caught and logged, and no payment starts.
                            final String cpOrderIDServer = dataObj.getString("CP_ORDER_ID");
                            final String sign = dataObj.getString("SIGN");

                            // The SDK pay call is posted back to the activity's UI thread.
                            mActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    SDKParams sdkParams = new SDKParams();
                                    sdkParams.put("amount", amount);
                                    // The order id comes from the server reply, not from the
                                    // caller's cpOrderId.
                                    sdkParams.put("cpOrderId", cpOrderIDServer);
                                    sdkParams.put("accountId", userID);
                                    sdkParams.put("signType", "MD5");
                                    // callbackInfo carries the raw customInfo string, underscore
                                    // parts included.
                                    sdkParams.put("callbackInfo", customInfo);
                                    sdkParams.put("sign", sign);

                                    Log.e(TAG, "sdkParams:" + sdkParams.toString());
                                    try {
                                        UCGameSdk.defaultSdk().pay(mActivity, sdkParams);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });


                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onCheckFailed(String data) {
                        // A failed check only logs; nothing is dispatched to ActionScript.
                        Log.i(TAG, "onCheckFailed: " + data);
                    }
                });
            }
        }).start();
        return null;
    }

    @Override
    protected String sdkExitGame(HashMap<String, Object> params) {
        Log.e(TAG, "enter sdkExitGame");

        try {
            // Any exception is caught. The exit result reaches ActionScript as a PayExit event.
            UCGameSdk.defaultSdk().exit(mActivity, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
    
	/*---------------------------------------------------------------------------*/

    private String sessionID = "";
    /**
     * userID is filled by getUserID's callback from the server's uid, and sessionID above is set
     * by onLoginSucc; both start empty.
     */
    private String userID = "";
    /**
     * Default base address, overwritten by the config asset's "server" value whenever getUserID
     * reads the config.
     */
    private String sdkServer = "http://sdk.gameserver.example/";
    /*
	 * Event Method
	 */
    SDKEventReceiver receiver = new SDKEventReceiver() {
        /**
         * 初始化成功
         */
        @Subscribe(event = 1)
        private void onInitSucc() {
            // Receiver handlers run when the SDK posts their subscribed events. This one marks
            // init as done so that later init calls skip the SDK.
            isInitSuccess = true;
            final HashMap<String, Object> callBackMap = new HashMap<String, Object>();
            Log.e(TAG, "initSuccessed");

            callBackMap.put("code", "1");
            callBackMap.put("msg", "初始化成功!");
            dispatchEventWithParams("PayInit", callBackMap);
        }

        /**
         * 初始化失败
         *
         * @param msg
         */
        @Subscribe(event = 2)
        private void onInitFailed(String msg) {
            //提示初始化失败
            final HashMap<String, Object> callBackMap = new HashMap<String, Object>();
            Log.e(TAG, "init failed code = " + msg);
            // In every dispatched map, code "0" marks failure and "1" marks success.
            callBackMap.put("code", "0");
            callBackMap.put("msg", "初始化失败!");
            dispatchEventWithParams("PayInit", callBackMap);
        }

        /**
         * 登录成功
         *
         * @param sid
         */
        @Subscribe(event = 4)
        private void onLoginSucc(String sid) {
            final HashMap<String, Object> callBackMap = new HashMap<String, Object>();
            Log.e(TAG, "login success");
            //提示登录成功
            callBackMap.put("code", "1");
            callBackMap.put("msg", "登陆成功!");
            // Only the success map carries sid, which is also stored before the uid lookup starts.
            callBackMap.put("sid", sid);
            dispatchEventWithParams("PayLogin", callBackMap);
            sessionID = sid;
            // Starts the server session check that fills userID for later payments.
            getUserID(sessionID);
        }

        /**
         * 登录失败
         *
         * @param msg
         */
        @Subscribe(event = 5)
        private void onLoginFailed(String msg) {
            final HashMap<String, Object> callBackMap = new HashMap<String, Object>();
            Log.e(TAG, "login fail");
            //提示登录失败
            callBackMap.put("code", "0");
            callBackMap.put("msg", "登陆失败！");
            dispatchEventWithParams("PayLogin", callBackMap);
        }

        /**
         * 创建订单成功
         *
         * @param orderInfo
         */
        @Subscribe(event = 7)
        private void onCreateOrderSucc(OrderInfo orderInfo) {
        }

        /**
         * 用户退出支付界面
         *
         * @param orderInfo
         */
        @Subscribe(event = 8)
        private void onPayUserExit(OrderInfo orderInfo) {
        }

        /**
         * 注销登录成功
         */
        @Subscribe(event = 13)
        private void onLogoutSucc() {
            final HashMap<String, Object> callBackMap = new HashMap<String, Object>();
            Log.e(TAG, "logout success");
            //提示注销成功
            callBackMap.put("code", "1");
            callBackMap.put("msg", "用户注销登录!");
            dispatchEventWithParams("PayLogout", callBackMap);

        }

        /**
         * 注销登录失败
         */
        @Subscribe(event = 14)
        private void onLogoutFailed() {
            //提示注销登录失败
            final HashMap<String, Object> callBackMap = new HashMap<String, Object>();
            Log.e(TAG, "logout fail");
            callBackMap.put("code", "0");
            callBackMap.put("msg", "用户注销登录失败！");
            dispatchEventWithParams("PayLogout", callBackMap);
        }

        /**
         * 退出游戏
         *
         * @param data
         */
        @Subscribe(event = 15)
        private void onExit(String data) {
            //退出游戏由游戏自行处理
            final HashMap<String, Object> callBackMap = new HashMap<String, Object>();
            callBackMap.put("code", "1");
            callBackMap.put("msg", "退出游戏");
            // Exit handling is left to ActionScript; only a PayExit event with code "1" is sent.
            dispatchEventWithParams("PayExit", callBackMap);

        }

        @Subscribe(event = 16)
        private void onExitCanceled(String data) {
            //取消退出，继续游戏
        }
    };

    /**
     * Runs on a new thread: reads the config asset, posts uc_sid, appid and pid to the
     * session-check URL, and on success stores the reply's uid in userID.
     */
    private void getUserID(final String sessionID) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject config = getAssetsConfig();
                    // With no config (an unreadable asset or bad JSON), no request is made and
                    // userID keeps its current value.
                    if (config == null) {
                        return;
                    }
                    sdkServer = config.getString("server");
                    // Example: server "h/api" gives "h/api/uc/verifySession.aspx". A trailing "/"
                    // on server yields a double slash.
                    String checkURL = sdkServer + "/uc/verifySession.aspx";
                    HashMap<String, String> params = new HashMap<String, String>();
                    params.put("uc_sid", sessionID);
                    params.put("appid", String.valueOf(mAppId));
                    // String.valueOf turns a numeric pid such as 7 into "7". A missing key throws
                    // JSONException, which the outer catch logs.
                    params.put("pid", String.valueOf(config.get("pid")));

                    //校验会话，获取用户ID
                    HttpUtils.makeRequest(checkURL, params, new IResponseCallBack() {
                        @Override
                        public void onCheckSuccess(String data) {
                            Log.i(TAG, "onCheckSuccess: " + data);
                            try {
                                JSONObject userInfo = new JSONObject(data);
                                // A reply without "uid" throws JSONException here, and userID
                                // keeps its old value.
                                userID = userInfo.getString("uid");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onCheckFailed(String data) {
                            Log.i(TAG, "onCheckFailed: " + data);
                        }
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }).start();


    }

    private JSONObject getAssetsConfig() {
        // readAssetsTxt appends ".txt", so the asset opened is assets/config/config.txt under the
        // app's assets.
        String result = readAssetsTxt(mActivity, "assets/config/config");
        JSONObject obj = null;
        try {
            // Leaves obj null when the text isn't JSON, including the fixed error text that
            // readAssetsTxt returns.
            obj = new JSONObject(result);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return obj;
    }

    private String readAssetsTxt(Context context, String fileName) {
        try {
            InputStream is = context.getAssets().open(fileName + ".txt");
            // The buffer size comes from available(), and a single read call fills it.
            int size = is.available();
            // Read the entire asset into a local byte buffer.
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            // Convert the buffer into a string.
            return new String(buffer, "utf-8");
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Reached only after an IOException. This text isn't JSON, so getAssetsConfig yields null.
        return "读取错误，请检查文件名";
    }

    /**
     * The JVM initializes this holder once, on the first getInstance call, so every caller shares
     * one instance.
     */
    private static class UcSdkFunctionHolder {
        private static final UcSdkFunction instance = new UcSdkFunction();
    }
}
