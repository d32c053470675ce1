/*
 * Data object for one platform login. Its two helpers classify the account by its remark and its
 * phone binding, and isQuickRegistered builds on isSuAccount.
 */
package com.c3733.sdk.core.model;

/**
 * A platform login: the reply of a login or register request plus the name and password typed,
 * also the form in which logins are saved. account is the chosen sub-account, null for a
 * main-account login.
 */
public final class LoginAccount {
    public String id;
    public String alternatePassword;
    public String game;
    /**
     * True when a phone number is bound to the account.
     */
    public boolean isBinded;
    public String name;
    public String password;
    /**
     * The server's remark; "1" marks an account made by one-key registration.
     */
    public String remark;
    public AccountInfo account;
    /**
     * The player's real-name record, the login reply's "birthday"; empty for a player who has none.
     */
    public String certInfo;
    public String xhId;

    /**
     * True for an account made by one-key registration (快速注册), whether or not a phone is bound.
     */
    public boolean isSuAccount() {
        // Compares against the literal first, so a null remark gives false instead of throwing.
        return "1".equals(this.remark);
    }

    /**
     * A one-key account that has no phone bound yet, which the pay and exit paths ask to bind one.
     */
    public boolean isQuickRegistered() {
        // Example: remark "1" with isBinded false gives true; once a phone is bound this turns
        // false while isSuAccount stays true.
        return isSuAccount() && !this.isBinded;
    }

    /**
     * Logged by CoreApi, so the password, alternate password and real-name record are left out.
     */
    @Override
    public String toString() {
        // id and name stay in, so a log line still identifies which account it is.
        return "LoginAccount{id=" + this.id + ", name=" + this.name + ", isBinded=" + this.isBinded
                + ", remark=" + this.remark + ", xhId=" + this.xhId + "}";
    }
}
