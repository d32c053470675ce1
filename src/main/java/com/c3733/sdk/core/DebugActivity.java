package com.c3733.sdk.core;

import android.os.Bundle;

import com.c3733.sdk.core.view.DebugPanel;

public class DebugActivity extends BaseActivity {
    /**
     * Uses a DebugPanel as the whole screen content.
     */
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(new DebugPanel(getActivity()));
    }
}
