/*
 * Builds the account panel and connects it to the presenter. The panel has a title bar with the
 * platform images and a website link, and below it a side panel with a welcome line, a switch
 * button and a clickable notice. To the right of the side panel sits a content column with an
 * optional tab bar over a ViewPager. The pager hosts NumberListView, plus LoginChoiceView when
 * main login is enabled. Both pages get this panel as their AccountDialogCallback, so their
 * actions come back here and are forwarded to the presenter. fillData and bindListeners use views
 * that initLayout creates, so initLayout has to run before them.
 */
package com.c3733.sdk.core.ui.account;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.c3733.sdk.core.AppConfig;
import com.c3733.sdk.core.CoreApi;
import com.c3733.sdk.core.CoreUtils;
import com.c3733.sdk.core.adapter.PageViewAdapter;
import com.c3733.sdk.core.util.IconLoader;
import com.c3733.sdk.core.widget.BaseRelativeLayout;
import com.c3733.sdk.core.model.AccountInfo;
import com.c3733.sdk.core.ui.center.AccountDialogCallback;
import com.c3733.sdk.core.ui.center.AccountPresenter;

/**
 * Every color passed to views here is a literal ARGB int, not a resource id, which is what this
 * lint suppression covers.
 */
@SuppressLint("ResourceAsColor")
public final class AccountPanelView extends BaseRelativeLayout implements AccountDialogCallback {

    /**
     * Short aliases for the layout size constants used in every LayoutParams below.
     */
    private static final int FP = ViewGroup.LayoutParams.MATCH_PARENT;
    private static final int WC = ViewGroup.LayoutParams.WRAP_CONTENT;

    private Button switchButton;
    private TextView websiteView;
    private TextView welcomeText;

    /**
     * Receives every forwarded action; canGoBack, onResume and onPause tolerate a null presenter,
     * and canGoBack then answers false.
     */
    private AccountPresenter presenter;

    private LinearLayout topBar;
    private LinearLayout tabBar;
    private RelativeLayout sidePanel;
    private LinearLayout contentLayout;
    private ViewPager pager;

    /**
     * Package-private so TabPageChangeListener can flip their selected state when the pager page
     * changes.
     */
    TextView smallNumberTab;
    TextView mainNumberTab;

    private TextView noticeText;

    public AccountPanelView(Context context, AccountPresenter presenter) {
        super(context);
        this.presenter = presenter;
    }

    /**
     * Reached from the child pages through the callback interface, letting a page move the shared
     * pager.
     */
    @Override
    public final void setCurrentPage(int page) {
        pager.setCurrentItem(page);
    }

