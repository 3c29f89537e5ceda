package com.adobe.fre;

/*
 * 桩（stand-in）：代替 AIR 运行时的 com.adobe.fre.FREFunction。
 * 游戏调用 ExtensionContext.call(name, ...) 时，运行时调用对应函数的 call。
 */
public interface FREFunction {

    FREObject call(FREContext context, FREObject[] args);
}
