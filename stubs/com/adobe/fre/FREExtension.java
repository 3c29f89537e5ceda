package com.adobe.fre;

/*
 * 桩（stand-in）：代替 AIR 运行时的 com.adobe.fre.FREExtension，形状同 Adobe 公开的 ANE Java API。
 * 运行时按类名加载扩展，调用 initialize()、createContext(type)，卸载时 dispose()。
 */
public interface FREExtension {

    void initialize();

    FREContext createContext(String contextType);

    void dispose();
}
