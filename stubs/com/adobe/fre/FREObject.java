package com.adobe.fre;

/*
 * 桩（stand-in）：代替 AIR 运行时的 com.adobe.fre.FREObject，只有本扩展用到的字符串值。
 */
public class FREObject {
    private final String mValue;

    private FREObject(String value) {
        mValue = value;
    }

    public static FREObject newObject(String value) {
        return new FREObject(value);
    }

    /**
     * Unlike AIR's FREObject, never throws here.
     */
    public String getAsString() {
        return mValue;
    }
}