    @Override
    protected final void initLayout(Context context) {
        setBackgroundColor(0xFFFFFFFF);

        RelativeLayout titleBar = new RelativeLayout(context);
        // The title bar is scale(120) tall, and both the side panel and the content column use the
        // same value as topMargin to start below it, so the three numbers must change together.
        addView(titleBar, FP, scale(120));

        topBar = new LinearLayout(context);
        topBar.setGravity(Gravity.CENTER);
        topBar.setOrientation(LinearLayout.HORIZONTAL);

        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(WC, WC);
        lp.addRule(RelativeLayout.CENTER_VERTICAL);
        titleBar.addView(topBar, lp);

        // The top row holds three images side by side, and the whole row is clickable, opening the
        // website through onClick.
        ImageView image = CoreUtils.createImageView(context, "float_icon");
        topBar.addView(image, scale(85), scale(85));

        image = CoreUtils.createImageView(context, "logo");
        topBar.addView(image, scale(195), scale(55));

        image = CoreUtils.createImageView(context, "text_platform");
        topBar.addView(image, scale(78), scale(25));

        websiteView = CoreUtils.createTextView(context, "官网", 0xFF333333, scale(28));
        // setCompoundDrawables draws a drawable with the bounds it already has, so the bounds must
        // be set before the call or the icon has no size.
        Drawable drawable = IconLoader.loadDrawable("ic_home");
        drawable.setBounds(0, 0, scale(38), scale(38));
        websiteView.setCompoundDrawablePadding(scale(5));
        websiteView.setCompoundDrawables(drawable, null, null, null);

        lp = new RelativeLayout.LayoutParams(WC, WC);
        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        lp.addRule(RelativeLayout.CENTER_VERTICAL);
        lp.rightMargin = scale(30);
        titleBar.addView(websiteView, lp);

        // One-pixel grey line pinned to the bottom of the title bar.
        View divider = new View(context);
        divider.setBackgroundColor(0xFFE5E5E5);
        lp = new RelativeLayout.LayoutParams(FP, scale(1));
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        titleBar.addView(divider, lp);

        sidePanel = new RelativeLayout(context);
        // The view's hash code serves as its id so the content column can be placed RIGHT_OF it.
        sidePanel.setId(sidePanel.hashCode());
        sidePanel.setBackgroundColor(0xFFF5F5F5);

        // The side panel takes 38.2% of layoutWidth, for example 382 when layoutWidth is 1000; the
        // content column fills the remaining width because it is MATCH_PARENT to the right of this
        // panel.
        lp = new RelativeLayout.LayoutParams((int) (layoutWidth * 0.382), FP);
        lp.topMargin = scale(120);
        addView(sidePanel, lp);

        contentLayout = new LinearLayout(context);
        contentLayout.setPadding(0, scale(20), 0, 0);
        contentLayout.setId(contentLayout.hashCode());
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        contentLayout.setGravity(Gravity.CENTER_HORIZONTAL);

        lp = new RelativeLayout.LayoutParams(FP, FP);
        lp.addRule(RelativeLayout.RIGHT_OF, sidePanel.getId());
        lp.topMargin = scale(120);
        addView(contentLayout, lp);

        RelativeLayout leftLayout = new RelativeLayout(context);
        leftLayout.setPadding(scale(25), scale(25), scale(25), scale(25));
        sidePanel.addView(leftLayout, FP, WC);

        // Starts empty; fillData fills in the welcome line with the user id.
        welcomeText = CoreUtils.createTextView(context, "", 0xFF000000, scale(32));
        welcomeText.setLineSpacing(scale(10), 1);
        welcomeText.setGravity(Gravity.LEFT);
        lp = new RelativeLayout.LayoutParams(WC, WC);
        leftLayout.addView(welcomeText, lp);

        // Sits at the right end of the welcome row; onClick sends its taps to
        // presenter.switchAccount.
        switchButton = CoreUtils.createButton(context, "切换");
        lp = new RelativeLayout.LayoutParams(scale(110), scale(56));
        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        leftLayout.addView(switchButton, lp);

        noticeText = CoreUtils.createTextView(context, "", 0xFF000000, scale(28));
        noticeText.setGravity(Gravity.LEFT);
        noticeText.setPadding(scale(20), scale(20), scale(20), scale(20));
        noticeText.setLineSpacing(scale(10), 1);

        // A StateListDrawable uses the first state set that matches. The pressed entry therefore
        // has to come before the empty catch-all set, which matches every state; in the reverse
        // order the pressed look would never show.
        StateListDrawable background = new StateListDrawable();
        background.addState(new int[]{
                android.R.attr.state_pressed
        }, CoreUtils.createStrokeDrawable(0xFFF5F5F5, scale(10), scale(1), 0xFFE5E5E5));
        background.addState(new int[]{
        }, CoreUtils.createStrokeDrawable(0xFFFFFFFF, scale(10), scale(1), 0xFFE5E5E5));
        noticeText.setBackgroundDrawable(background);
        lp = new RelativeLayout.LayoutParams(FP, WC);
        lp.addRule(RelativeLayout.BELOW, welcomeText.getId());
        lp.topMargin = scale(10);
        leftLayout.addView(noticeText, lp);

        tabBar = new LinearLayout(context);
        // The tab bar is shown only when main login is enabled, the same flag fillData checks to
        // decide whether a second page exists, so tab index and page index line up.
        tabBar.setVisibility(AppConfig.getInstance().isMainLoginEnabled() ? VISIBLE : GONE);
        tabBar.setBackgroundDrawable(CoreUtils.createStrokeDrawable(0xFFFFFFFF, scale(30), scale(1), 0xFFC7C7C7));
        tabBar.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(scale(500), scale(60));
        llp.bottomMargin = scale(20);
        contentLayout.addView(tabBar, llp);

        smallNumberTab = CoreUtils.createTextView(context, "选择小号", 0, scale(30));
        smallNumberTab.setTextColor(CoreUtils.createColorStateList(0xFFFF6905, 0xFFFF6905, 0xFF888888));
        background = new StateListDrawable();
        // In the selected state the tab gets a white fill with an orange outline; in any other
        // state it gets the plain round drawable.
        background.addState(new int[]{
                android.R.attr.state_selected
        }, CoreUtils.createStrokeDrawable(0xFFFFFFFF, scale(30), scale(2), 0xFFFF6905));
        background.addState(new int[]{
        }, CoreUtils.createRoundDrawable(0, 0.0F));
        smallNumberTab.setBackgroundDrawable(background);
        // Zero width with weight 1 makes the two tabs split the scale(500) bar evenly.
        llp = new LinearLayout.LayoutParams(0, FP);
        llp.weight = 1;
        tabBar.addView(smallNumberTab, llp);

        mainNumberTab = CoreUtils.createTextView(context, "主号登录", 0, scale(30));
        mainNumberTab.setTextColor(CoreUtils.createColorStateList(0xFFFF6905, 0xFFFF6905, 0xFF888888));
        background = new StateListDrawable();
        background.addState(new int[]{
                android.R.attr.state_selected
        }, CoreUtils.createStrokeDrawable(0xFFFFFFFF, scale(30), scale(2), 0xFFFF6905));
        background.addState(new int[]{
        }, CoreUtils.createRoundDrawable(0, 0.0F));
        mainNumberTab.setBackgroundDrawable(background);
        llp = new LinearLayout.LayoutParams(0, FP);
        llp.weight = 1;
        tabBar.addView(mainNumberTab, llp);

        // The pager gets its adapter in fillData, not here.
        pager = new ViewPager(context);
        pager.setBackgroundColor(0xFFFFFFFF);
        lp = new RelativeLayout.LayoutParams(FP, FP);
        lp.addRule(RelativeLayout.BELOW, divider.getId());
        contentLayout.addView(pager, lp);
    }

