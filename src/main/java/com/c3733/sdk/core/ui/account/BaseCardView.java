package com.c3733.sdk.core.ui.account;

import android.annotation.SuppressLint;
import android.content.Context;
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
    // Tap state read and written by TapCounterListener.
    long lastClickTime;
    int clickCount;
    protected QuickLoginListener host;

    public BaseCardView(QuickLoginListener quickLoginListener, Context context) {
        super(context);
        this.host = quickLoginListener;
    }

    public final void showTitle() {
        this.titleView.setVisibility(0);
    }

    public final void setTitle(String str) {
        this.titleView.setText(str);
    }

    @Override
    public void addView(View view) {
        // contentLayout must exist before any addView call, so initFrame has to run first.
        this.contentLayout.addView(view);
    }

    @Override
    public void addView(View view, ViewGroup.LayoutParams layoutParams) {
        this.contentLayout.addView(view, layoutParams);
    }

    public final void hideTitle() {
        this.titleView.setVisibility(8);
    }

    protected final void showError(String str) {
        ToastUtils.show(str);
        CoreUtils.shake(this);
    }

    @Override
    protected final void initFrame(Context context) {
        setPadding(scaleSize(30), scaleSize(29), scaleSize(30), scaleSize(30));
        // -520093697 = 0xE0FFFFFF, white at about 88 % opacity, with a 5-unit corner radius.
        setBackgroundDrawable(CoreUtils.createRoundRect(-520093697, (float) scaleSize(5)));
        LinearLayout linearLayout = new LinearLayout(context);
        // 4369 is only an anchor, used below so contentLayout sits under the header.
        linearLayout.setId(4369);
        linearLayout.setPadding(0, 0, 0, 0);
        linearLayout.setOrientation(0);
        // 17 is CENTER.
        linearLayout.setGravity(17);
        super.addView(linearLayout, new RelativeLayout.LayoutParams(-1, scaleSize(50)));
        this.logoView = new ImageView(context);
        this.logoView.setImageBitmap(IconLoader.loadBitmap("logo"));
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(scaleSize(177), scaleSize(50));
        linearLayout.addView(this.logoView, layoutParams);
        // Taps on the logo count toward the debug dialog. A long press reports the SDK level.
        this.logoView.setOnClickListener(new TapCounterListener(this));
        this.logoView.setOnLongClickListener(new VersionCheckListener(this));
        this.titleView = CoreUtils.createTextView(context, "", -16777216, (float) scaleSize(32));
        this.titleView.setSingleLine();
        // The title stays hidden until showTitle().
        this.titleView.setVisibility(8);
        // 21 = RIGHT (5) | CENTER_VERTICAL (16).
        this.titleView.setGravity(21);
        this.titleView.setPadding(0, 0, 0, 0);
        LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(scaleSize(220), scaleSize(50));
        linearLayout.addView(this.titleView, layoutParams2);
        this.contentLayout = new RelativeLayout(context);
        RelativeLayout.LayoutParams layoutParams3 = new RelativeLayout.LayoutParams(-1, -2);
        layoutParams3.addRule(3, linearLayout.getId());
        layoutParams3.topMargin = scaleSize(38);
        super.addView(this.contentLayout, layoutParams3);
    }
}
