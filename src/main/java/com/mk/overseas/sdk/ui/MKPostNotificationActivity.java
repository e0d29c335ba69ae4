/*
 * Shows a tip about notifications with a close icon and a confirm button, and both close the
 * screen. On Android 13 and later, confirm also checks whether the POST_NOTIFICATIONS permission
 * is missing; when no rationale should be shown, it opens this app's notification settings page.
 * No runtime permission dialog is requested here, and below Android 13 confirm only closes the
 * screen.
 */
package com.mk.overseas.sdk.ui;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.mk.overseas.sdk.MKOverseasSDK;
import com.mk.overseas.sdk.util.MKConstants;
import com.mk.overseas.sdk.util.MKResourceUtil;

public class MKPostNotificationActivity extends MKBaseActivity {
    private ImageView mk_close_img;
    private Button btn_confirm;
    private Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(MKResourceUtil.getLayout(this, "mk_post_notifications_tip_activity"));
        mContext = this;
        findViews();
        setListeners();
    }

    private void findViews() {
        mk_close_img = findViewById(MKResourceUtil.getId(mContext, "mk_close_img"));
        btn_confirm = findViewById(MKResourceUtil.getId(mContext, "btn_confirm"));
    }

    private void setListeners() {
        mk_close_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        btn_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // finish only marks the activity to close after this handler returns, so
                // askNotificationPermission can still start the settings activity.
                finish();
                askNotificationPermission();
            }
        });
    }

    /**
     * shouldShowRequestPermissionRationale is also false when the permission has never been asked,
     * so first-time and permanently denied users both go to settings; when the permission is
     * granted or a rationale applies, nothing opens.
     */
    private void askNotificationPermission() {
        Log.d(TAG, "askNotificationPermission");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            Log.d(TAG, "askNotificationPermission1");
            // Not granted and no rationale to show: send the user to the app's notification settings
            if (ContextCompat.checkSelfPermission(
                    mContext, android.Manifest.permission.POST_NOTIFICATIONS) !=
                    PackageManager.PERMISSION_GRANTED
                    && !shouldShowRequestPermissionRationale(android.Manifest.permission.POST_NOTIFICATIONS)) {
                Log.d(TAG, "askNotificationPermission4");
                // Passes the package under both the app_package key and
                // Settings.EXTRA_APP_PACKAGE, together with the app uid, before starting the
                // settings screen.
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                intent.putExtra("app_package", getPackageName());
                intent.putExtra("app_uid", getApplicationInfo().uid);
                intent.putExtra(Settings.EXTRA_APP_PACKAGE, getPackageName());
                startActivity(intent);
            }
        }
    }

    @Override
    protected void onResume() {
        //26是8.0系统，禁用屏幕方向适配
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O){
            if (MKOverseasSDK.getInstance().getScreenOrientation() == MKConstants.SCREEN_PORTRAIT) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            }
        }
        super.onResume();
    }
}
