// Stand-in for HMS's HuaweiMobileServicesUtil: only remembers the Application it is given
// (no HMS Core here); getApplication() lets a host see it.
package com.huawei.hms.api;

import android.app.Application;

public final class HuaweiMobileServicesUtil {
    private static Application application;

    private HuaweiMobileServicesUtil() {
    }

    public static void setApplication(Application app) {
        application = app;
    }

    public static Application getApplication() {
        return application;
    }
}
