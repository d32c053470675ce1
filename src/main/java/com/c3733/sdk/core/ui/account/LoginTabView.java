/*
 * Builds the account screen from a logo bar linking to the website, a welcome block with the
 * user's xhId, a switch button and a platform-coin promo, a tab row, and a pager. The pager holds
 * the sub-account list and, only when AppConfig enables main login, a main-account choice page.
 * loadData and bindListeners use views created in initViews, so initViews must run before them.
 * Tab taps move the pager, and LoginPageChangeListener moves the tab selection back, so taps and
 * swipes agree. Account actions and lifecycle events are passed on to the AccountPresenter given
 * to the constructor.
 */
package com.c3733.sdk.core.ui.account;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.c3733.sdk.core.CoreApi;
import com.c3733.sdk.core.CoreUtils;
import com.c3733.sdk.core.AppConfig;
import com.c3733.sdk.core.adapter.PageViewAdapter;
import com.c3733.sdk.core.widget.BaseRelativeLayout;
import com.c3733.sdk.core.util.IconLoader;
import com.c3733.sdk.core.model.AccountInfo;
import com.c3733.sdk.core.ui.center.AccountDialogCallback;
import com.c3733.sdk.core.ui.center.AccountPresenter;

@SuppressLint({"ResourceAsColor"})
public final class LoginTabView extends BaseRelativeLayout implements AccountDialogCallback{

    private LinearLayout rootLayout;
    private LinearLayout logoRow;
    private TextView homeButton;
    private LinearLayout contentLayout;
    // Package-visible because LoginPageChangeListener sets these two tabs' selected state
    // directly.
    TextView subAccountTab;
    TextView mainAccountTab;
    private ViewPager viewPager;
    private LinearLayout tabLayout;
    // Receives the account actions of this view; canGoBack, onDismiss and onDestroy allow it to be
    // null, while the other forwarding methods expect it to be set.
    private AccountPresenter callback;
    private TextView welcomeText;
    private LinearLayout promoLayout;
    private Button switchButton;
    private TextView promoText;

    public LoginTabView(Context context,AccountPresenter presenter) {
        super(context);
        callback = presenter;
    }

