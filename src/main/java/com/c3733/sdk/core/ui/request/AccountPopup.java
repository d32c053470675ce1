/*
 * Shows the saved login accounts as a drop-down list under an anchor view, as wide as the anchor.
 * The constructor fetches the list from AccountManager once and hands the same List object to
 * AccountAdapter. removeAccount therefore edits storage and that shared list, refreshes the
 * adapter, recomputes the height and then tells the removal listener. Tapping a row reports the
 * account to the select listener and closes the popup, and dismiss events are passed on to a
 * listener kept in this class.
 */
package com.c3733.sdk.core.ui.request;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.c3733.sdk.core.CoreUtils;
import com.c3733.sdk.core.adapter.AccountAdapter;
import com.c3733.sdk.core.model.LoginAccount;
import com.c3733.sdk.core.util.AccountManager;

import java.util.List;

public final class AccountPopup extends PopupWindow implements
        AdapterView.OnItemClickListener,
        PopupWindow.OnDismissListener {

    private Context context;
    /**
     * Public because rows read it in AccountItemView.bind; set it through setSelectedAccount so
     * the rows are redrawn.
     */
    public String selectedAccount;
    private View anchor;
    private ListView listView;
    private List<LoginAccount> accounts;
    private OnAccountSelectListener selectListener;
    private OnAccountRemovedListener removeListener;
    private OnDismissListener dismissListener;
    private AccountAdapter adapter;

    public AccountPopup(View anchor) {
        this.anchor = anchor;
        this.context = anchor.getContext();
        // The width is read only once, here, so the anchor should already be laid out; an
        // unmeasured anchor gives a width of 0.
        setWidth(anchor.getWidth());
        setFocusable(true);
        setOutsideTouchable(true);
        // Registers on the superclass because setOnDismissListener is overridden below to store
        // the caller's listener, and onDismiss forwards to that listener.
        super.setOnDismissListener(this);
        this.accounts = AccountManager.getAccounts();
        updateHeight();
        listView = new ListView(context);
        listView.setBackgroundDrawable(CoreUtils.createRoundDrawable(0xeeffffff, 0, 0, CoreUtils.scale(10), CoreUtils.scale(10), CoreUtils.scale(1), Color.LTGRAY));
        StateListDrawable states = new StateListDrawable();
        states.addState(new int[]{android.R.attr.state_pressed}, CoreUtils.createRoundDrawable(0x55ff6905, CoreUtils.scale(10)));
        states.addState(new int[0], CoreUtils.createRoundDrawable(Color.TRANSPARENT, 0f));
        listView.setSelector(states);
        listView.setDividerHeight(0);
        listView.setCacheColorHint(0);
        setContentView(listView);
        adapter = new AccountAdapter(context, this, accounts);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }

    private void updateHeight() {
        if (accounts != null && !accounts.isEmpty()) {
            // At most three rows tall: 5 accounts give 3 × scale(90) and 2 give 2 × scale(90),
            // while a null or empty list wraps its content.
            if (accounts.size() > 3) {
                setHeight(CoreUtils.scale(90) * 3);
            } else {
                setHeight(accounts.size() * CoreUtils.scale(90));
            }
        } else {
            setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

    public void show() {
        // Shifted up one scaled pixel so the list overlaps the anchor's bottom edge.
        showAsDropDown(anchor, 0, -CoreUtils.scale(1));
    }

    public void removeAccount(LoginAccount account) {
        AccountManager.remove(account);
        accounts.remove(account);
        adapter.notifyDataSetChanged();
        updateHeight();
        // Applies the recomputed height to the popup while it is showing.
        update(getWidth(), getHeight());
        if (removeListener != null) removeListener.onRemoved(this, account);
    }

    public void setRemoveListener(OnAccountRemovedListener removeListener) {
        this.removeListener = removeListener;
    }

    public void setSelectListener(OnAccountSelectListener selectListener) {
        this.selectListener = selectListener;
    }

    public void setSelectedAccount(String selectedAccount) {
        this.selectedAccount = selectedAccount;
        adapter.notifyDataSetChanged();
    }

    @Override public void onDismiss() {
        if (dismissListener != null) dismissListener.onDismiss();
    }

    @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (accounts != null && !accounts.isEmpty()) {
            if (selectListener != null) {
                selectListener.onSelected(accounts.get(position));
            }
        }
        // Closes on every tap, even when there is no listener or no accounts.
        dismiss();
    }

    @Override public void setOnDismissListener(OnDismissListener onDismissListener) {
        this.dismissListener = onDismissListener;
    }
}
