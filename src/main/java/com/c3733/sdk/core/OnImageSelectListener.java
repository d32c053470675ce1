package com.c3733.sdk.core;

import android.net.Uri;

/**
 * Receives the result of SelectImageActivity: the picked image, or a cancel.
 */
public interface OnImageSelectListener {

    void onImageSelected(Uri uri);

    void onCancel();
}
