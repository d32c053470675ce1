package com.c3733.sdk.core.ui.pay.view;

import com.c3733.sdk.core.CoreUtils;
import com.c3733.sdk.core.ui.pay.PaymentActivity;
import com.c3733.sdk.params.PayParams;

import java.util.Locale;

/**
 * 充值记录, opened from the pay centre menu: the order of this payment. Its back control returns
 * to the pay centre.
 */
public final class PayHistoryView extends PayExplainView {

    public PayHistoryView(PaymentActivity activity) {
        super(activity, "充值记录", record(activity.payParams));
    }

    private static String record(PayParams params) {
        return CoreUtils.isEmpty(params.order_id) ? "暂无充值记录"
                : String.format(Locale.CHINA, "订单号：%s\n商品：%s\n金额：¥%.2f", params.order_id, params.productname, params.amount);
    }
}
