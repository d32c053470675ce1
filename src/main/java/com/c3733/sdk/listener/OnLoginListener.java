/*
 * Hands the game the account the player entered with, once login succeeds.
 */
package com.c3733.sdk.listener;

import com.c3733.sdk.core.model.LoginAccount;

/**
 * The game's login callback. account.account is the chosen sub-account, or null when the player
 * entered with the main account.
 */
public interface OnLoginListener {
    void loginSuccess(LoginAccount account);
}
