/*
 * Builds the pay screen's root from a fixed title bar, a DropdownMenu anchored on the 更多 control,
 * and a FrameLayout that fills the remaining height. The frame holds one content page at a time:
 * openUrl and openDefault each clear it, then put in either a WebView or the channel buttons.
 * onClick routes every control by reference, and the menu forwards picks to the activity.
 * resultUrl is read at each navigation, so setResultUrl must run before the pay page reaches the
 * result address. createTitleBar and createControl are package-level, so the other pay pages share
 * the same bar.
 */
package com.c3733.sdk.core.ui.pay.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.c3733.sdk.core.CoreUtils;
import com.c3733.sdk.core.ui.pay.PaymentActivity;
import com.c3733.sdk.core.ui.pay.channel.IpaynowChannel;
import com.c3733.sdk.core.ui.pay.channel.PayChannel;
import com.c3733.sdk.core.ui.pay.channel.WechatChannel;
import com.c3733.sdk.core.view.DropdownMenu;
import com.c3733.sdk.core.view.MenuItem;
import com.c3733.sdk.core.view.OnMenuItemSelectedListener;

import java.util.Locale;

/**
 * 充值中心: the pay screen's root view. A title bar with the close control and the menu
 * (充值说明, 充值记录) above the content, which is either the order's pay page or the default view
 * with the amount and one button per pay channel.
 */
public final class PayCenterView extends LinearLayout implements View.OnClickListener, OnMenuItemSelectedListener {

    /**
     * Item ids handed to MenuItem and compared in onMenuItemSelected; the two values must stay
     * distinct.
     */
    private static final int MENU_EXPLAIN = 1;
    private static final int MENU_HISTORY = 2;

    private final PaymentActivity activity;

    private final TextView closeButton;

    private final TextView menuButton;

    private final DropdownMenu menu;

    private final FrameLayout content;

    /**
     * Null until openDefault runs. onClick compares by identity, so a null button never matches a
     * clicked view.
     */
    private TextView wechatButton;

    private TextView ipaynowButton;

    /**
     * Recreated on every openDefault call from the activity's current payParams.
     */
    private PayChannel wechatChannel;

    private PayChannel ipaynowChannel;

    /** Reaching this address in the pay page ends the payment. */
    private String resultUrl;

    public PayCenterView(PaymentActivity activity) {
        super(activity.getActivity());
        this.activity = activity;
        Context context = getContext();
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);

        closeButton = createControl(context, "关闭", this);
        menuButton = createControl(context, "更多", this);
        addView(createTitleBar(context, "充值中心", closeButton, menuButton),
                new LayoutParams(LayoutParams.MATCH_PARENT, CoreUtils.scale(88)));

        // The menu is anchored on menuButton and is only opened from onClick.
        menu = new DropdownMenu(menuButton);
        menu.addItem(new MenuItem(MENU_EXPLAIN, "充值说明"));
        menu.addItem(new MenuItem(MENU_HISTORY, "充值记录"));
        menu.setOnMenuItemSelectedListener(this);

