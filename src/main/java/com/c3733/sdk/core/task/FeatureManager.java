/*
 * One shared instance holds the speed step, the on/off switch and a ready flag. reset() is the
 * only place ready becomes true, and RecordStateMonitor turns the switch off while the game is off
 * screen.
 */
package com.c3733.sdk.core.task;

/**
 * Holds the state of the speed tool: the chosen speed step (MIN_SPEED is the game's normal speed)
 * and whether speeding is switched on. SpeedController.init() resets it when the SDK initialises;
 * until then the tool float is not offered.
 */
public final class FeatureManager {
    public static final int MIN_SPEED = 1;
    public static final int MAX_SPEED = 10;

    private static FeatureManager instance;

    private int speed = MIN_SPEED;
    private boolean speedEnabled = true;
    /**
     * False until the first reset, so canShowTool reports false before the SDK has initialised.
     */
    private boolean ready;

    public static synchronized FeatureManager getInstance() {
        if (instance == null) {
            instance = new FeatureManager();
        }
        return instance;
    }

    /**
     * Back to normal speed, switched on, and the tool may be shown.
     */
    public void reset() {
        this.speed = MIN_SPEED;
        this.speedEnabled = true;
        this.ready = true;
    }

    public boolean canShowTool() {
        return this.ready;
    }

    /**
     * Clamped to MIN_SPEED..MAX_SPEED.
     */
    public void setSpeed(int speed) {
        // Values outside the range are pulled to the nearest end: 15 gives 10, and 0 or -3 give 1.
        this.speed = Math.max(MIN_SPEED, Math.min(MAX_SPEED, speed));
    }

    public int getSpeed() {
        return this.speed;
    }

    /**
     * One step faster; returns the new speed.
     */
    public int increaseSpeed() {
        // At MAX_SPEED the clamp holds the value, so repeated calls keep returning 10 rather than
        // going past it.
        setSpeed(this.speed + 1);
        return this.speed;
    }

    /**
     * One step slower; returns the new speed.
     */
    public int decreaseSpeed() {
        setSpeed(this.speed - 1);
        return this.speed;
    }

    public void setSpeedEnabled(boolean enabled) {
        this.speedEnabled = enabled;
    }

    public boolean isSpeedEnabled() {
        return this.speedEnabled;
    }
}
