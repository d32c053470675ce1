/*
 * Hosts the payment flow. onCreate reads PayParams from CoreApi, builds a full-screen container
 * run by a ViewManager with a PayCenterView as its root, then creates an order whose callback
 * fills payParams and opens the pay page. Further views (explain, history or any child) are
 * stacked on the ViewManager, and the back key pops them before the screen closes. Closing always
 * goes through queryOrder, whose callback reports the result to CoreApi and finishes the activity;
 * finish then releases the ViewManager.
 */
package com.c3733.sdk.core.ui.pay;

import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.c3733.sdk.core.BaseActivity;
import com.c3733.sdk.core.CoreApi;
import com.c3733.sdk.core.CoreUtils;
import com.c3733.sdk.core.net.ApiRequests;
import com.c3733.sdk.core.ui.pay.view.PayCenterView;
import com.c3733.sdk.core.ui.pay.view.PayExplainView;
import com.c3733.sdk.core.ui.pay.view.PayHistoryView;
import com.c3733.sdk.core.util.DialogUtil;
import com.c3733.sdk.core.widget.ViewManager;
import com.c3733.sdk.params.PayParams;

public class PaymentActivity extends BaseActivity {

	private FrameLayout layout;

	private ViewGroup container;

	private ViewManager viewManager;

	/**
	 * Set by noticeWechatPay and cleared once the window regains focus.
	 */
	private boolean startWechatPay = false;

	private boolean queryOrderWhenClose = false;

	/**
	 * Shared with the callbacks and channels, which write the order identifiers into it after
	 * creation.
	 */
	public PayParams payParams;

	PayCenterView payCenterView;

	/**
	 * CreateOrderCallback dismisses this loading dialog on both success and failure.
	 */
	private void createOrder() {
		DialogUtil.showLoading(getActivity());

		ApiRequests.createOrder(payParams, new CreateOrderCallback(this));
	}

	private void queryOrder() {
		DialogUtil.showLoading(getActivity(), "正在查询...");

		ApiRequests.queryOrder(payParams, new QueryOrderCallback(this));
	}

	/**
	 * 关闭支付界面
	 */
	public void close() {
		close(true);
	}

	/**
	 * 查询订单，查询结束后关闭支付界面
	 *
	 * @param needQuery
	 *            未使用，始终进行订单查询
	 */
	public void close(boolean needQuery) {
		queryOrder();
	}

	@Override
	public void finish() {
		// Null when onCreate returned early because no PayParams were available.
		if (viewManager != null) {
			viewManager.release();
		}
		super.finish();
	}

	public void goBack() {
		// Pops the top stacked view while any remain; at the root view the screen closes, which
		// triggers the order query.
		if (viewManager.canGoBack()) {
			viewManager.goBack(CoreUtils.getScreenWidth(), CoreUtils.getScreenHeight());
		} else {
			close(queryOrderWhenClose);
		}
	}

	public void noticeWechatPay() {
		startWechatPay = true;
	}

	protected void onCreate(Bundle savedInstanceState) {
		// API 26 上不设置固定竖屏
		if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
			setPortrait();
		}
		// Without parameters there is nothing to pay for, so the activity finishes before any view
		// or order is created.
		payParams = CoreApi.getCoreApi().getParams();
		if (payParams == null) {
			finish();
			return;
		}

		layout = new FrameLayout(getActivity());
		setContentView(layout);

		container = new FrameLayout(getActivity());
		container.setPadding(0, 0, 0, 0);
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
		lp.gravity = Gravity.CENTER;
		layout.addView(container, lp);

		viewManager = new ViewManager(container);

		payCenterView = new PayCenterView(this);
		viewManager.setRootView(payCenterView);

		createOrder();
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		View view = viewManager.getCurrentView();
		// The current view gets the key first. Only when it declines does a back press fall
		// through to goBack, and other unhandled keys return false so the system handles them.
		if (view == null || !view.onKeyDown(keyCode, event)) {
			// 没有视图或者当前视图没处理该事件，由当前Activity处理
			if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
				goBack();
			} else {
				return false;
			}
		}

		return true;
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		if (startWechatPay && hasFocus) {
			startWechatPay = false;
		}

		super.onWindowFocusChanged(hasFocus);
	}

	/**
	 * 在关闭支付界面的时候进行订单查询
	 */
	public void queryOrderWhenClose() {
		queryOrderWhenClose = true;
	}

	public void setPayParams(PayParams params) {
		payParams = params;
	}

	public void showPayExplain() {
		// Explain, history and arbitrary views all open at dialog size on top of the stack and can
		// be removed with back.
		viewManager.addView(new PayExplainView(this), CoreUtils.dialogWidth(), CoreUtils.dialogHeight());
	}

	public void showPayHistory() {
		viewManager.addView(new PayHistoryView(this), CoreUtils.dialogWidth(), CoreUtils.dialogHeight());
	}

	public void showView(View child) {
		viewManager.addView(child, CoreUtils.dialogWidth(), CoreUtils.dialogHeight());
	}
}
