/*
 * The contract between the sub-account pages and their owner. Pages report lifecycle events and
 * the player's choices through it, and canGoBack lets server replies that arrive after the step
 * has closed be discarded.
 */
package com.c3733.sdk.core.ui.center;

import com.c3733.sdk.core.model.AccountInfo;

/**
 * The sub-account step as its pages see it. AccountPanelView implements it for the presenter, and
 * NumberListView forwards every call to its parent panel.
 */
public interface AccountDialogCallback {

    /** True while the step is on screen; list replies arriving later are dropped. */
    boolean canGoBack();

    /**
     * AccountPresenter's dialog calls this on the panel whenever the dialog is dismissed.
     */
    void onDismiss();

    void onPause();

    void onResume();

    /** Completes the login to the game with the chosen sub-account. */
    void selectNumber(AccountInfo account);

    /** 0 = the sub-account list, 1 = the main-account login choice. */
    void setCurrentPage(int page);

    /** Back to the login screens to log in with another account. */
    void switchAccount();

    /** Reloads the sub-account list from the server. */
    void loadNumbers();

    /** Completes the login to the game with the main account (主号登录). */
    void loginDirectly();
}
