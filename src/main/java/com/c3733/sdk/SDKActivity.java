package com.c3733.sdk;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;

import com.c3733.sdk.core.util.Logger;

/**
 * The SDK's one real Activity. It creates the ProxyActivity named by the intent extra
 * "proxy_class" and forwards its lifecycle calls to it.
 */
public class SDKActivity extends Activity {
    private ProxyActivity proxy;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            String name = getIntent().getStringExtra("proxy_class");
            this.proxy = Class.forName(name).asSubclass(ProxyActivity.class).getDeclaredConstructor().newInstance();
        } catch (Exception ex) {
            Logger.error(ex);
            finish();
            return;
        }
        this.proxy.attach(this);
        this.proxy.onCreate(savedInstanceState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (this.proxy != null) {
            this.proxy.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (this.proxy != null && this.proxy.onKeyDown(keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (this.proxy != null) {
            this.proxy.onWindowFocusChanged(hasFocus);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (this.proxy != null) {
            this.proxy.onConfigurationChanged(newConfig);
        }
    }

    /**
     * A finish that does not come from the proxy goes through the proxy's finish() first, so an
     * override there (PaymentActivity releases its views) runs whichever side closes the screen.
     */
    @Override
    public void finish() {
        if (this.proxy != null && !this.proxy.finishing) {
            this.proxy.finish();
            return;
        }
        super.finish();
    }
}
