// Stand-in for HMS JOS's JosApps (no HMS Core here): hands out a client whose init() records
// the initialisation and prints "HMS JOS init".
// Test hook: JosApps.isInitialised() is true once any client's init() has run.
package com.huawei.hms.jos;

import android.app.Activity;

import com.huawei.hms.support.hwid.result.AuthHuaweiId;

public final class JosApps {
    private static volatile boolean initialised;

    private JosApps() {
    }

    public static JosAppsClient getJosAppsClient(Activity activity, AuthHuaweiId account) {
        return () -> {
            initialised = true;
            System.out.println("HMS JOS init");
        };
    }

    public static boolean isInitialised() {
        return initialised;
    }
}