    @Override
    protected void initViews(Context context) {
        //背景色white
        this.setBackgroundColor(Color.WHITE);
        //垂直线性布局
        this.rootLayout = new LinearLayout(context);
        this.rootLayout.setOrientation(LinearLayout.VERTICAL);
        //父容器居中显示
        RelativeLayout.LayoutParams rootParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        rootParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        this.addView(rootLayout,rootParams);
        //logo
        RelativeLayout logoLayout = new RelativeLayout(context);
        // The logo bar is a fixed scale(120) high row: the image row is centred vertically at its
        // left with a scale(10) margin, and the website button sits at its right.
        this.rootLayout.addView(logoLayout,LayoutParams.MATCH_PARENT, scale(120));
        this.logoRow = new LinearLayout(context);
        this.logoRow.setGravity(Gravity.CENTER);
        this.logoRow.setOrientation(LinearLayout.HORIZONTAL);
        RelativeLayout.LayoutParams lrParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        lrParams.addRule(RelativeLayout.CENTER_VERTICAL);
        lrParams.leftMargin = scale(10);
        logoLayout.addView(logoRow,lrParams);
        //悬浮球
        ImageView floatIcon = CoreUtils.createImageView(context, "float_icon");
        // The floating icon, logo and platform text sit side by side at fixed scaled sizes, each
        // image created by name through CoreUtils.
        this.logoRow.addView(floatIcon,scale(85),scale(85));
        //logo
        ImageView logoIcon = CoreUtils.createImageView(context, "logo");
        this.logoRow.addView(logoIcon,scale(195),scale(55));
        //平台文字
        ImageView platformIcon = CoreUtils.createImageView(context, "text_platform");
        this.logoRow.addView(platformIcon,scale(78),scale(25));

        this.homeButton = CoreUtils.createTextView(context, "官网", 0xFF333333, scale(28));
        Drawable drawable = IconLoader.getDrawable("ic_home");
        // Bounds are set by hand because setCompoundDrawables, unlike the intrinsic-bounds
        // variant, draws a drawable only within the bounds it already has.
        drawable.setBounds(0, 0, scale(38), scale(38));
        homeButton.setCompoundDrawablePadding(scale(5));
        homeButton.setCompoundDrawables(drawable, null, null, null);
        RelativeLayout.LayoutParams dcParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        dcParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        dcParams.addRule(RelativeLayout.CENTER_VERTICAL);
        dcParams.rightMargin = scale(30);
        logoLayout.addView(this.homeButton,dcParams);

        final View lineView = new View(context);
        lineView.setId(lineView.hashCode());
        lineView.setBackgroundColor(0xffe5e5e5);
        // A scale(1) high divider under the logo bar.
        rootLayout.addView(lineView,LayoutParams.MATCH_PARENT,scale(1));

        this.contentLayout = new LinearLayout(context);
        this.contentLayout.setId(contentLayout.hashCode());
        contentLayout.setPadding(0,0,0,scale(40));
        this.contentLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        this.contentLayout.setOrientation(LinearLayout.VERTICAL);
        RelativeLayout.LayoutParams contentParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        contentParams.addRule(RelativeLayout.BELOW, lineView.getId());
        rootLayout.addView(this.contentLayout,LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        RelativeLayout welcomeLayout = new RelativeLayout(context);
        welcomeLayout.setPadding(scale(25),scale(25),scale(25),scale(25));
        // The welcome block is a fixed scale(750) wide, padded by scale(25) on every side.
        this.contentLayout.addView(welcomeLayout,scale(750),LayoutParams.WRAP_CONTENT);
        this.welcomeText = CoreUtils.createTextView(context, "", 0xFF000000, scale(32));
        this.welcomeText.setLineSpacing(scale(10), 1);
        this.welcomeText.setGravity(Gravity.LEFT);
        welcomeLayout.addView(this.welcomeText,new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT));

        this.switchButton = CoreUtils.createButton(context, "切换");
        RelativeLayout.LayoutParams switchParams = new RelativeLayout.LayoutParams(scale(110),scale(56));
        switchParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        // The switch button is pinned to the block's right edge, on the same top line as the
        // welcome text.
        welcomeLayout.addView(switchButton, switchParams);
        // 平台币推广
        this.promoLayout = new LinearLayout(context);
        this.promoLayout.setOrientation(LinearLayout.VERTICAL);
        int padding = scale(20);
        // Side padding is slightly smaller than top and bottom padding: if scale(20) gives 20, the
        // sides get (int)(20 / 1.05f) = 19.
        promoLayout.setPadding((int)(padding/1.05f),padding,(int)(padding/1.05f),padding);
        StateListDrawable promoBg = new StateListDrawable();
        promoBg.addState(new int[]{android.R.attr.state_pressed}, CoreUtils.createStrokedDrawable(0xfff5f5f5, scale(10), scale(1), 0xffe5e5e5));
        // The empty state set matches everything, so it must be added after the pressed state,
        // because StateListDrawable uses the first set that matches.
        promoBg.addState(new int[]{}, CoreUtils.createStrokedDrawable(0xffffffff, scale(10), scale(1), 0xffe5e5e5));
        promoLayout.setBackgroundDrawable(promoBg);
        RelativeLayout.LayoutParams promParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
        promParams.addRule(RelativeLayout.BELOW,welcomeText.getId());
        promParams.topMargin = scale(10);
        welcomeLayout.addView(promoLayout,promParams);
        this.promoText = CoreUtils.createTextView(context, "每天都可轻松领金币,简单拿奖励,让你不充钱也能获得海量平台币!", 0xFF666666, scale(24));
        this.promoText.setGravity(Gravity.LEFT);
        this.promoLayout.addView(promoText,LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);

        // This text has no listener of its own, so a tap on it reaches promoLayout and opens the
        // website.
        TextView tvReceive = CoreUtils.createTextView(context, "【领取平台币】", 0xFFff6905, scale(24));
        tvReceive.setGravity(Gravity.RIGHT);
        promoLayout.addView(tvReceive,LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);

        final View grayLine = new View(context);
        grayLine.setId(grayLine.hashCode());
        grayLine.setBackgroundColor(0xffe5e5e5);
        LinearLayout.LayoutParams grayLineParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,scale(20));
        // Leaves more space under the grey band when the tab row follows it: scale(40) with main
        // login enabled, scale(20) without.
        grayLineParams.bottomMargin = scale(AppConfig.getInstance().isMainLoginEnabled()?40:20);
        contentLayout.addView(grayLine,grayLineParams);


        //选项卡布局
        this.tabLayout = new LinearLayout(context);
        // With main login off the pager has a single page, so the tab row is GONE and takes no
        // space.
        this.tabLayout.setVisibility(AppConfig.getInstance().isMainLoginEnabled()?LinearLayout.VISIBLE:LinearLayout.GONE);
        this.tabLayout.setBackgroundDrawable(CoreUtils.createStrokedDrawable(Color.WHITE,scale(30),scale(1),0xffc7c7c7));
        this.tabLayout.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams tabParam  = new LinearLayout.LayoutParams(scale(500),scale(60));

