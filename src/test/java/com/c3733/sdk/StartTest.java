package com.c3733.sdk;

import static org.junit.Assert.assertEquals;

import com.c3733.sdk.example.GameTestBase;

import org.junit.Test;

public class StartTest extends GameTestBase {
    @Test
    public void initReachesTheGame() {
        initSdk();
        assertEquals("[initSuccess]", game.events.toString());
    }
}
