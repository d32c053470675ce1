// Plain stand-in for the third-party ipaynow payment plugin (billing SDK): builds the string to sign.
package com.ipaynow.plugin.utils;

public final class PreSignMessageUtil {

    public String appId;
    public String mhtCharset;
    public String mhtCurrencyType;
    public String mhtOrderAmt;
    public String mhtOrderDetail;
    public String mhtOrderName;
    public String mhtOrderNo;
    public String mhtOrderStartTime;
    public String mhtOrderTimeOut;
    public String mhtOrderType;
    public String mhtReserved;
    public String notifyUrl;
    public String payChannelType;

    /**
     * "key=value" pairs of the non-empty fields, in name order, joined by "&".
     */
    public String generatePreSignMessage() {
        String[][] pairs = {{"appId", appId}, {"mhtCharset", mhtCharset}, {"mhtCurrencyType", mhtCurrencyType},
                {"mhtOrderAmt", mhtOrderAmt}, {"mhtOrderDetail", mhtOrderDetail}, {"mhtOrderName", mhtOrderName},
                {"mhtOrderNo", mhtOrderNo}, {"mhtOrderStartTime", mhtOrderStartTime},
                {"mhtOrderTimeOut", mhtOrderTimeOut}, {"mhtOrderType", mhtOrderType}, {"mhtReserved", mhtReserved},
                {"notifyUrl", notifyUrl}, {"payChannelType", payChannelType}};
        StringBuilder sb = new StringBuilder();
        for (String[] pair : pairs) {
            if (pair[1] != null && pair[1].length() > 0) {
                if (sb.length() > 0) {
                    sb.append('&');
                }
                sb.append(pair[0]).append('=').append(pair[1]);
            }
        }
        return sb.toString();
    }
}
