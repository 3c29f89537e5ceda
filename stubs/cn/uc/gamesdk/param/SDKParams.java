package cn.uc.gamesdk.param;

import java.util.HashMap;

/*
 * 桩（stand-in）：代替 UC 游戏 SDK 的参数表。
 */
public class SDKParams extends HashMap<String, Object> {
}
