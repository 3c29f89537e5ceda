/*
 * Runs one scenario across its tests against a local GameServer: a failed then a successful init,
 * login, role data, pay, two logouts and exit. Each test builds a fresh AppEntry and collects
 * status events as {code, level} pairs in events, which starts empty in every test because JUnit
 * makes a new instance for each one. Work finished on other threads is awaited through awaitLog,
 * and sUid carries the server's uid from f_ to i_.
 */
package com.uc.Extension;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.adobe.air.AppEntry;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.tencent.bugly.crashreport.CrashReport;

import gameserver.GameServer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

// 单例的状态在各测试间延续，所以按名字顺序执行
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class UcSdkExtensionTest {
    /**
     * Started once for the whole class; i_ also points notifyUrl at its DEFAULT_PORT.
     */
    private static GameServer sServer;
    /**
     * If i_ runs without f_, this is null and the expected field becomes accountId=null.
     */
    private static String sUid;

    private final List<String[]> events = new ArrayList<String[]>();
    private ActivityController<AppEntry> activity;
    private FREContext context;
    private FREFunction function;

    @BeforeClass
    public static void startGameServer() throws Exception {
        sServer = new GameServer(GameServer.DEFAULT_PORT);
        sServer.start();
    }

    @AfterClass
    public static void stopGameServer() {
        sServer.stop();
    }

    @Before
    public void loadExtension() {
        activity = Robolectric.buildActivity(AppEntry.class).setup();
        FREExtension extension = new UcSdkExtension();
        extension.initialize();
        context = extension.createContext("");
        context.setStatusEventListener((code, level) -> events.add(new String[]{code, level}));
        function = context.getFunctions().get("ANEUtils");
    }

    /**
     * Idles the main looper once after the call, so events the call posted are in events on
     * return; events posted later from other threads are not.
     */
    private FREObject call(String name, String json) {
        FREObject result = function.call(context, new FREObject[]{FREObject.newObject(name), FREObject.newObject(json)});
        shadowOf(Looper.getMainLooper()).idle();
        return result;
    }

    /**
     * Requires exactly one event, of the given type, whose JSON level has the given code field.
     */
    private void assertEvent(String type, String code) throws Exception {
        assertEquals(1, events.size());
        assertEquals(type, events.get(0)[0]);
        assertEquals(code, new JSONObject(events.get(0)[1]).getString("code"));
    }

    /**
     * Polls up to 200 rounds 25 ms apart (about 5 s), idling the looper in each round, and returns
     * the rest of the first message for tag that starts with prefix: prefix "pay " and message
     * "pay {a=b}" give "{a=b}".
     */
    private static String awaitLog(String tag, String prefix) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
                if (item.msg.startsWith(prefix)) {
                    return item.msg.substring(prefix.length());
                }
            }
            Thread.sleep(25);
        }
        fail("no log " + tag + ": " + prefix);
        return null;
    }

    @Test
    public void a_loadingGivesContextWithANEUtils() {
        assertSame(UcSdkContext.getInstance(), context);
        assertSame(UcSdkFunction.getInstance(), function);
    }

    @Test
    public void b_activityLifecycleAndResultReachContext() {
        ShadowLog.clear();
        // restart() runs onRestart and then onStart, which is why OnReStart comes before OnStart
        // in the expected log.
        activity.pause().stop().restart().resume();
        shadowOf(activity.get()).callOnActivityResult(7, Activity.RESULT_OK, null);
        activity.pause().stop().destroy();
        List<String> hooks = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("UcSdkContext")) {
            hooks.add(item.msg);
        }
        // Activity.RESULT_OK is -1, hence resultCode:-1; hooks from the setup in loadExtension are
        // absent because ShadowLog was cleared after it.
        assertEquals(Arrays.asList("OnPause Call...", "OnStop Call...", "OnReStart Call...", "OnStart Call...",
                "OnResume Call...", "onActivityResult call, requestCode:7 ,resultCode:-1",
                "OnPause Call...", "OnStop Call...", "OnDestroy Call..."), hooks);
    }

    @Test
    public void c_callBeforeInitReachesMethodWithStringParams() {
        // Before init, role data still reaches Bugly and the numeric id 7 arrives as the string
        // "7"; the call returns null and no event is sent.
        assertNull(call("sdkSetRoleWithParams", "{\"id\":7,\"name\":\"Early\"}"));
        assertEquals("7", CrashReport.getUserData(activity.get(), "roleID"));
        assertNull(call("sdkLogin", "{}"));
        assertNull(call("noSuchFunction", "{}"));
        assertTrue(events.isEmpty());
    }

    @Test
    public void d_eventReachesHostAsCodeAndJsonLevel() throws Exception {
        // The test expects gameAppId "0" to fail init, as the SDK's initSdk does for game id 0;
        // the host gets PayInit with code "0" and a message.
        call("sdkInitializeWithParams", "{\"gameAppId\":\"0\"}");
        assertEquals(1, events.size());
        assertEquals("PayInit", events.get(0)[0]);
        JSONObject level = new JSONObject(events.get(0)[1]);
        assertEquals("0", level.getString("code"));
        assertEquals("初始化失败!", level.getString("msg"));
    }

    @Test
    public void e_initSucceedsThenAnswersAtOnce() throws Exception {
        call("sdkInitializeWithParams", "{\"gameAppId\":\"123456\"}");
        assertEvent("PayInit", "1");
        events.clear();
        call("sdkInitializeWithParams", "{\"gameAppId\":\"123456\"}");
        assertEvent("PayInit", "1");
    }

    @Test
    public void f_loginGivesSidThenUserIdFromServer() throws Exception {
        call("sdkLogin", "{}");
        assertEvent("PayLogin", "1");
        assertFalse(new JSONObject(events.get(0)[1]).getString("sid").isEmpty());
        // The uid comes from GameServer's reply to the session check made after login, and is
        // found in the log rather than in an event.
        sUid = new JSONObject(awaitLog("UcSdkFunction", "onCheckSuccess: ")).getString("uid");
        assertFalse(sUid.isEmpty());
    }

    @Test
    public void g_roleDataReachesBuglyAndSdk() throws Exception {
        call("sdkSetRoleWithParams", "{\"id\":\"1001\",\"name\":\"Hero\",\"level\":\"10\",\"zoneId\":\"2\","
                + "\"zoneName\":\"S2\",\"roleCTime\":\"1700000000\"}");
        assertEquals("1001", CrashReport.getUserData(activity.get(), "roleID"));
        assertEquals("Hero", CrashReport.getUserData(activity.get(), "roleName"));
        // The SDK logs its params map, whose text has the form {roleId=1001, roleName=Hero, ...},
        // so each field is checked as key=value.
        String role = awaitLog("UCGameSdk", "submitRoleData ");
        for (String field : new String[]{"roleId=1001", "roleName=Hero", "roleLevel=10", "roleCTime=1700000000",
                "zoneId=2", "zoneName=S2"}) {
            assertTrue(role, role.contains(field));
        }
    }

    @Test
    public void h_createRoleReturnsNull() {
        assertNull(call("sdkCreateRole", "{}"));
        assertTrue(events.isEmpty());
    }

    @Test
    public void i_payUsesServerOrderAndUserId() throws Exception {
        call("sdkPayWithParams", "{\"cpOrderId\":\"local-1\",\"customInfo\":\"1_9\",\"amount\":\"6\",\"productId\":\"p1\","
                + "\"productName\":\"gems\",\"productDesc\":\"60 gems\","
                + "\"notifyUrl\":\"http://localhost:" + GameServer.DEFAULT_PORT + "/uc/notify.aspx\"}");
        // The pay params must carry the server's order id and sign rather than local-1, plus the
        // uid from f_ as accountId and customInfo 1_9 as callbackInfo.
        JSONObject order = new JSONObject(awaitLog("UcSdkFunction", "onCheckSuccess: "));
        String pay = awaitLog("UCGameSdk", "pay ");
        for (String field : new String[]{"cpOrderId=" + order.getString("CP_ORDER_ID"), "sign=" + order.getString("SIGN"),
                "accountId=" + sUid, "amount=6", "signType=MD5", "callbackInfo=1_9"}) {
            assertTrue(pay, pay.contains(field));
        }
        // The SDK ends this pay with its user-left-without-paying event, and no status event may
        // follow.
        assertTrue(events.isEmpty());
    }

    @Test
    public void j_logoutThenLogoutAgainFails() throws Exception {
        // After f_'s login the SDK holds a sid, so the first logout succeeds with code "1"; that
        // logout clears the sid, so the second gives "0".
        call("sdkLogout", "{}");
        assertEvent("PayLogout", "1");
        events.clear();
        call("sdkLogout", "{}");
        assertEvent("PayLogout", "0");
    }

    @Test
    public void k_exitGame() throws Exception {
        // The SDK's exit posts its exit event, which must reach the host as PayExit with code "1".
        call("sdkExitGame", "{}");
        assertEvent("PayExit", "1");
    }
}
