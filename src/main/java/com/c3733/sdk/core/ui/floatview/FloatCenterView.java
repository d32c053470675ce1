/*
 * A full-screen FrameLayout shown in a FloatDialog: a dimmed root, a centred white card with four
 * tabs and a close mark, and a content area below. select() drives everything. It recolours the
 * tabs, closes any open panel, clears the content, and then either requests the gift or news list
 * or adds a BindPhonePanel or ChangePasswordPanel. currentTab and panel are the shared state. List
 * replies check currentTab before drawing, and the content's onViewRemoved uses panel to tell a
 * self-closed panel from a tab switch. Closing through the dialog unregisters the receiver and
 * closes any panel before closeListener hears of it.
 */
package com.c3733.sdk.core.ui.floatview;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.c3733.sdk.core.CoreUtils;
import com.c3733.sdk.core.callback.GiftCallback;
import com.c3733.sdk.core.model.CardInfo;
import com.c3733.sdk.core.model.NewsItem;
import com.c3733.sdk.core.model.UserSession;
import com.c3733.sdk.core.net.ApiCallback;
import com.c3733.sdk.core.net.ApiRequests;
import com.c3733.sdk.core.net.ApiResponse;
import com.c3733.sdk.core.net.image.ImageLoader;
import com.c3733.sdk.core.ui.floatview.panel.BindPhonePanel;
import com.c3733.sdk.core.ui.floatview.panel.ChangePasswordPanel;
import com.c3733.sdk.core.ui.floatview.panel.PanelListener;
import com.c3733.sdk.core.ui.floatview.view.OnNewsClickListener;
import com.c3733.sdk.core.util.DialogUtil;
import com.c3733.sdk.core.util.ToastUtils;
import com.c3733.sdk.core.view.EmptyGiftView;
import com.c3733.sdk.core.view.GiftItemView;
import com.c3733.sdk.core.view.NewsItemView;
import com.c3733.sdk.core.view.dialog.BasePanel;
import com.c3733.sdk.core.view.dialog.FloatDialog;
import com.c3733.sdk.core.view.dialog.PanelHost;
import com.c3733.sdk.utils.LightBroadcastManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 悬浮中心, opened by a tap on the float ball: a tab row over the gift list, the news list, the
 * bind/unbind phone panel and the change-password panel. A panel that ends (closes itself) hands
 * the card back to the gift list. A tap outside the card closes the centre.
 */
