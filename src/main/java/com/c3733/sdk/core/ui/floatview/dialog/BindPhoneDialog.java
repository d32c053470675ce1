/*
 * Wraps BindPhonePanel in a plain dialog and turns the panel's callbacks into BindPhoneListener
 * calls. A successful bind dismisses the dialog and then confirms. A panel switch request or a
 * back-key cancel goes to onClose, which leaves the dismiss to the listener.
 */
package com.c3733.sdk.core.ui.floatview.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.ViewGroup;

import com.c3733.sdk.core.CoreUtils;
import com.c3733.sdk.core.ui.floatview.panel.BindPhonePanel;
import com.c3733.sdk.core.ui.floatview.panel.PanelListener;
import com.c3733.sdk.core.view.dialog.BaseDialog;
import com.c3733.sdk.core.view.dialog.PanelHost;
import com.c3733.sdk.core.widget.dialog.PayResultHandler;

/**
 * A dialog around a BindPhonePanel. A successful bind dismisses it and calls onConfirm; the
 * panel's close and back controls and the back key call onClose, which dismisses it.
 */
public final class BindPhoneDialog extends Dialog implements PayResultHandler, PanelListener, DialogInterface.OnCancelListener {

    private final BindPhonePanel panel;

    private BindPhoneListener listener;

    public BindPhoneDialog(Activity activity) {
        super(activity);
        BaseDialog.plain(this);
        panel = new BindPhonePanel(activity);
        panel.setListener(this);
        // Width is fixed at 620 scaled units, and the height follows the panel.
        setContentView(panel, new ViewGroup.LayoutParams(CoreUtils.scale(620), ViewGroup.LayoutParams.WRAP_CONTENT));
        // Outside taps do nothing, so only the panel's controls and the back key end the dialog.
        setCanceledOnTouchOutside(false);
        setOnCancelListener(this);
    }

    public void setMessage(String message) {
        panel.setMessage(message);
    }

    /**
     * Every callback calls the listener without a null check, so it must be set before the dialog
     * is shown.
     */
    public void setListener(BindPhoneListener listener) {
        this.listener = listener;
    }

    @Override
    public void onPanelSwitch(PanelHost host) {
        // Does not dismiss. The listener receives this dialog as the PayResultHandler and closes
        // it.
        listener.onClose(this);
    }

    @Override
    public void onBindSuccess() {
        // Dismissed first, so onConfirm runs with the dialog already gone.
        dismiss();
        listener.onConfirm();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        listener.onClose(this);
    }
}
