/*
 * Callbacks that a panel's owner uses to switch panels and to learn of a successful bind.
 */
package com.c3733.sdk.core.ui.floatview.panel;

import com.c3733.sdk.core.view.dialog.PanelHost;

public interface PanelListener {
	void onPanelSwitch(PanelHost panel);

	void onBindSuccess();
}
