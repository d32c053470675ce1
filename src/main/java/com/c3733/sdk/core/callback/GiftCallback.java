/*
 * Callback through which a gift row hands its CardInfo to the code that performs the claim.
 */
package com.c3733.sdk.core.callback;

import com.c3733.sdk.core.model.CardInfo;

/**
 * Receives the claim tap of a gift row that has no card code yet.
 */
public interface GiftCallback {
    void onClaim(CardInfo gift);
}
