/*
 * Two static fields track the loading indicator: loading, the dialog on screen, and
 * pendingLoading, a delayed show not yet run. Every show path calls dismissLoading first, so at
 * most one of them exists at a time. The message dialogs are separate AlertDialogs that nothing
 * tracks or closes here. The handler is bound to the main looper, so the delayed show runs on the
 * UI thread.
 */
package com.c3733.sdk.core.util;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.c3733.sdk.GameSDK;
import com.c3733.sdk.core.CoreUtils;
import com.c3733.sdk.core.view.dialog.BaseDialog;

/**
 * The loading indicator (one at a time) and the SDK's simple message dialogs.
 */
public final class DialogUtil {

    /**
     * Bound to the main looper, so the delayed show runs on the UI thread whichever thread
     * scheduled it.
     */
    private static final Handler handler = new Handler(Looper.getMainLooper());

    private static Dialog loading;
    private static Runnable pendingLoading;

    private DialogUtil() {
    }

    /**
     * Shows the loading indicator on the current game Activity.
     */
    public static void showLoading() {
        // Uses the game Activity that GameSDK currently reports.
        showLoading(GameSDK.defaultSDK().getActivityContext());
    }

    public static void showLoading(Context context) {
        showLoading(context, null);
    }

    /**
     * Shows the loading indicator with the message under it; it replaces one already shown.
     */
    public static void showLoading(Context context, String message) {
        // Closes the previous dialog and cancels any pending delayed show before building the new
        // one.
        dismissLoading();
        Dialog dialog = BaseDialog.plain(new Dialog(context));
        // Not cancelable, so the back key cannot close it; only dismissLoading does.
        dialog.setCancelable(false);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        int padding = CoreUtils.scale(30);
        layout.setPadding(padding, padding, padding, padding);
        // A semi-transparent black background with scale(10) rounded corners.
        layout.setBackgroundDrawable(CoreUtils.createRoundDrawable(0xCC000000, CoreUtils.scale(10)));
        // The spinner is a fixed scale(80) square.
        layout.addView(new ProgressBar(context), CoreUtils.scale(80), CoreUtils.scale(80));
        // A null or empty message leaves the spinner alone.
        if (!TextUtils.isEmpty(message)) {
            TextView text = new TextView(context);
            text.setTextColor(Color.WHITE);
            text.setTextSize(TypedValue.COMPLEX_UNIT_PX, CoreUtils.scale(26));
            // Half the padding, scale(30)/2, separates the text from the spinner.
            text.setPadding(0, padding / 2, 0, 0);
            text.setText(message);
            layout.addView(text);
        }
        dialog.setContentView(layout);
        dialog.show();
        // Stored after show so dismissLoading can find and close it.
        loading = dialog;
    }

    /**
     * Shows the loading indicator after delay ms, unless dismissLoading runs before.
     */
    public static void showLoadingDelayed(final Context context, long delay) {
        // Cancels any earlier schedule, so two quick calls leave only the later delay.
        dismissLoading();
        pendingLoading = new Runnable() {
            @Override
            public void run() {
                // Cleared first, so the dismissLoading inside showLoading does not treat this
                // running callback as still pending.
                pendingLoading = null;
                // Uses the context captured when the show was scheduled.
                showLoading(context);
            }
        };
        handler.postDelayed(pendingLoading, delay);
    }

    public static void dismissLoading() {
        // The delayed show is cancelled first, so it cannot appear after a dismiss.
        if (pendingLoading != null) {
            handler.removeCallbacks(pendingLoading);
            pendingLoading = null;
        }
        // Only a dialog still on screen is dismissed, but the reference is cleared in every case.
        if (loading != null && loading.isShowing()) {
            loading.dismiss();
        }
        loading = null;
    }

    /**
     * A question with "确定" and "取消"; title and either listener may be null.
     */
    public static void showConfirmDialog(Context context, String title, String message, boolean cancelable,
                                         DialogInterface.OnClickListener okListener,
                                         DialogInterface.OnClickListener cancelListener) {
        // A null listener leaves that button only closing the dialog. Either button click closes
        // it.
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(cancelable)
                .setPositiveButton("确定", okListener)
                .setNegativeButton("取消", cancelListener)
                .show();
    }

    /**
     * A failure message with "重试" and "取消"; the player must pick one.
     */
    public static void showRetryDialog(Context context, String title, String message,
                                       DialogInterface.OnClickListener retryListener,
                                       DialogInterface.OnClickListener cancelListener) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton("重试", retryListener)
                .setNegativeButton("取消", cancelListener)
                .show();
    }

    public static void showMessage(Context context, String title, String message) {
        // One 确定 button that only closes the dialog. The builder's default cancelable setting lets
        // the back key close it too.
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton("确定", null)
                .show();
    }
}
