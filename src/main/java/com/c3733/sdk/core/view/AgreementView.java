/*
 * A styled check box whose label can hold HTML with links.
 */
package com.c3733.sdk.core.view;

import android.content.Context;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.TypedValue;
import android.widget.CheckBox;

import com.c3733.sdk.core.CoreUtils;

/**
 * The "I agree" check box under the login and register forms. It starts unticked.
 */
public final class AgreementView extends CheckBox {

    public AgreementView(Context context) {
        super(context);
        // Grey text sized in design units. The px unit keeps CoreUtils.scale's result from being
        // scaled a second time.
        setTextColor(0xFF666666);
        setTextSize(TypedValue.COMPLEX_UNIT_PX, CoreUtils.scale(24));
    }

    /**
     * Shows the HTML text; its links open in the browser.
     */
    public void setAgreementText(String html) {
        setText(Html.fromHtml(html));
        // Without the link movement method, links in the text would show but would not respond to
        // taps.
        setMovementMethod(LinkMovementMethod.getInstance());
    }
}
