/*
 * Base for the SDK's dialogs, plus builders that let other code reproduce their look. Subclasses
 * supply createView. The constructor strips the title and the window background, then installs
 * that view. The static helpers build a rounded white column, grey dividers and a footer row of
 * two buttons that share one listener.
 */
package com.c3733.sdk.core.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.c3733.sdk.core.CoreUtils;
import com.c3733.sdk.core.util.ToastUtils;

/**
 * A title-less dialog on a transparent window whose content comes from createView, which runs
 * inside this constructor. Its static helpers give other dialogs the same window and parts.
 */
public abstract class BaseDialog extends Dialog {

    protected Context context;

    /**
     * Order matters: plain must run before setContentView, because Android rejects window feature
     * requests once content is set. createView runs before any subclass constructor body or field
     * initialiser, so it cannot rely on subclass fields.
     */
    public BaseDialog(Context context) {
        super(context);
        this.context = context;
        plain(this);
        setContentView(createView(context));
    }

    /**
     * Takes the dialog's title away and makes its window transparent; call before its content is
     * set.
     */
    public static <T extends Dialog> T plain(T dialog) {
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The window is transparent, so only the rounded card drawn by the content is visible.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return dialog;
    }

    /**
     * A plain dialog whose content fills the screen; the back key does not close it.
     */
    public static Dialog createFullScreen(Context context, View content) {
        Dialog dialog = plain(new Dialog(context));
        // Being non-cancelable also keeps a tap outside the content from closing the dialog.
        dialog.setCancelable(false);
        dialog.setContentView(content);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return dialog;
    }

    /**
     * The white card with round corners that the dialogs show, its children in a column.
     */
    public static LinearLayout createCard(Context context) {
        LinearLayout card = new LinearLayout(context);
        card.setOrientation(LinearLayout.VERTICAL);
        // Corner radius of 10 design units, the same as BasePanel's background.
        card.setBackgroundDrawable(CoreUtils.createRoundDrawable(Color.WHITE, CoreUtils.scale(10)));
        return card;
    }

    /**
     * A 32 px text centred in its view, as on the dialogs' buttons.
     */
    public static TextView createCentredText(Context context, String text, int color) {
        TextView view = CoreUtils.createTextView(context, text, color, CoreUtils.scale(32));
        view.setGravity(Gravity.CENTER);
        return view;
    }

    /**
     * A grey line across the card.
     */
    public static void addDivider(LinearLayout card) {
        View divider = new View(card.getContext());
        divider.setBackgroundColor(0xffe5e5e5);
        // One design unit tall and as wide as the card.
        card.addView(divider, LinearLayout.LayoutParams.MATCH_PARENT, CoreUtils.scale(1));
    }

    /**
     * Ends the card with a divider and a row of two equal buttons, a grey one and an orange one,
     * that both report to listener. Returns the orange one.
     */
    public static TextView addButtonRow(LinearLayout card, String grey, String orange, View.OnClickListener listener) {
        addDivider(card);
        LinearLayout row = new LinearLayout(card.getContext());
        // A LinearLayout is horizontal by default, so the buttons sit side by side; the row is 90
        // units tall.
        card.addView(row, LinearLayout.LayoutParams.MATCH_PARENT, CoreUtils.scale(90));
        addButton(row, grey, 0xff666666, listener);
        // The grey button is added first, so it sits on the left. The listener tells the buttons
        // apart by view, and the returned orange button is the one to compare against.
        return addButton(row, orange, 0xffff6905, listener);
    }

    private static TextView addButton(LinearLayout row, String text, int color, View.OnClickListener listener) {
        TextView button = createCentredText(row.getContext(), text, color);
        // Width 0 with weight 1 on each button splits the row into equal halves, whatever the
        // label lengths.
        row.addView(button, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
        button.setOnClickListener(listener);
        return button;
    }

    protected abstract View createView(Context context);

    /**
     * Sets the window width in px; the height follows the content.
     */
    protected void setDialogWidth(int width) {
        // For example, setDialogWidth(dp(600)) gives a width of 600 design units.
        getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    protected int dp(int value) {
        // dp here is CoreUtils.scale's design unit, not Android's density-independent pixel.
        return CoreUtils.scale(value);
    }

    protected void showToast(String message) {
        ToastUtils.show(message);
    }

    public void close() {
        dismiss();
    }

    /**
     * True when a server reply's message needs no toast of its own: it is empty.
     */
    public static boolean handleResponseMessage(BaseDialog dialog, String message) {
        // Depends only on message: null or an empty string gives true, and any other text gives
        // false.
        return TextUtils.isEmpty(message);
    }
}
