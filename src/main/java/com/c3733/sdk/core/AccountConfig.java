package com.c3733.sdk.core;

/**
 * Account settings from the init reply. bindPhoneMode tells how a quick-registered account is
 * asked to bind a phone: 2 never; 1 must bind before paying; 3 may close the prompt and still
 * pay; in other modes closing the prompt cancels the payment.
 */
public final class AccountConfig {
    private static final AccountConfig instance = new AccountConfig();
    public int bindPhoneMode;

    private AccountConfig() {
    }

    public static AccountConfig getInstance() {
        return instance;
    }
}
