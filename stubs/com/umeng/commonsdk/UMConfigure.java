// Stand-in for the Umeng analytics SDK's UMConfigure: not the real SDK; init() sends nothing anywhere and
// only keeps the context it was given.
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {

    public static Context lastContext;

    /**
     * Ignores deviceType and secret, which the real SDK uses to start reporting.
     */
    public static void init(Context context, int deviceType, String secret) {
        lastContext = context;
    }
}
