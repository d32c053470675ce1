/*
 * Auto-login card for a remembered account, with a spinning loading icon, a welcome line showing
 * the account name, and buttons to switch account or log in at once. showAccount schedules message
 * 1 two seconds ahead, and LoginHandler turns that message into startLogin. startLogin sends the
 * stored name and password with a QuickLoginCallback. Tapping the log-in button skips the wait.
 * Switching account or pressing back calls cancelLogin, which removes the pending message and
 * raises the cancelled flag that the callback checks before acting on any reply.
 */
package com.c3733.sdk.core.ui.account;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.c3733.sdk.core.CoreUtils;
import com.c3733.sdk.core.widget.BaseRelativeLayout;
import com.c3733.sdk.core.model.LoginAccount;
import com.c3733.sdk.core.net.ApiRequests;
import com.c3733.sdk.core.ui.login.QuickLoginListener;
import com.c3733.sdk.core.util.IconLoader;

@SuppressLint("ResourceAsColor")
public final class QuickLoginView extends BaseRelativeLayout {

    // Message 1 starts the automatic login after a short delay.
    @SuppressLint("HandlerLeak")
    private Handler handler = new LoginHandler(this);
    QuickLoginListener listener;
    private ImageView loadingIcon;
    private TextView loadingText, welcomeText, switchAccountView, loginNowView;
    /**
     * Null until showAccount accepts an account; startLogin and QuickLoginCallback both depend on
     * it.
     */
    LoginAccount userInfo;
    /**
     * Read by QuickLoginCallback, which ignores replies once this is true.
     */
    boolean cancelled;
    /**
     * Set when a request is sent, so a later tap on the log-in button cannot send a second one.
     */
    private boolean requesting;

    public QuickLoginView(QuickLoginListener host, Context context) {
        super(context);
        listener = host;
    }

    final void startLogin() {
        // The handler path calls this without checking requesting, but onClick removes message 1
        // first, so a tap before the 2 s mark and the delayed message never both send.
        requesting = true;
        ApiRequests.login(userInfo.name, userInfo.password, new QuickLoginCallback(this));
    }

    public final void cancelLogin() {
        // Removing message 1 stops a pending automatic login; a request already sent is not
        // recalled, and only its reply is ignored through cancelled.
        handler.removeMessages(1);
        cancelled = true;
        loadingIcon.clearAnimation();
        listener.onQuickLoginCancelled();
    }

    @Override
    protected final void initViews(Context context) {
        setBackgroundDrawable(CoreUtils.createRoundRectDrawable(0xe0ffffff, this.scale(5)));

        LinearLayout progressLayout = new LinearLayout(context);
        progressLayout.setOrientation(LinearLayout.HORIZONTAL);
        progressLayout.setGravity(Gravity.CENTER_VERTICAL);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params.topMargin = this.scale(10);
        addView(progressLayout, params);

        loadingIcon = new ImageView(context);
        loadingIcon.setScaleType(ImageView.ScaleType.FIT_XY);
        loadingIcon.setImageBitmap(IconLoader.getBitmap("loading"));
        // The spinner and the loading text sit in one horizontal row centered at the top.
        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(this.scale(65), this.scale(65));
        progressLayout.addView(loadingIcon, params1);

        loadingText = new TextView(context);
        loadingText.setTextColor(Color.BLACK);
        loadingText.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.scale(30));
        loadingText.setText("正在登录");
        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params2.leftMargin = this.scale(10);
        progressLayout.addView(loadingText, params2);

        welcomeText = new TextView(context);
        // The id lets the divider and the button row be placed below this text.
        welcomeText.setId(4642);
        welcomeText.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.scale(30));
        welcomeText.setTextColor(0xFFFF6905);
        welcomeText.setText(",欢迎回来");
        params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params.topMargin = this.scale(80);
        addView(welcomeText, params);

        View divider = new View(context);
        divider.setBackgroundColor(0xffe5e5e5);
        params = new LayoutParams(LayoutParams.MATCH_PARENT, this.scale(1));
        params.addRule(RelativeLayout.BELOW, welcomeText.getId());
        params.topMargin = this.scale(10);
        addView(divider, params);

        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        params = new LayoutParams(LayoutParams.MATCH_PARENT, this.scale(80));
        params.addRule(RelativeLayout.BELOW, welcomeText.getId());
        params.topMargin = this.scale(11);
        addView(layout, params);

        divider = new View(context);
        divider.setBackgroundColor(0xffe5e5e5);
        // A 1-unit vertical line, centered and as tall as the button row, separates the row's two
        // halves.
        params = new LayoutParams(this.scale(1), this.scale(80));
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params.addRule(RelativeLayout.BELOW, welcomeText.getId());
        params.topMargin = this.scale(11);
        addView(divider, params);

        switchAccountView = new TextView(context);
        switchAccountView.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.scale(32));
        switchAccountView.setTextColor(Color.BLACK);
        switchAccountView.setText("切换账号");
        switchAccountView.setGravity(Gravity.CENTER);

        // Zero width with weight 1 on both buttons splits the row into equal halves.
        params2 = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT);
        params2.weight = 1;
        layout.addView(switchAccountView, params2);

        loginNowView = new TextView(context);
        loginNowView.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.scale(32));
        loginNowView.setTextColor(0xFFFF6905);
        loginNowView.setText("立即进入");
        loginNowView.setGravity(Gravity.CENTER);
        loginNowView.setBackgroundDrawable(CoreUtils.createPressedSelector(Color.TRANSPARENT, 0xFFf5f5f5));

        params2 = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT);
        params2.weight = 1;
        layout.addView(loginNowView, params2);
    }

    public final void showAccount(LoginAccount info) {
        // An account without a name or password cannot log in, so it is cancelled at once and the
        // listener gets onQuickLoginCancelled.
        if (CoreUtils.isEmpty(info.name) || CoreUtils.isEmpty(info.password)) {
            cancelLogin();
        } else {
            this.userInfo = info;
            Message message = handler.obtainMessage();
            message.what = 1;
            // During the 2000 ms before message 1 fires, switching account still cancels and the
            // log-in button still skips the wait.
            handler.sendMessageDelayed(message, 2000);

            // For a name of abc this reads abc,欢迎回来; the default text set in initViews has no
            // name.
            welcomeText.setText(info.name + ",欢迎回来");
        }
    }

    @Override
    protected final void initData(Context context) {
        // 0 to 359 degrees, repeated forever over 1000 ms, gives one turn per second. 359
        // rather than 360 avoids drawing the same frame twice at the restart.
        Animation anim = new RotateAnimation(0, 359, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
        anim.setInterpolator(new LinearInterpolator());
        anim.setRepeatCount(Animation.INFINITE);
        anim.setRepeatMode(Animation.RESTART);
        anim.setDuration(1000);
        this.loadingIcon.startAnimation(anim);
    }

    @Override
    protected final void initListeners() {
        switchAccountView.setOnClickListener(this);
        loginNowView.setOnClickListener(this);
    }

    @Override
    public final void onClick(View v) {
        if (v == switchAccountView) {
            cancelLogin();
        } else if (v == loginNowView) {
            handler.removeMessages(1);
            if (!requesting)
                startLogin();
        }
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // Back on key down cancels and is consumed; other keys and back key-up return false.
            cancelLogin();
            return true;
        }
        return false;
    }
}
