/*
 * Shows a titled page of text under a title bar whose only control is 返回, and clicking it calls
 * activity.goBack(). The public constructor supplies the fixed explanation text. The package
 * constructor lets PayHistoryView reuse the same frame with its own title and first text, and
 * later replace that text through the field.
 */
package com.c3733.sdk.core.ui.pay.view;

import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.c3733.sdk.core.CoreUtils;
import com.c3733.sdk.core.ui.pay.PaymentActivity;

/**
 * 充值说明, opened from the pay centre menu; its back control returns to the pay centre. The page
 * frame (title bar with back, text below) also serves PayHistoryView.
 */
public class PayExplainView extends LinearLayout implements View.OnClickListener {

    private final PaymentActivity activity;

    /**
     * Package-visible so the subclass can replace the body after construction.
     */
    final TextView text;

    public PayExplainView(PaymentActivity activity) {
        this(activity, "充值说明",
                "1. 支付成功后，充值将自动发放到当前游戏角色。\n"
                        + "2. 关闭充值页面时会查询订单结果，请在支付完成后再关闭。\n"
                        + "3. 如长时间未到账，请联系客服并提供订单号。");
    }

    PayExplainView(PaymentActivity activity, String title, String body) {
        super(activity.getActivity());
        this.activity = activity;
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);

        // No right control is passed, so the bar has no menu. The back control is the only view
        // listening to this, which is what onClick relies on.
        addView(PayCenterView.createTitleBar(getContext(), title, PayCenterView.createControl(getContext(), "返回", this), null),
                new LayoutParams(LayoutParams.MATCH_PARENT, CoreUtils.scale(88)));

        text = CoreUtils.createTextView(getContext(), body, 0xFF333333, CoreUtils.scale(28));
        // Adds scale(12) of extra space between lines, with no multiplier.
        text.setLineSpacing(CoreUtils.scale(12), 1.0f);
        text.setPadding(CoreUtils.scale(40), CoreUtils.scale(40), CoreUtils.scale(40), CoreUtils.scale(40));
        addView(text);
    }

    @Override
    public void onClick(View v) {
        // Every click here comes from the back control.
        activity.goBack();
    }
}