    @Override
    public final void selectNumber(AccountInfo account) {
        presenter.selectNumber(account);
    }

    @Override
    public final void loadNumbers() {
    }

    @Override
    public final void loginDirectly() {
        presenter.loginDirectly();
    }

    @Override
    protected final void fillData(Context context) {
        welcomeText.setText(Html.fromHtml("欢迎登录：<br><font color='#ff6905'>" + CoreApi.getUserInfo().xhId + "</font>"));

        String text = "每天都可轻松领金币,简单拿奖励,让你不充钱也能获得海量平台币!";
        // The whole notice is first made grey at scale(24), then a HighlightSizeSpan from
        // text.length() to the end recolors only the appended link line. text.length() is exactly
        // where the appended line starts.
        SpannableString spannable = new SpannableString(new StringBuilder(text).append("\n【领取平台币】").toString());
        spannable.setSpan(new ForegroundColorSpan(0xFF888888), 0, spannable.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new AbsoluteSizeSpan(scale(24)), 0, spannable.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new HighlightSizeSpan(this, scale(24)), text.length(), spannable.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        noticeText.setText(spannable);

        // Page 0 is always the number list; page 1, the login choice, exists only with main login
        // enabled.
        if (AppConfig.getInstance().isMainLoginEnabled()) {
            pager.setAdapter(new PageViewAdapter(new NumberListView(getContext(), this), new LoginChoiceView(getContext(), this)));
        } else {
            pager.setAdapter(new PageViewAdapter(new NumberListView(getContext(), this)));
        }
        // The pager starts on page 0, and TabPageChangeListener reacts only to later page changes,
        // so the first tab must be selected by hand.
        smallNumberTab.setSelected(true);
    }

    @Override
    public final void onDismiss() {
        presenter.onDismiss();
    }

    @Override
    public final void switchAccount() {
        presenter.switchAccount();
    }

    @Override
    public final boolean canGoBack() {
        return presenter == null ? false : presenter.canGoBack();
    }

    @Override
    protected final void bindListeners() {
        topBar.setOnClickListener(this);
        switchButton.setOnClickListener(this);
        noticeText.setOnClickListener(this);
        websiteView.setOnClickListener(this);
        smallNumberTab.setOnClickListener(this);
        mainNumberTab.setOnClickListener(this);
        pager.setOnPageChangeListener(new TabPageChangeListener(this));
    }

    @Override
    public final void onResume() {
        if (presenter != null) {
            presenter.onResume();
        }
    }

    @Override
    public final void onPause() {
        if (presenter != null) {
            presenter.onPause();
        }
    }

    @Override
    public final void onClick(View v) {
        if (v == switchButton) {
            presenter.switchAccount();
        } else if (v == noticeText || v == websiteView || v == topBar) {
            CoreUtils.openWebsite();
        } else if (v == smallNumberTab) {
            pager.setCurrentItem(0);
        } else if (v == mainNumberTab) {
            pager.setCurrentItem(1);
        }
    }
}
