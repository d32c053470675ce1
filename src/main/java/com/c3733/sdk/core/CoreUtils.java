package com.c3733.sdk.core;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.c3733.sdk.SDKActivity;
import com.c3733.sdk.core.net.ServerConfig;
import com.c3733.sdk.core.ui.login.QuickLoginListener;
import com.c3733.sdk.core.util.ContextHolder;
import com.c3733.sdk.core.util.IconLoader;
import com.c3733.sdk.core.util.Logger;
import com.c3733.sdk.core.util.ToastUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Static helpers of the SDK: sizes, checks, drawables, view factories and a few actions. Several
 * names build the same thing; each such name hands on to the one method that does the work.
 */
public final class CoreUtils {

    private CoreUtils() {
    }

    // ---- Screen and sizes ----

    private static DisplayMetrics metrics() {
        return ContextHolder.get().getResources().getDisplayMetrics();
    }

    public static int getScreenWidth() {
        return metrics().widthPixels;
    }

    public static int getScreenHeight() {
        return metrics().heightPixels;
    }

    /**
     * Design units to px: the layouts are drawn for a short screen side of 750, so 750 units are
     * the short side of this screen. For example, on 1080 x 1920, scale(90) = 130.
     */
    public static int scale(int value) {
        DisplayMetrics dm = metrics();
        return Math.round(value * Math.min(dm.widthPixels, dm.heightPixels) / 750f);
    }

    public static int scaleSize(int value) {
        return scale(value);
    }

    public static int dip2px(float value) {
        return scale(Math.round(value));
    }

    /**
     * Width of a page pushed over the pay centre, at most the screen width.
     */
    public static int dialogWidth() {
        return Math.min(getScreenWidth(), scale(690));
    }

    /**
     * Height of a page pushed over the pay centre, at most the screen height.
     */
    public static int dialogHeight() {
        return Math.min(getScreenHeight(), scale(900));
    }

    // ---- Text checks and values ----

    public static boolean isEmpty(String text) {
        return TextUtils.isEmpty(text);
    }

    /**
     * A mainland mobile number: 11 digits starting with 13 to 19.
     */
    public static boolean isPhoneNumber(String phone) {
        return phone != null && phone.matches("1[3-9]\\d{9}");
    }

    /**
     * A password is accepted when it holds more than blanks.
     */
    public static boolean isValidPassword(String password) {
        return password != null && password.trim().length() > 0;
    }

