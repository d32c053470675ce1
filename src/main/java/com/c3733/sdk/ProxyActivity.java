package com.c3733.sdk;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

/**
 * A screen of the SDK that runs inside the one real host Activity, SDKActivity. It is not an
 * Activity itself: getActivity() is the host, which forwards its lifecycle calls here.
 */
public abstract class ProxyActivity {
    private Activity activity;
    /**
     * Set by finish(), so the host's finish() knows the call came from here.
     */
    boolean finishing;

    final void attach(Activity activity) {
        this.activity = activity;
    }

    public Activity getActivity() {
        return this.activity;
    }

    public void setContentView(View view) {
        this.activity.setContentView(view);
    }

    public void setPortrait() {
        this.activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    /**
     * Finishes the host Activity.
     */
    public void finish() {
        this.finishing = true;
        this.activity.finish();
    }

    protected void onCreate(Bundle savedInstanceState) {
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /**
     * Returns true when the key was handled here; the host handles it otherwise.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    public void onWindowFocusChanged(boolean hasFocus) {
    }

    public void onConfigurationChanged(Configuration newConfig) {
    }
}
