/*
 * Starts by showing 加载中... and requests the pay history as soon as it is built. The callback then
 * replaces the text with the formatted records, or with the server's message when the response is
 * not a success, or with the failure message. The TextView scrolls by itself, since the page has
 * no ScrollView.
 */
package com.c3733.sdk.core.ui.pay.view;

import android.text.method.ScrollingMovementMethod;

import com.c3733.sdk.core.net.ApiCallback;
import com.c3733.sdk.core.net.ApiRequests;
import com.c3733.sdk.core.net.ApiResponse;
import com.c3733.sdk.core.ui.pay.PaymentActivity;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Locale;

/**
 * 充值记录, opened from the pay centre menu: the logged-in player's orders from the server, newest
 * first. Its back control returns to the pay centre.
 */
public final class PayHistoryView extends PayExplainView {

    public PayHistoryView(PaymentActivity activity) {
        super(activity, "充值记录", "加载中...");
        // Lets the TextView scroll its own text when the record list is longer than the screen.
        text.setMovementMethod(new ScrollingMovementMethod());
        ApiRequests.getPayHistory(new ApiCallback() {
            @Override
            public void onSuccess(ApiResponse response) {
                // For a non-success response the list is ignored and the server's message is shown
                // instead.
                text.setText(response.isSuccess() ? records(response.getJsonArray("list")) : response.getMessage());
            }

            @Override
            public void onFailure(int code, String message) {
                text.setText(message);
            }
        });
    }

    /**
     * Formats each order as four lines, with a blank line between orders, so two orders give 订单号…
     * four lines, then \n\n, then the next four. A null or empty list gives 暂无充值记录.
     */
    private static String records(JSONArray list) {
        StringBuilder records = new StringBuilder();
        for (int i = 0; list != null && i < list.length(); i++) {
            JSONObject order = list.optJSONObject(i);
            // The separator is added only once something is already in the builder, so there is
            // never a leading blank line.
            records.append(records.length() == 0 ? "" : "\n\n").append(String.format(Locale.CHINA,
                    "订单号：%s\n商品：%s\n金额：¥%.2f\n状态：%s", order.optString("order_id"), order.optString("productname"),
                    order.optDouble("amount"), order.optBoolean("paid") ? "已支付" : "未支付"));
        }
        return records.length() == 0 ? "暂无充值记录" : records.toString();
    }
}