public final class FloatCenterView extends FrameLayout implements View.OnClickListener, PanelListener, GiftCallback,
        OnNewsClickListener, DialogInterface.OnDismissListener {
    /**
     * Index 3, the change-password tab, has no constant; select treats every index other than 0, 1
     * and 2 as that panel.
     */
    private static final int TAB_GIFTS = 0;
    private static final int TAB_NEWS = 1;
    private static final int TAB_PHONE = 2;

    private final Activity activity;
    private final DialogInterface.OnDismissListener closeListener;
    private final FloatDialog dialog;
    private final ImageLoader imageLoader = new ImageLoader();
    /**
     * Four tabs in row order: gifts, news, phone, change password. Index 2 gets its text from
     * updatePhoneTab.
     */
    private final TextView[] tabs = new TextView[4];
    private final TextView closeButton;
    private final FrameLayout content;
    /**
     * The tab chosen last. Replies are checked against it before anything is drawn.
     */
    private int currentTab;
    /**
     * The open bind or password panel. It is null while a list tab is shown and after closePanel.
     */
    private BasePanel panel;
    /**
     * Kept across tab switches and replaced by every gift-list reply, so a claim can redraw the
     * list without a new request.
     */
    private List<CardInfo> gifts = new ArrayList<CardInfo>();

    /**
     * Fires on BasePanel.ACTION_ACCOUNT_CHANGED, so the phone tab label follows the session's
     * mobile while the centre is open.
     */
    private final BroadcastReceiver accountReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            updatePhoneTab();
        }
    };

    /**
     * closeListener is told after the centre has closed.
     */
    public FloatCenterView(Activity activity, DialogInterface.OnDismissListener closeListener) {
        super(activity);
        this.activity = activity;
        this.closeListener = closeListener;
        // The root fills the screen with a translucent dim. Its own click listener is how a tap
        // outside the card closes the centre.
        setBackgroundColor(0x66000000);
        setOnClickListener(this);

        LinearLayout card = new LinearLayout(activity);
        card.setOrientation(LinearLayout.VERTICAL);
        card.setBackgroundDrawable(CoreUtils.createRoundDrawable(Color.WHITE, CoreUtils.scale(10)));
        // Clickable, so taps on the card do not reach the root, whose click closes the centre.
        card.setClickable(true);
        addView(card, new LayoutParams(CoreUtils.scale(680), CoreUtils.scale(700), Gravity.CENTER));

        LinearLayout tabRow = new LinearLayout(activity);
        card.addView(tabRow, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, CoreUtils.scale(90)));
        // The phone tab's empty name is filled by updatePhoneTab just after the loop.
        String[] names = {"礼包", "资讯", "", "修改密码"};
        for (int i = 0; i < this.tabs.length; i++) {
            this.tabs[i] = CoreUtils.createTextView(activity, names[i], 0xFF767475, CoreUtils.scale(28));
            this.tabs[i].setGravity(Gravity.CENTER);
            this.tabs[i].setOnClickListener(this);
            // Zero width with weight 1 splits the row equally among the four tabs; the close mark
            // then takes a fixed width after them.
            tabRow.addView(this.tabs[i], new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
        }
        updatePhoneTab();
        this.closeButton = CoreUtils.createTextView(activity, "×", 0xFF767475, CoreUtils.scale(40));
        this.closeButton.setGravity(Gravity.CENTER);
        this.closeButton.setOnClickListener(this);
        tabRow.addView(this.closeButton, new LinearLayout.LayoutParams(CoreUtils.scale(80), LinearLayout.LayoutParams.MATCH_PARENT));

        // Panels and lists are only ever added to this area, so its removal hook sees every panel
        // leave.
        this.content = new FrameLayout(activity) {
            @Override
            public void onViewRemoved(View child) {
                super.onViewRemoved(child);
                // Only a panel that closed itself is still current here; switching tabs clears it
                // first.
                if (child == FloatCenterView.this.panel) {
                    FloatCenterView.this.panel = null;
                    select(TAB_GIFTS);
                }
            }
        };
        card.addView(this.content, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));

        // The dialog reports its dismissal to this view's onDismiss.
        this.dialog = new FloatDialog(activity);
        this.dialog.setDismissListener(this);
    }

    public void show() {
        // Registered on each show and unregistered in onDismiss, so every show must be paired with
        // a dismissal.
        LightBroadcastManager.getInstance().registerReceiver(this.accountReceiver, new IntentFilter(BasePanel.ACTION_ACCOUNT_CHANGED));
        // Selecting gifts before showing starts the first list request as the dialog opens.
        select(TAB_GIFTS);
        this.dialog.show(this);
    }

    public void close() {
        this.dialog.close();
    }

    @Override
    public void onDismiss(DialogInterface d) {
        // The order is receiver off, panel closed, then closeListener, so the caller is told only
        // after the centre has let go of everything.
        LightBroadcastManager.getInstance().unregisterReceiver(this.accountReceiver);
        closePanel();
        this.closeListener.onDismiss(d);
    }

    private void updatePhoneTab() {
        // No mobile gives 绑定手机; any number gives 解绑手机.
        this.tabs[TAB_PHONE].setText(CoreUtils.isEmpty(UserSession.getInstance().mobile) ? "绑定手机" : "解绑手机");
    }

    @Override
    public void onClick(View v) {
        // The root only gets clicks from outside the card, because the clickable card takes taps
        // on itself.
        if (v == this || v == this.closeButton) {
            close();
            return;
        }
        for (int i = 0; i < this.tabs.length; i++) {
            // Tapping the tab that is already chosen runs select again, which reloads its list or
            // rebuilds its panel.
            if (v == this.tabs[i]) {
                select(i);
            }
        }
    }

    /**
     * A panel being left is closed, so it lets go of what it holds (the SMS countdown listener).
     */
    private void closePanel() {
        BasePanel old = this.panel;
        // The field is cleared before close. If closing removes the panel from content,
        // onViewRemoved then sees a child that is not current and does not jump back to gifts.
        this.panel = null;
        if (old != null) {
            old.close();
        }
    }

    private void select(int tab) {
        this.currentTab = tab;
        for (int i = 0; i < this.tabs.length; i++) {
            this.tabs[i].setTextColor(i == tab ? 0xFFFF6905 : 0xFF767475);
        }
        // Closing the old panel before removeAllViews is what keeps this call from re-entering
        // select through onViewRemoved.
        closePanel();
        this.content.removeAllViews();
        if (tab == TAB_GIFTS) {
            // Each list tab fetches afresh on every selection. ListCallback draws the reply only
            // if that tab is still chosen.
            ApiRequests.getGiftList(new ListCallback(TAB_GIFTS));
        } else if (tab == TAB_NEWS) {
            ApiRequests.getNewsList(new ListCallback(TAB_NEWS));
        } else {
            if (tab == TAB_PHONE) {
                BindPhonePanel bindPanel = new BindPhonePanel(this.activity);
                bindPanel.setListener(this);
                this.panel = bindPanel;
            } else {
                this.panel = new ChangePasswordPanel(this.activity);
            }
            // Setting panel before addView makes it the current child that onViewRemoved watches.
            this.content.addView(this.panel);
        }
    }

    /**
     * A fresh scrolling column in the content area.
     */
    private LinearLayout newList() {
        // Called only to draw a list, when panel is null, so clearing here never triggers the
        // return-to-gifts path.
        this.content.removeAllViews();
        ScrollView scroll = new ScrollView(this.activity);
        LinearLayout rows = new LinearLayout(this.activity);
        rows.setOrientation(LinearLayout.VERTICAL);
        scroll.addView(rows);
        this.content.addView(scroll);
        return rows;
    }

    private void showGifts() {
        LinearLayout rows = newList();
        if (this.gifts.isEmpty()) {
            rows.addView(new EmptyGiftView(this.activity));
        }
        for (int i = 0; i < this.gifts.size(); i++) {
            GiftItemView row = new GiftItemView(this.activity, this);
            // Each row also gets the gift before it, null for the first: the third row receives
            // gifts.get(2) and gifts.get(1).
            row.bind(this.gifts.get(i), i == 0 ? null : this.gifts.get(i - 1));
            rows.addView(row);
        }
    }

    private void showNews(List<NewsItem> news) {
        LinearLayout rows = newList();
        if (news.isEmpty()) {
            EmptyGiftView empty = new EmptyGiftView(this.activity);
            // The gift empty view is reused for news, with its text changed.
            empty.setEmptyText("暂无资讯");
            rows.addView(empty);
        }
        for (NewsItem item : news) {
            NewsItemView row = new NewsItemView(this.activity, this);
            // Every row shares the same imageLoader for its picture.
            row.bindItem(item, this.imageLoader);
            rows.addView(row);
        }
    }

    @Override
    public void onClaim(final CardInfo gift) {
        DialogUtil.showLoading();
        // The claim is made by the gift's classId. The loading indicator covers the request and is
        // dismissed on both outcomes.
        ApiRequests.claimGift(gift.classId, new ApiCallback() {
            @Override
            public void onSuccess(ApiResponse response) {
                DialogUtil.dismissLoading();
                if (!response.isSuccess()) {
                    ToastUtils.show(response.getMessage());
                    return;
                }
                try {
                    // The code is written into the CardInfo held in gifts, so a redraw shows it
                    // without fetching again. A reply whose cardPass cannot be read is reported as
                    // 领取失败.
                    gift.cardPass = response.getString("cardPass");
                } catch (JSONException e) {
                    ToastUtils.show("领取失败");
                    return;
                }
                ToastUtils.show("领取成功");
                // The list is redrawn only while the gifts tab is chosen; otherwise only the
                // stored gift changes.
                if (FloatCenterView.this.currentTab == TAB_GIFTS) {
                    showGifts();
                }
            }

            @Override
            public void onFailure(int code, String message) {
                DialogUtil.dismissLoading();
                ToastUtils.show(message);
            }
        });
    }

    @Override
    public void onNewsClick(String url, String className) {
        // A news item without a URL does nothing on tap. Any other URL is handed to the system
        // with ACTION_VIEW.
        if (!CoreUtils.isEmpty(url)) {
            this.activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        }
    }

    @Override
    public void onPanelSwitch(PanelHost host) {
        // The host asking to switch is closed, and nothing is opened in its place here.
        host.close();
    }

    /**
     * The phone is bound: the centre's work is done.
     */
    @Override
    public void onBindSuccess() {
        close();
    }

    /**
     * Fills the gift or news list from its reply, unless another tab was chosen meanwhile.
     */
    private final class ListCallback extends ApiCallback {
        /**
         * The tab the request was made for, fixed when select created the callback.
         */
        private final int tab;

        ListCallback(int tab) {
            this.tab = tab;
        }

        @Override
        public void onSuccess(ApiResponse response) {
            if (!response.isSuccess()) {
                ToastUtils.show(response.getMessage());
                return;
            }
            JSONArray list = response.getJsonArray("list");
            // A missing list counts as zero rows, which draws the empty view.
            int count = list == null ? 0 : list.length();
            if (this.tab == TAB_GIFTS) {
                List<CardInfo> gifts = new ArrayList<CardInfo>();
                for (int i = 0; i < count; i++) {
                    JSONObject o = list.optJSONObject(i);
                    CardInfo gift = new CardInfo();
                    gift.classId = o.optString("classId");
                    gift.cardText = o.optString("cardText");
                    gift.cardUsage = o.optString("cardUsage");
                    gift.cardBody = o.optString("cardBody");
                    gift.remain = o.optInt("remain");
                    gift.claimed = o.optInt("claimed");
                    gift.qqGroup = o.optString("qqGroup");
                    gift.cardPass = o.optString("cardPass");
                    gifts.add(gift);
                }
                // Gifts are stored whatever tab is current, so a claim always redraws the latest
                // list; only the drawing waits for the gifts tab.
                FloatCenterView.this.gifts = gifts;
                if (FloatCenterView.this.currentTab == TAB_GIFTS) {
                    showGifts();
                }
            } else if (FloatCenterView.this.currentTab == TAB_NEWS) {
                List<NewsItem> news = new ArrayList<NewsItem>();
                for (int i = 0; i < count; i++) {
                    JSONObject o = list.optJSONObject(i);
                    NewsItem item = new NewsItem();
                    item.title = o.optString("title");
                    item.titlePic = o.optString("titlePic");
                    item.titleUrl = o.optString("titleUrl");
                    item.className = o.optString("className");
                    item.tagColor = o.optString("tagColor");
                    item.newsTime = o.optInt("newsTime");
                    news.add(item);
                }
                showNews(news);
            }
        }

        @Override
        public void onFailure(int code, String message) {
            // A failure only shows a toast and leaves the content as select cleared it, which is
            // an empty area.
            ToastUtils.show(message);
        }
    }
}
