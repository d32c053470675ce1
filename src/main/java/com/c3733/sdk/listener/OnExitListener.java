/*
 * The game's callback for the quit question, given the player's choice.
 */
package com.c3733.sdk.listener;

public interface OnExitListener {
    /**
     * @param exit true when the player chose to quit, false when the player stays in the game
     */
    void onExit(boolean exit);
}
