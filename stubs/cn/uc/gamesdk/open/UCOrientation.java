package cn.uc.gamesdk.open;

/*
 * 桩（stand-in）：代替 UC 游戏 SDK 的屏幕方向。
 */
public enum UCOrientation {
    PORTRAIT, LANDSCAPE
}
