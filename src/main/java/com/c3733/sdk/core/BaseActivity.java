package com.c3733.sdk.core;

import android.content.res.Configuration;
import android.view.Window;

import com.c3733.sdk.ProxyActivity;

public abstract class BaseActivity extends ProxyActivity {
    /**
     * Calls onLowMemory on the activity, then forwards the new configuration to its window when
     * one exists.
     */
    public void onConfigurationChanged(Configuration newConfig) {
        getActivity().onLowMemory();
        Window window = getActivity().getWindow();
        if (window != null) {
            window.onConfigurationChanged(newConfig);
        }
    }
}
