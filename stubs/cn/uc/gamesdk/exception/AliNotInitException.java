package cn.uc.gamesdk.exception;

/*
 * 桩（stand-in）：代替 UC 游戏 SDK 的异常：初始化成功前调用。
 */
public class AliNotInitException extends Exception {
}