        //tab布局
        contentLayout.addView(tabLayout,tabParam);
        // The text colour of 0 is replaced at once by a colour state list, so the text colour
        // follows the selected state together with the background below.
        this.subAccountTab = CoreUtils.createTextView(context, "选择小号", 0, scale(30));
        this.subAccountTab.setTextColor(CoreUtils.createColorStateList(0xffff6905,0xffff6905,Color.GRAY));
        //激活为选择小号画圆角矩形,不激活的情况,用透明图片代替
        StateListDrawable subAccountBack = new StateListDrawable();
        subAccountBack.addState(new int[]{android.R.attr.state_selected}, CoreUtils.createStrokedDrawable(0xffffffff, scale(30),scale(2) , 0xffff6905));
        subAccountBack.addState(new int[]{}, CoreUtils.createShapeDrawable(0x00000000,0.0f));
        this.subAccountTab.setBackgroundDrawable(subAccountBack);
        // Width 0 with weight 1 on both tabs splits the scale(500) wide row evenly between them.
        LinearLayout.LayoutParams subParams = new LinearLayout.LayoutParams(0,LinearLayout.LayoutParams.MATCH_PARENT);
        subParams.weight = 1;
        this.tabLayout.addView(this.subAccountTab,subParams);
        this.mainAccountTab = CoreUtils.createTextView(context, "主号登录", 0, scale(30));
        this.mainAccountTab.setTextColor(CoreUtils.createColorStateList(0xffff6905,0xffff6905,Color.GRAY));
        StateListDrawable mainBack = new StateListDrawable();
        mainBack.addState(new int[]{android.R.attr.state_selected}, CoreUtils.createStrokedDrawable(0xffffffff, scale(30),scale(2), 0xffff6905));
        mainBack.addState(new int[]{}, CoreUtils.createShapeDrawable(0x00000000,0.0f));
        this.mainAccountTab.setBackgroundDrawable(mainBack);
        LinearLayout.LayoutParams mainParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
        mainParams.weight = 1;
        this.tabLayout.addView(this.mainAccountTab, mainParams);
        // The pager is the last child of the vertical root, so it sits below the content block and
        // its tab row.
        viewPager = new ViewPager(context);
        this.viewPager.setBackgroundColor(Color.WHITE);
        RelativeLayout.LayoutParams pagerParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
        pagerParams.addRule(RelativeLayout.BELOW, grayLine.getId());
        rootLayout.addView(viewPager,pagerParams);
    }

    @Override
    protected void loadData(Context context) {
        // CoreApi.getUserInfo() must return a user here; the HTML puts the xhId on its own line in
        // orange.
        welcomeText.setText(Html.fromHtml("欢迎登录：<br>" + "<font color='#ff6905'>" + CoreApi.getUserInfo().xhId + "</font>"));
        // Page order matches the tab indices used by onClick and LoginPageChangeListener: 0 is the
        // number list, 1 the choice page. Both pages get this view as their callback.
        if (AppConfig.getInstance().isMainLoginEnabled()) {
            this.viewPager.setAdapter(new PageViewAdapter(new NumberListView(getContext(), this), new LoginChoiceView(getContext(), this)));
        } else {
            this.viewPager.setAdapter(new PageViewAdapter(new NumberListView(getContext(), this)));
        }
        // The pager starts on page 0 and the page listener fires only on a change, so the first
        // tab is selected here by hand.
        this.subAccountTab.setSelected(true);
    }

    public void onShown() {

    }

    @Override
    protected void bindListeners() {
        this.logoRow.setOnClickListener(this);
        this.switchButton.setOnClickListener(this);
        this.promoLayout.setOnClickListener(this);
        this.homeButton.setOnClickListener(this);
        this.subAccountTab.setOnClickListener(this);
        this.mainAccountTab.setOnClickListener(this);
        // Swipes reach the tabs through this listener, while taps reach the pager through onClick.
        this.viewPager.setOnPageChangeListener(new LoginPageChangeListener(this));
    }


    @Override
    public void onClick(View v) {
        // The website opens from three places: the promo box, the home button and the logo row.
        // Tab taps only move the pager, and the tab selection then follows from
        // LoginPageChangeListener.
        if (v == this.switchButton) {
            this.callback.switchAccount();
        } else if (v == this.promoLayout || v == this.homeButton || v == this.logoRow) {
            CoreUtils.openWebsite();
        } else if (v == this.subAccountTab) {
            this.viewPager.setCurrentItem(0);
        } else if (v == this.mainAccountTab) {
            // Only reachable when main login is on, since the tab row is otherwise hidden.
            this.viewPager.setCurrentItem(1);
        }
    }

    @Override
    public void selectNumber(AccountInfo user) {
        // Page callbacks are passed straight to the presenter.
        callback.selectNumber(user);
    }

    @Override
    public void setCurrentPage(final int position) {
        // Lets a page switch pages itself; the tab selection follows through the page listener.
        viewPager.setCurrentItem(position);
    }

    @Override
    public void onResume() {
        // Coming back to this view asks the presenter to switch account, as the switch button
        // does.
        this.callback.switchAccount();
    }

    @Override
    public boolean canGoBack() {
        // Without a presenter the view reports that it cannot go back.
        return this.callback == null ? false : this.callback.canGoBack();
    }

    @Override
    public void onDismiss() {
        if (this.callback != null) {
            this.callback.onDismiss();
        }
    }

    @Override
    public void onPause() {
        this.callback.onPause();
    }

    public void onDestroy() {
        // Ends by telling the presenter the view was dismissed, the same as onDismiss.
        if (this.callback != null) {
            this.callback.onDismiss();
        }
    }

    // Left empty, so a page's request to load numbers is not passed on to the presenter.
    @Override
    public void loadNumbers() {
    }

    @Override
    public void switchAccount() {
        this.callback.switchAccount();
    }

    @Override
    public void loginDirectly() {
        this.callback.loginDirectly();
    }
}
