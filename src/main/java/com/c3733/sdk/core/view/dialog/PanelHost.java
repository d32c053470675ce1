/*
 * Lets a host end a panel through close without knowing the panel's type.
 */
package com.c3733.sdk.core.view.dialog;

/**
 * A panel as its host sees it (PanelListener.onPanelSwitch hands one over).
 */
public interface PanelHost {
    void close();
}
