/*
 * Builds the common card used by the login screens: a rounded, padded panel with a header row
 * above a content area. The header holds a logo and a right-aligned title that starts hidden.
 * initFrame creates the header and the content area, and the addView overrides then send every
 * child a subclass adds into contentLayout rather than the card itself. titleView and
 * contentLayout are set only in initFrame, so the title methods and addView need it to have run
 * first. The logo also carries two gestures: taps counted by TapCounterListener and a long press
 * handled by VersionCheckListener.
 */
package com.c3733.sdk.core.ui.account;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.c3733.sdk.core.CoreUtils;
import com.c3733.sdk.core.ui.login.QuickLoginListener;
import com.c3733.sdk.core.util.IconLoader;
import com.c3733.sdk.core.util.ToastUtils;
import com.c3733.sdk.core.widget.BaseRelativeLayout;

@SuppressLint({"ResourceAsColor"})
public abstract class BaseCardView extends BaseRelativeLayout {
    private ImageView logoView;
    private TextView titleView;
    private RelativeLayout contentLayout;
    // Package-private so TapCounterListener can read and write this field and clickCount, which
    // hold the tap-counting state for the logo.
    long lastClickTime;
    int clickCount;
    // Login listener given by the creator, kept for subclasses to call.
    protected QuickLoginListener host;

    public BaseCardView(QuickLoginListener quickLoginListener, Context context) {
        super(context);
        this.host = quickLoginListener;
    }

    public final void showTitle() {
        this.titleView.setVisibility(VISIBLE);
    }

    public final void setTitle(String title) {
        this.titleView.setText(title);
    }

    @Override
    public void addView(View view) {
        // Subclass content lands below the header because of this redirect; the card's own header
        // is added through super.addView instead.
        this.contentLayout.addView(view);
    }

    @Override
    public void addView(View view, ViewGroup.LayoutParams layoutParams) {
        this.contentLayout.addView(view, layoutParams);
    }

    public final void hideTitle() {
        this.titleView.setVisibility(GONE);
    }

    protected final void showError(String message) {
        // Feedback for a rejected input: the message as a toast, plus a shake of the whole card.
        ToastUtils.show(message);
        CoreUtils.shake(this);
    }

    @Override
    protected final void initFrame(Context context) {
        setPadding(scaleSize(30), scaleSize(29), scaleSize(30), scaleSize(30));
        setBackgroundDrawable(CoreUtils.createRoundRect(-520093697, scaleSize(5)));
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setId(4369);
        linearLayout.setPadding(0, 0, 0, 0);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout.setGravity(Gravity.CENTER);
        // super.addView is required here, since this class's own addView would place the header
        // inside contentLayout.
        super.addView(linearLayout, new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, scaleSize(50)));
        this.logoView = new ImageView(context);
        this.logoView.setImageBitmap(IconLoader.loadBitmap("logo"));
        LinearLayout.LayoutParams logoParams = new LinearLayout.LayoutParams(scaleSize(177), scaleSize(50));
        linearLayout.addView(this.logoView, logoParams);
        this.logoView.setOnClickListener(new TapCounterListener(this));
        this.logoView.setOnLongClickListener(new VersionCheckListener(this));
        this.titleView = CoreUtils.createTextView(context, "", Color.BLACK, scaleSize(32));
        this.titleView.setSingleLine();
        // The title stays hidden until a subclass calls showTitle.
        this.titleView.setVisibility(GONE);
        this.titleView.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        this.titleView.setPadding(0, 0, 0, 0);
        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(scaleSize(220), scaleSize(50));
        linearLayout.addView(this.titleView, titleParams);
        this.contentLayout = new RelativeLayout(context);
        RelativeLayout.LayoutParams contentParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // The content area is placed below the header by the id set earlier, so the BELOW rule
        // resolves to that row.
        contentParams.addRule(BELOW, linearLayout.getId());
        contentParams.topMargin = scaleSize(38);
        super.addView(this.contentLayout, contentParams);
    }
}
