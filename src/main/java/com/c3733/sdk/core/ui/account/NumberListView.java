/*
 * The number-list page of the account panel. It fetches the user's numbers, shows them in a
 * LoadMoreListView through an AccountListAdapter, and lets the user create a new number or open
 * help. Each AccountDialogCallback call it receives from the adapter is forwarded to
 * parentListener when that is non-null. Loading starts in the constructor, and pull-to-refresh,
 * the retry dialog and a created number each run the same loadNumbers path. The reply comes back
 * through NumberListCallback.
 */
package com.c3733.sdk.core.ui.account;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.c3733.sdk.core.CoreUtils;
import com.c3733.sdk.core.adapter.AccountListAdapter;
import com.c3733.sdk.core.util.DialogUtil;
import com.c3733.sdk.core.util.IconLoader;
import com.c3733.sdk.core.util.ToastUtils;
import com.c3733.sdk.core.base.BaseLayout;
import com.c3733.sdk.core.model.AccountInfo;
import com.c3733.sdk.core.net.ApiRequests;
import com.c3733.sdk.core.ui.center.AccountDialogCallback;
import com.c3733.sdk.core.ui.request.AboutDialog;
import com.c3733.sdk.core.view.LoadMoreListView;

public final class NumberListView extends BaseLayout implements AccountDialogCallback {

    private static final int FP = ViewGroup.LayoutParams.MATCH_PARENT;
    private static final int WC = ViewGroup.LayoutParams.WRAP_CONTENT;

    /**
     * Package-private so the callback and listener classes in this package can reach the list, the
     * parent and the adapter.
     */
    LoadMoreListView listView;
    AccountDialogCallback parentListener;
    AccountListAdapter adapter;

    private TextView addNumberButton;
    private ImageView helpIcon;

    /**
     * The adapter receives this view as its callback, so row actions pass through here on the way
     * to parentListener; loadNumbers sends the first request straight away.
     */
    public NumberListView(Context context, AccountDialogCallback parentListener) {
        super(context);
        this.parentListener = parentListener;
        adapter = new AccountListAdapter(getContext(), this);
        listView.setAdapter(adapter);

        loadNumbers();
    }

    // Toast while the list has items, otherwise a retry/cancel dialog
    static void showLoadError(NumberListView view, String message) {
        if (view.adapter.getCount() != 0) {
            ToastUtils.show(message);
        } else {
            // An empty server message is replaced with a generic network-error text.
            DialogUtil.showRetryDialog(view.getContext(), "温馨提示",
                    TextUtils.isEmpty(message) ? "网络请求错误，请重试" : message,
                    new ReloadClickListener(view),
                    new CancelClickListener(view));
        }
    }

    @Override
    protected final void bindListeners() {
        addNumberButton.setOnClickListener(this);
        helpIcon.setOnClickListener(this);
        // Pull-to-refresh runs the same loadNumbers request as the first load.
        listView.setRefreshListener(new RefreshListener(this));
    }

   /**
    * This method and the forwarding ones below do nothing without a parent; canGoBack then answers
    * false.
    */
   @Override
   public final void setCurrentPage(int page) {
       if (parentListener != null) parentListener.setCurrentPage(page);
   }

   @Override
   protected final void setupContent(Context context) {

   }

   @Override
   protected final void initLayout(Context context) {
       setOrientation(LinearLayout.VERTICAL);

       // A horizontal row that puts the add-number link and the help icon above the list.
       LinearLayout bar = new LinearLayout(context);
       bar.setOrientation(LinearLayout.HORIZONTAL);
       bar.setPadding(0, 0, 0, scale(50));
       bar.setGravity(Gravity.CENTER_VERTICAL);
       addView(bar, WC, WC);

       addNumberButton = CoreUtils.createTextView(context, "【新增小号】", 0xFF31AAFF, scale(32));
       addNumberButton.setPadding(scale(20), 0, scale(20), 0);
       bar.addView(addNumberButton, WC, WC);

       helpIcon = new ImageView(context);
       helpIcon.setScaleType(ImageView.ScaleType.FIT_XY);
       Drawable drawable = IconLoader.loadDrawable("ic_question");
       CoreUtils.tintDrawable(drawable, 0xFFFF6905);
       helpIcon.setImageDrawable(drawable);
       bar.addView(helpIcon, scale(28), scale(28));

       // The footer is hidden, and the divider is kept at 35 scaled pixels but made fully
       // transparent, so rows get an empty gap between them.
       listView = new LoadMoreListView(getContext());
       listView.hideFooter();
       listView.setVerticalScrollBarEnabled(false);
       listView.setDividerHeight(scale(35));
       listView.getDivider().setAlpha(0);
       listView.setSelector(CoreUtils.createSelectorDrawable(0));
       listView.setPadding(0, 0, 0, 0);
       addView(listView, FP, FP);

       // A blank 40-unit footer leaves space below the last row.
       View footerView = new View(context);
       footerView.setLayoutParams(new AbsListView.LayoutParams(FP, scale(40)));
       listView.addFooterView(footerView);
   }

   @Override
   public final void onDismiss() {
       if (parentListener != null) parentListener.onDismiss();
   }

   @Override
   public final void switchAccount() {
       if (parentListener != null) parentListener.switchAccount();
   }

   @Override
   public final boolean canGoBack() {
       return parentListener == null ? false : parentListener.canGoBack();
   }

   @Override
   public final void onResume() {
       if (parentListener != null) parentListener.onResume();
   }

   @Override
   public final void onPause() {
       if (parentListener != null) parentListener.onPause();
   }

   @Override
   public final void selectNumber(AccountInfo accountInfo) {
       if (parentListener != null) parentListener.selectNumber(accountInfo);
   }

   @Override
   public final void loginDirectly() {
       if (parentListener != null) parentListener.loginDirectly();
   }

    @Override
    public final void loadNumbers() {
        // The loading dialog appears, after 300 ms, only when the list is still empty; a refresh
        // over existing rows skips it. Both callback paths dismiss it.
        if (adapter.getCount() == 0) {
            DialogUtil.showLoadingDelayed(getContext(), 300L);
        }

        ApiRequests.getMyList(new NumberListCallback(this));
    }

    @Override
    public final void onClick(View v) {
        if (v == addNumberButton) {
            DialogUtil.showConfirmDialog(getContext(), null, "是否确定新建小号？",
                    true, new CreateNumberClickListener(this), null);
        } else if (v == helpIcon) {
            new AboutDialog(getContext()).show();
        }
    }
}
