/*
 * Creates the extension context: any contextType gets the shared UcSdkContext, so every context
 * request yields one object.
 */
package com.uc.Extension;

import android.util.Log;

import com.adobe.air.BaseExtension;
import com.adobe.fre.FREContext;

public class UcSdkExtension extends BaseExtension {
    private static final String TAG = "UcSdkExtension";

    @Override
    public FREContext createContext(String contextType) {
        Log.d(TAG, "UcSdkExtension create Context");
        return UcSdkContext.getInstance();
    }
}
