package cn.uc.gamesdk.exception;

/*
 * 桩（stand-in）：代替 UC 游戏 SDK 的异常：调用时没有 Activity。
 */
public class AliLackActivityException extends Exception {
}
