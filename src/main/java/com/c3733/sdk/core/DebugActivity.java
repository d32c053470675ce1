package com.c3733.sdk.core;

import android.os.Bundle;

import com.c3733.sdk.core.widget.DebugView;

public class DebugActivity extends BaseActivity {
    /**
     * Uses a DebugView as the whole screen content.
     */
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(new DebugView(getActivity()));
    }
}
