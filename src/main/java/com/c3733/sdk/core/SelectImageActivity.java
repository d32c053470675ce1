/*
 * Proxy activity that opens the gallery when created and hands the chosen image's Uri, or a
 * cancel, to a static listener, then finishes. The listener must be set before the activity starts
 * in order to receive anything.
 */
package com.c3733.sdk.core;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.c3733.sdk.core.util.ImageLibraryLauncher;
import com.c3733.sdk.core.util.Logger;
import com.c3733.sdk.core.util.ToastUtils;

public class SelectImageActivity extends BaseActivity {
    /**
     * Static, so the listener set through setOnImageSelectListener is still there when the
     * activity is created. Only one selection can be tracked at a time.
     */
    private static OnImageSelectListener sListener;

    public static void setOnImageSelectListener(OnImageSelectListener listener) {
        sListener = listener;
    }

    /**
     * Every result other than Activity.RESULT_OK counts as a cancel. The listener is cleared
     * after each result so it fires only once.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The request code is not checked, so any result is treated as the gallery's.
        if (resultCode == Activity.RESULT_OK) {
            if (sListener != null) {
                sListener.onImageSelected(data.getData());
            }
        } else if (sListener != null) {
            sListener.onCancel();
        }
        getActivity().finish();
        sListener = null;
    }

    protected void onCreate(Bundle savedInstanceState) {
        try {
            // If no gallery can be opened, the listener gets a cancel, a toast is shown and the
            // activity finishes.
            ImageLibraryLauncher.openGallery(getActivity(), 1);
        } catch (Exception e) {
            if (sListener != null) {
                sListener.onCancel();
            }
            Logger.error(e);
            ToastUtils.show("未找到图库应用");
            getActivity().finish();
        }
    }
}
