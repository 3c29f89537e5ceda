package cn.uc.gamesdk.even;

/*
 * 桩（stand-in）：代替 UC 游戏 SDK 的事件接收者。SDK 调用其中标注 @Subscribe(event = N) 的方法。
 */
public abstract class SDKEventReceiver {
}