        content = new FrameLayout(context);
        // A height of 0 with weight 1 makes the content take all the height left under the
        // scale(88) title bar.
        addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
    }

    public void setResultUrl(String url) {
        this.resultUrl = url;
    }

    /**
     * Shows the order's pay page.
     */
    public void openUrl(String url) {
        WebView webView = new WebView(getContext());
        // JavaScript is switched on for the order's pay page.
        webView.getSettings().setJavaScriptEnabled(true);
        // The client is installed before loadUrl, so navigations from the page are checked against
        // resultUrl.
        webView.setWebViewClient(new PayPageClient());
        // Drops whatever page was showing, for example the default view, so the frame holds only
        // the new WebView.
        content.removeAllViews();
        content.addView(webView);
        webView.loadUrl(url);
    }

    /**
     * Shows the order amount and a button for each pay channel.
     */
    public void openDefault() {
        Context context = getContext();
        // Each call makes new channel objects. A later openDefault replaces these and the buttons
        // they belong to.
        wechatChannel = new WechatChannel(activity, activity.payParams);
        ipaynowChannel = new IpaynowChannel(activity, activity.payParams);

        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(VERTICAL);
        layout.setPadding(CoreUtils.scale(40), CoreUtils.scale(40), CoreUtils.scale(40), 0);

        // Two decimals in the CHINA locale, so an amount of 6.5 shows as 订单金额：¥6.50.
        String amount = String.format(Locale.CHINA, "订单金额：¥%.2f", activity.payParams.amount);
        layout.addView(CoreUtils.createTextView(context, amount, 0xFF333333, CoreUtils.scale(32)));

        // Both labels start with 微信支付. The call order here fixes their order on screen.
        wechatButton = createPayButton(context, "微信支付", layout);
        ipaynowButton = createPayButton(context, "微信支付（现在支付）", layout);

        content.removeAllViews();
        content.addView(layout);
    }

    /**
     * Each button gets the orange gradient, a height of scale(90) and a top margin of scale(40).
     * Its listener is this view, so onClick can recognise the returned reference.
     */
    private TextView createPayButton(Context context, String text, LinearLayout parent) {
        TextView button = CoreUtils.createTextView(context, text, Color.WHITE, CoreUtils.scale(30));
        button.setGravity(Gravity.CENTER);
        button.setBackgroundDrawable(CoreUtils.createGradientBackground(0xFFFF6905, 0xFFFF4900));
        button.setOnClickListener(this);
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, CoreUtils.scale(90));
        lp.topMargin = CoreUtils.scale(40);
        parent.addView(button, lp);
        return button;
    }

    @Override
    public void onClick(View v) {
        // Views are matched by reference against the stored fields, not by id.
        if (v == closeButton) {
            activity.close();
        } else if (v == menuButton) {
            menu.showMenu();
        } else if (v == wechatButton) {
            // The WeChat result comes back outside this screen, so closing queries the order.
            activity.noticeWechatPay();
            // Both activity flags are set before wechatChannel.pay() hands the player off. The
            // order query then runs when the screen later closes.
            activity.queryOrderWhenClose();
            wechatChannel.pay();
        } else if (v == ipaynowButton) {
            // This channel sets no close-time query before paying.
            ipaynowChannel.pay();
        }
    }

    @Override
    public void onMenuItemSelected(int itemValue) {
        if (itemValue == MENU_EXPLAIN) {
            activity.showPayExplain();
        } else if (itemValue == MENU_HISTORY) {
            activity.showPayHistory();
        }
    }

    /**
     * A title bar with the title centred, the left control and, when given, the right one.
     */
    static RelativeLayout createTitleBar(Context context, String title, View left, View right) {
        RelativeLayout bar = new RelativeLayout(context);
        // The same orange as the gradient's start colour on the pay buttons.
        bar.setBackgroundColor(0xFFFF6905);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The title is centred in the whole bar, so it does not move with the width of the side
        // controls.
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        bar.addView(CoreUtils.createTextView(context, title, Color.WHITE, CoreUtils.scale(34)), lp);
        lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        bar.addView(left, lp);
        // With no right control the bar shows only the left one, as PayExplainView uses it.
        if (right != null) {
            lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            bar.addView(right, lp);
        }
        return bar;
    }

    static TextView createControl(Context context, String text, View.OnClickListener listener) {
        TextView control = CoreUtils.createTextView(context, text, Color.WHITE, CoreUtils.scale(30));
        control.setGravity(Gravity.CENTER);
        // The horizontal padding widens the tap area. createTitleBar gives the control the bar's
        // full height.
        control.setPadding(CoreUtils.scale(30), 0, CoreUtils.scale(30), 0);
        control.setOnClickListener(listener);
        return control;
    }

    /**
     * Ends the payment when the pay page reaches the result address.
     */
    private final class PayPageClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // This is a prefix match, so the result address followed by a query string still
            // matches. While resultUrl is null or empty nothing matches, and every navigation
            // stays in the WebView.
            if (!CoreUtils.isEmpty(resultUrl) && url.startsWith(resultUrl)) {
                activity.close();
                // Returning true keeps the WebView from loading the result page while the screen
                // closes.
                return true;
            }
            // false lets the WebView load the address itself.
            return false;
        }
    }
}
