package com.c3733.sdk.core.ui.pay.view;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.c3733.sdk.core.CoreUtils;
import com.c3733.sdk.core.ui.pay.PaymentActivity;
import com.c3733.sdk.params.PayParams;

import java.util.Locale;

/**
 * 充值记录, opened from the pay centre menu: the order of this payment. Its back control returns
 * to the pay centre.
 */
public final class PayHistoryView extends LinearLayout implements View.OnClickListener {

    private final PaymentActivity activity;

    public PayHistoryView(PaymentActivity activity) {
        super(activity.getActivity());
        this.activity = activity;
        Context context = getContext();
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);

        addView(PayCenterView.createTitleBar(context, "充值记录", PayCenterView.createControl(context, "返回", this), null),
                new LayoutParams(LayoutParams.MATCH_PARENT, CoreUtils.scale(88)));

        PayParams params = activity.payParams;
        String record = CoreUtils.isEmpty(params.order_id) ? "暂无充值记录"
                : String.format(Locale.CHINA, "订单号：%s\n商品：%s\n金额：¥%.2f", params.order_id, params.productname, params.amount);
        TextView text = CoreUtils.createTextView(context, record, 0xFF333333, CoreUtils.scale(28));
        text.setLineSpacing(CoreUtils.scale(12), 1.0f);
        text.setPadding(CoreUtils.scale(40), CoreUtils.scale(40), CoreUtils.scale(40), CoreUtils.scale(40));
        addView(text);
    }

    @Override
    public void onClick(View v) {
        activity.goBack();
    }
}