    /**
     * Lower-case hex MD5 of the UTF-8 text.
     */
    public static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder builder = new StringBuilder();
            for (byte b : digest) {
                builder.append(String.format("%02x", b & 0xFF));
            }
            return builder.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    public static String formatDate(long millis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.US).format(new Date(millis));
    }

    /**
     * The CPS part of an agent id written as "agent_cps", or "" when the id has none.
     */
    public static String getCpsChannel(String agentId) {
        int index = agentId == null ? -1 : agentId.indexOf('_');
        return index < 0 ? "" : agentId.substring(index + 1);
    }

    /**
     * The game's name (the app label), stored with a saved account to show where it last logged in.
     */
    public static String getGameName(Context context) {
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    public static double distance(PointF a, PointF b) {
        return Math.hypot(a.x - b.x, a.y - b.y);
    }

    // ---- Drawables ----

    public static Drawable createColorDrawable(int color) {
        return new ColorDrawable(color);
    }

    /**
     * A filled rectangle with every corner rounded by radius px.
     */
    public static GradientDrawable createRoundDrawable(int color, float radius) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setCornerRadius(radius);
        return drawable;
    }

    public static GradientDrawable createRoundedBackground(int color, int radius) {
        return createRoundDrawable(color, radius);
    }

    public static GradientDrawable createRoundRect(int color, float radius) {
        return createRoundDrawable(color, radius);
    }

    public static GradientDrawable createRoundRectDrawable(int color, float radius) {
        return createRoundDrawable(color, radius);
    }

    public static GradientDrawable createShapeDrawable(int color, float radius) {
        return createRoundDrawable(color, radius);
    }

    /**
     * A rounded rectangle with an outline of strokeWidth px; 0 draws no outline.
     */
    public static GradientDrawable createStrokeDrawable(int fillColor, int radius, int strokeWidth, int strokeColor) {
        GradientDrawable drawable = createRoundDrawable(fillColor, radius);
        if (strokeWidth > 0) {
            drawable.setStroke(strokeWidth, strokeColor);
        }
        return drawable;
    }

    public static GradientDrawable createStrokedDrawable(int fillColor, int radius, int strokeWidth, int strokeColor) {
        return createStrokeDrawable(fillColor, radius, strokeWidth, strokeColor);
    }

    public static GradientDrawable createStrokedRect(int fillColor, int radius, int strokeWidth, int strokeColor) {
        return createStrokeDrawable(fillColor, radius, strokeWidth, strokeColor);
    }

    public static GradientDrawable createBorderedBackground(int fillColor, int radius, int strokeWidth, int strokeColor) {
        return createStrokeDrawable(fillColor, radius, strokeWidth, strokeColor);
    }

    public static GradientDrawable createShape(int fillColor, int radius, int strokeWidth, int strokeColor) {
        return createStrokeDrawable(fillColor, radius, strokeWidth, strokeColor);
    }

    public static GradientDrawable createShapeDrawable(int fillColor, int radius, int strokeWidth, int strokeColor) {
        return createStrokeDrawable(fillColor, radius, strokeWidth, strokeColor);
    }

    /**
     * A rectangle with its own radius per corner, clockwise from the top left, and an outline of
     * strokeWidth px (0 draws none).
     */
    public static GradientDrawable createRoundDrawable(int fillColor, int topLeft, int topRight, int bottomRight,
                                                       int bottomLeft, int strokeWidth, int strokeColor) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(fillColor);
        drawable.setCornerRadii(new float[]{topLeft, topLeft, topRight, topRight,
                bottomRight, bottomRight, bottomLeft, bottomLeft});
        if (strokeWidth > 0) {
            drawable.setStroke(strokeWidth, strokeColor);
        }
        return drawable;
    }

    /**
     * Per-corner radii given left side first: (color, 10, 0, 10, 0) rounds the top corners, as
     * for a dialog title; (color, 0, 10, 0, 10) the bottom ones.
     */
    public static GradientDrawable createRoundDrawable(int color, int topLeft, int bottomLeft, int topRight,
                                                       int bottomRight) {
        return createRoundDrawable(color, topLeft, topRight, bottomRight, bottomLeft, 0, 0);
    }

    /**
     * A rounded button background: a white body outlined in outlineColor, filled with pressedColor
     * while pressed.
     */
    public static Drawable createSelectorDrawable(int outlineColor, int pressedColor, int radius) {
        return createFilledSelector(createStrokeDrawable(Color.WHITE, radius, scale(2), outlineColor), pressedColor, radius);
    }

    /**
     * A rounded background that shows pressedColor while pressed and normal otherwise.
     */
    private static Drawable createFilledSelector(Drawable normal, int pressedColor, int radius) {
        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(new int[]{android.R.attr.state_pressed}, createRoundDrawable(pressedColor, radius));
        drawable.addState(new int[0], normal);
        return drawable;
    }

    /**
     * A list selector: pressedColor while pressed, transparent otherwise.
     */
    public static Drawable createSelectorDrawable(int pressedColor) {
        return createPressedSelector(Color.TRANSPARENT, pressedColor);
    }

    public static Drawable createPressedSelector(int normalColor, int pressedColor) {
        return createFilledSelector(createRoundDrawable(normalColor, 0), pressedColor, 0);
    }

    public static Drawable createGradientBackground(int normalColor, int pressedColor) {
        return createPressedSelector(normalColor, pressedColor);
    }

    public static Drawable createButtonDrawable(int normalColor, int pressedColor) {
        return createPressedSelector(normalColor, pressedColor);
    }

    public static Drawable createButtonBackground(int normalColor, int pressedColor) {
        return createPressedSelector(normalColor, pressedColor);
    }

    public static Drawable createSolidBackground(int normalColor, int pressedColor) {
        return createPressedSelector(normalColor, pressedColor);
    }

    public static Drawable createStateDrawable(int normalColor, int pressedColor) {
        return createPressedSelector(normalColor, pressedColor);
    }

    public static ColorStateList createColorStateList(int pressedColor, int selectedColor, int normalColor) {
        return new ColorStateList(
                new int[][]{{android.R.attr.state_pressed}, {android.R.attr.state_selected}, {}},
                new int[]{pressedColor, selectedColor, normalColor});
    }

    /**
     * Colours the drawable's shape with color, keeping its transparency.
     */
    public static void tint(Drawable drawable, int color) {
        drawable.mutate().setColorFilter(color, PorterDuff.Mode.SRC_IN);
    }

    public static void tintDrawable(Drawable drawable, int color) {
        tint(drawable, color);
    }

    // ---- Views ----

    /**
     * A TextView with a text size in px; it gets a generated id, so layout rules can refer to it.
     */
    public static TextView createTextView(Context context, String text, int color, int gravity, boolean bold,
                                          float size) {
        TextView view = new TextView(context);
        view.setId(View.generateViewId());
        view.setText(text);
        view.setTextColor(color);
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        view.setGravity(gravity);
        if (bold) {
            view.setTypeface(Typeface.DEFAULT_BOLD);
        }
        return view;
    }

    public static TextView createTextView(Context context, String text, int color, float size) {
        return createTextView(context, text, color, Gravity.CENTER, false, size);
    }

    public static TextView createScaledTextView(Context context, String text, int color, int size) {
        return createTextView(context, text, color, size);
    }

    public static TextView createScaledTextView(Context context, String text, int color, int gravity, int size) {
        return createTextView(context, text, color, gravity, false, size);
    }

    public static TextView createScaledTextView(Context context, String text, int color, int gravity, boolean bold,
                                                int size) {
        return createTextView(context, text, color, gravity, bold, size);
    }

    public static TextView createStyledTextView(Context context, String text, int color, int gravity, boolean bold,
                                                int size) {
        return createTextView(context, text, color, gravity, bold, size);
    }

    /**
     * An orange button with white text.
     */
    public static Button createButton(Context context, String text) {
        Button button = new Button(context);
        button.setId(View.generateViewId());
        button.setText(text);
        button.setTextColor(Color.WHITE);
        button.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(26));
        button.setPadding(0, 0, 0, 0);
        button.setBackgroundDrawable(createFilledSelector(createRoundDrawable(0xFFFF6905, scale(5)), 0xFFFF4900, scale(5)));
        return button;
    }

    /**
     * An ImageView showing the named SDK image (see IconLoader).
     */
    public static ImageView createImageView(Context context, String name) {
        ImageView view = new ImageView(context);
        view.setId(View.generateViewId());
        view.setImageBitmap(IconLoader.getBitmap(name));
        return view;
    }

    /**
     * A single-line input on a rounded background of fillColor with a 1-unit strokeColor outline.
     */
    public static EditText createEditText(Context context, String hint, int fillColor, int strokeColor, int radius) {
        EditText editText = new EditText(context);
        editText.setId(View.generateViewId());
        editText.setSingleLine();
        editText.setHint(hint);
        editText.setTextColor(0xFF333333);
        editText.setHintTextColor(0xFF999999);
        editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(28));
        editText.setGravity(Gravity.CENTER_VERTICAL);
        editText.setPadding(scale(20), 0, scale(20), 0);
        editText.setBackgroundDrawable(createStrokeDrawable(fillColor, radius, scale(1), strokeColor));
        return editText;
    }

    public static EditText createEditText(Context context, String hint, int fillColor, int strokeColor) {
        return createEditText(context, hint, fillColor, strokeColor, 0);
    }

    /**
     * A horizontal bar from 0 to 100, progressColor over backgroundColor, both rounded by radius.
     */
    public static ProgressBar createProgressBar(Context context, int backgroundColor, int progressColor, int radius) {
        ProgressBar bar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        LayerDrawable layers = new LayerDrawable(new Drawable[]{
                createRoundDrawable(backgroundColor, radius),
                new ClipDrawable(createRoundDrawable(progressColor, radius), Gravity.LEFT, ClipDrawable.HORIZONTAL)});
        layers.setId(0, android.R.id.background);
        layers.setId(1, android.R.id.progress);
        bar.setProgressDrawable(layers);
        bar.setMax(100);
        return bar;
    }

    // ---- Actions ----

    /**
     * Shakes the view sideways, to point at an input error.
     */
    public static void shake(View view) {
        TranslateAnimation animation = new TranslateAnimation(0, scale(10), 0, 0);
        animation.setInterpolator(new CycleInterpolator(4));
        animation.setDuration(500);
        view.startAnimation(animation);
    }

    /**
     * Opens the QQ group's card in the QQ app; without QQ a toast says so.
     */
    public static void joinQQGroup(Context context, String group) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(
                "mqqapi://card/show_pslcard?src_type=internal&version=1&card_type=group&source=qrcode&uin=" + group));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtils.show("请先安装手机QQ");
        }
    }

    /**
     * Opens the platform's website (the server's web address) in the browser.
     */
    public static void openWebsite() {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(ServerConfig.getSlaveUrl()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            ContextHolder.get().startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtils.show("未找到浏览器");
        }
    }

    /**
     * Draws the login screen (the listener is the LoginDialog view) into a PNG in the app's
     * pictures folder, or its files folder when there is no external storage. Returns the file,
     * or null when the view has no size yet or the file cannot be written.
     */
    public static File saveScreenshot(QuickLoginListener listener) {
        View view = (View) listener;
        if (view.getWidth() <= 0 || view.getHeight() <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        Context context = view.getContext();
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = context.getFilesDir();
        }
        File file = new File(dir, "account_" + System.currentTimeMillis() + ".png");
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            return file;
        } catch (IOException e) {
            Logger.error(e);
            return null;
        }
    }

    /**
     * Starts the SDK's host Activity, which runs the given ProxyActivity screen.
     */
    public static void startActivity(Activity activity, Class<?> proxyClass) {
        Intent intent = new Intent(activity, SDKActivity.class);
        intent.putExtra("proxy_class", proxyClass.getName());
        activity.startActivity(intent);
    }
}
