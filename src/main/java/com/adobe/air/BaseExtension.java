/*
 * Gives extensions empty initialize and dispose, so subclasses only need createContext.
 */
package com.adobe.air;

import com.adobe.fre.FREExtension;

/*
 * 扩展的入口基类：AIR 运行时加载扩展后调用 initialize()，再由子类 createContext 给出上下文。
 */
public abstract class BaseExtension implements FREExtension {

    @Override
    public void initialize() {
    }

    @Override
    public void dispose() {
    }
}
