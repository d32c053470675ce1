package com.c3733.sdk.core;

import android.content.res.Configuration;
import android.view.Window;

import com.c3733.sdk.ProxyActivity;

public abstract class BaseActivity extends ProxyActivity {
    /**
     * Passes the change to the proxy's own configuration handler (the host Activity has already
     * run its own), then forwards the new configuration to its window when one exists.
     */
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Window window = getActivity().getWindow();
        if (window != null) {
            window.onConfigurationChanged(newConfig);
        }
    }
}
