/*
 * Registered once on the Application, it reacts only to the activity that GameSDK reports as the
 * game's. The recorded flag pairs each stop with the next start. The first stop saves
 * isSpeedEnabled and forces it off, and later stops change nothing. The next start writes the
 * saved value back and clears the flag. removeListener(null) detaches the monitor and allows a
 * later register.
 */
package com.c3733.sdk.core.task;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.c3733.sdk.GameSDK;

/**
 * While the speed tool is open, watches the game's Activity: when it leaves the screen the speed
 * switch is recorded and turned off, and when it comes back the recorded state is restored.
 */
public final class RecordStateMonitor implements Application.ActivityLifecycleCallbacks {
    private static RecordStateMonitor instance;

    private Application application;
    private boolean recorded;
    private boolean recordedEnabled;

    public static synchronized RecordStateMonitor getInstance() {
        if (instance == null) {
            instance = new RecordStateMonitor();
        }
        return instance;
    }

    /**
     * Registering again before removeListener changes nothing.
     */
    public void register(Context context) {
        if (this.application == null) {
            // The application context is used because lifecycle callbacks are registered on the
            // Application, which reports every activity of the process.
            this.application = (Application) context.getApplicationContext();
            this.application.registerActivityLifecycleCallbacks(this);
        }
    }

    /**
     * Unregisters listener from the application, or this monitor itself when listener is null.
     */
    public void removeListener(Application.ActivityLifecycleCallbacks listener) {
        if (this.application == null) {
            return;
        }
        this.application.unregisterActivityLifecycleCallbacks(listener != null ? listener : this);
        if (listener == null) {
            // application is cleared only when this monitor itself is unregistered, which lets
            // register attach it again. Unregistering some other listener keeps this one in place.
            this.application = null;
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // The recorded check stops a second stop from overwriting the saved state with the false
        // that was already forced.
        if (activity == GameSDK.defaultSDK().getActivityContext() && !this.recorded) {
            FeatureManager features = FeatureManager.getInstance();
            this.recordedEnabled = features.isSpeedEnabled();
            this.recorded = true;
            features.setSpeedEnabled(false);
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // A start with no recorded stop before it, such as the very first start, leaves the switch
        // alone.
        if (activity == GameSDK.defaultSDK().getActivityContext() && this.recorded) {
            this.recorded = false;
            FeatureManager.getInstance().setSpeedEnabled(this.recordedEnabled);
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
