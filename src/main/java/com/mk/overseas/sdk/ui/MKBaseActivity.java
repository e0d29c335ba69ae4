/*
 * Common parent of the SDK screens: each instance registers itself with MKActivityManager in
 * onCreate and unregisters in onDestroy, and each resume makes its root content visible again.
 * hide and show switch only the first child of the content frame between VISIBLE and INVISIBLE.
 */
package com.mk.overseas.sdk.ui;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

import com.mk.overseas.sdk.util.MKActivityManager;

/**
 * MKBaseActivity: all activities extends this class.
 * add global utility.
 */
public class MKBaseActivity extends AppCompatActivity {

    /**
     * Shared logging tag that subclasses pass to MKLogger.
     */
    protected static String TAG = "MKOverseasSDK";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MKActivityManager.getAppManager().addActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MKActivityManager.getAppManager().removeActivity(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        show();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        // close finishes the activity before the default back handling runs.
        close();
        super.onBackPressed();
    }

    /**
     * close current activity.
     */
    protected void close() {
        finish();
    }

    /**
     * hide current activity.
     */
    protected void hide() {
        // Requires a content view: getChildAt(0) must return the layout set by setContentView, so
        // hide and show work only after that call.
        ViewGroup vg = (ViewGroup) findViewById(android.R.id.content);
        if (vg.getChildAt(0).getVisibility() == View.VISIBLE) {
            vg.getChildAt(0).setVisibility(View.INVISIBLE);
        }
    }

    /**
     * show current activity.
     */
    protected void show() {
        ViewGroup vg = (ViewGroup) findViewById(android.R.id.content);
        // Only an INVISIBLE root is restored; a GONE root is left as it is.
        if (vg.getChildAt(0).getVisibility() == View.INVISIBLE) {
            vg.getChildAt(0).setVisibility(View.VISIBLE);
        }
    }
}
