/*
 * Runs at process start, reads the distribution channel from the manifest meta-data key
 * "plat_form" into GameConst.ClientChannel (default "googleplay"), and only for the "huawei"
 * channel hands the Application to HuaWeiManager before any activity starts.
 */
package com.pelvovex.gamelib.hxbb;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.util.Log;

public class GameCustomApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();

        try {
            // If the lookup throws, for example when the manifest has no meta-data bundle, the
            // exception is only printed and ClientChannel keeps its earlier value.
            ApplicationInfo appi = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            GameConst.ClientChannel = appi.metaData.getString("plat_form", "googleplay");
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        Log.w("Unity", "GameConst.ClientChannel:" + GameConst.ClientChannel);

        if ("huawei".equals(GameConst.ClientChannel)) {
            // 华为模块
            HuaWeiManager.getInstance().OnApplication(this);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }
}
