/*
 * Unlike the real SDK, nothing here shows a screen or contacts a server: login at once makes a
 * random 32-character sid.
 */
package cn.uc.gamesdk;

import android.app.Activity;
import android.util.Log;

import cn.uc.gamesdk.even.SDKEventReceiver;
import cn.uc.gamesdk.even.Subscribe;
import cn.uc.gamesdk.exception.AliLackActivityException;
import cn.uc.gamesdk.exception.AliNotInitException;
import cn.uc.gamesdk.open.GameParamInfo;
import cn.uc.gamesdk.open.OrderInfo;
import cn.uc.gamesdk.param.SDKParams;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.UUID;

/*
 * 桩（stand-in）：代替 UC 游戏 SDK（登录与计费服务，这里拿不到）。
 * 事件同步送给登记的接收者里标注 @Subscribe(event = N) 的方法：
 * 1/2 初始化成功/失败，4 登录成功（新的 sid），8 用户退出支付（这里一律未支付），13/14 注销成功/失败，15 退出游戏。
 */
public class UCGameSdk {
    private static final String TAG = "UCGameSdk";
    private static final UCGameSdk sInstance = new UCGameSdk();

    private SDKEventReceiver mReceiver;
    private boolean mInited = false;
    private String mSid = null;

    public static UCGameSdk defaultSdk() {
        return sInstance;
    }

    public void registerSDKEventReceiver(SDKEventReceiver receiver) {
        mReceiver = receiver;
    }

    public void initSdk(Activity activity, SDKParams params) throws AliLackActivityException {
        if (activity == null) {
            throw new AliLackActivityException();
        }
        Log.i(TAG, "initSdk");
        GameParamInfo info = (GameParamInfo) params.get("gameParams");
        if (info != null && info.getGameId() != 0) {
            mInited = true;
            post(1);
        } else {
            post(2, "gameId 无效");
        }
    }

    public void login(Activity activity, SDKParams params) throws AliLackActivityException, AliNotInitException {
        check(activity);
        mSid = UUID.randomUUID().toString().replace("-", "");
        post(4, mSid);
    }

    public void logout(Activity activity, SDKParams params) throws AliLackActivityException, AliNotInitException {
        check(activity);
        if (mSid != null) {
            mSid = null;
            post(13);
        } else {
            post(14);
        }
    }

    public void submitRoleData(Activity activity, SDKParams params) throws AliNotInitException, AliLackActivityException {
        check(activity);
        Log.i(TAG, "submitRoleData " + params);
    }

    public void pay(Activity activity, SDKParams params) throws AliLackActivityException, AliNotInitException {
        check(activity);
        Log.i(TAG, "pay " + params);
        // 计费服务不可用：用户未支付即退出支付界面
        post(8, new OrderInfo((String) params.get("cpOrderId"), (String) params.get("amount")));
    }

    public void exit(Activity activity, SDKParams params) throws AliLackActivityException, AliNotInitException {
        check(activity);
        post(15, "exit");
    }

    private void check(Activity activity) throws AliLackActivityException, AliNotInitException {
        if (!mInited) {
            throw new AliNotInitException();
        }
        if (activity == null) {
            throw new AliLackActivityException();
        }
    }

    private void post(int event, Object... args) {
        if (mReceiver == null) {
            return;
        }
        for (Method method : mReceiver.getClass().getDeclaredMethods()) {
            Subscribe subscribe = method.getAnnotation(Subscribe.class);
            if (subscribe == null || subscribe.event() != event) {
                continue;
            }
            try {
                method.setAccessible(true);
                method.invoke(mReceiver, Arrays.copyOf(args, method.getParameterTypes().length));
            } catch (Exception e) {
                Log.e(TAG, "event " + event + " failed", e);
            }
        }
    }
}
