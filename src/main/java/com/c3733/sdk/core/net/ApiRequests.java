/*
 * Turns each SDK action into a form POST to the master server. A public method names the path and
 * its fields. post adds the shared identity fields and queues the send on a two-thread pool. send
 * performs the HTTP exchange and posts the outcome back to the main looper. The executor and the
 * device context are static state shared by every request. Device ids are sent only after
 * attachContext, and post calls prepare itself, so sending needs no particular call order. Because
 * two threads run requests, replies can arrive in a different order than the requests were made.
 */
package com.c3733.sdk.core.net;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import com.c3733.sdk.core.CoreApi;
import com.c3733.sdk.core.data.ConfigManager;
import com.c3733.sdk.core.model.LoginAccount;
import com.c3733.sdk.core.model.SdkConfig;
import com.c3733.sdk.core.util.Logger;
import com.c3733.sdk.params.PayParams;

import org.json.JSONException;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The requests to the master server (ServerConfig.getMasterUrl()). Each is an HTTP form POST run
 * on a small background executor; the callback is always called on the main thread. Every request
 * carries appId, clientId and agentId, and while a player is logged in also uid.
 */
public final class ApiRequests {
    /**
     * Created lazily by prepare and never shut down, so its two threads live as long as the
     * process.
     */
    private static ExecutorService executor;
    /**
     * Application context the requests take device info from, set once init has completed.
     */
    private static Context context;

    private ApiRequests() {
    }

    /**
     * Readies the executor. The init request, which comes before this call, readies it itself.
     */
    public static synchronized void prepare() {
        // synchronized keeps two requests made at the same moment from each building a pool.
        if (executor == null) {
            executor = Executors.newFixedThreadPool(2);
        }
    }

    /**
     * Keeps the application context of the game's activity; requests then also send its Android
     * id as deviceId.
     */
    public static void attachContext(Context ctx) {
        // Keeps the application context rather than the Activity, so the static field does not
        // hold a closed screen; passing null clears it and stops deviceId being sent.
        context = ctx == null ? null : ctx.getApplicationContext();
    }

    /**
     * A reply with code other than 1 is reported to onFailure with its code and message. A
     * success reply is first loaded into the SDK's settings by ConfigManager.
     */
    public static void requestInit(final ApiCallback callback) {
        post("/sdk/init", new ApiCallback() {
            @Override
            public void onSuccess(ApiResponse response) {
                // A parsed reply with a code other than 1 becomes a failure here, so callers of
                // requestInit never get an unsuccessful reply in onSuccess.
                if (!response.isSuccess()) {
                    callback.onFailure(response.code, response.getMessage());
                    return;
                }
                // Settings are loaded before the caller is told, so the caller's onSuccess already
                // sees them.
                ConfigManager.getInstance().load(response);
                callback.onSuccess(response);
            }

            @Override
            public void onFailure(int code, String message) {
                callback.onFailure(code, message);
            }
        });
    }

    public static void login(String username, String password, ApiCallback callback) {
        // The form sent is appId, clientId and agentId (plus uid and deviceId when known), then
        // username and then password, each URL-encoded.
        post("/user/login", callback, "username", username, "password", password);
    }

    public static void registerNew(String username, String password, ApiCallback callback) {
        post("/user/register", callback, "username", username, "password", password);
    }

    /**
     * Asks the server for a free generated username (data "a").
     */
    public static void registerOne(ApiCallback callback) {
        post("/user/register_one", callback);
    }

    public static void registerByPhone(String phone, String password, String code, ApiCallback callback) {
        post("/user/register_phone", callback, "phone", phone, "code", code, "password", password);
    }

    /**
     * type: "1" register, "4" reset password, "5" bind phone, "6" unbind phone.
     */
    public static void sendSmsCode(String phone, String type, ApiCallback callback) {
        post("/sms/send", callback, "phone", phone, "type", type);
    }

    public static void resetPassword(String phone, String code, String password, ApiCallback callback) {
        post("/user/reset_password", callback, "phone", phone, "code", code, "password", password);
    }

    public static void bindPhone(String phone, String code, ApiCallback callback) {
        post("/user/bind_phone", callback, "phone", phone, "code", code);
    }

    public static void unbindPhone(String phone, String code, ApiCallback callback) {
        post("/user/unbind_phone", callback, "phone", phone, "code", code);
    }

    public static void changePassword(String oldPwd, String newPwd, ApiCallback callback) {
        post("/user/change_password", callback, "oldPassword", oldPwd, "password", newPwd);
    }

    /**
     * The logged-in player's sub-accounts (data "list").
     */
    public static void getMyList(ApiCallback callback) {
        post("/xh/list", callback);
    }

    public static void createSmallAccount(String nickname, ApiCallback callback) {
        post("/xh/create", callback, "nickname", nickname);
    }

    public static void changeSmallAccountNickname(String id, String nickname, ApiCallback callback) {
        post("/xh/rename", callback, "id", id, "nickname", nickname);
    }

    public static void createOrder(PayParams params, ApiCallback callback) {
        // A null productdesc or attach is left out of the form rather than sent empty.
        post("/pay/create", callback, "amount", String.valueOf(params.amount), "productname",
                params.productname, "productdesc", params.productdesc, "attach", params.attach);
    }

    /**
     * data "a".status is "2" once the order is paid.
     */
    public static void queryOrder(PayParams params, ApiCallback callback) {
        post("/pay/query", callback, "order_id", params.order_id);
    }

    /**
     * The logged-in player's orders, newest first (data "list": order_id, productname, amount,
     * paid).
     */
    public static void getPayHistory(ApiCallback callback) {
        // The only path here that comes from Endpoints; the other paths are written inline.
        post(Endpoints.PAY_HISTORY, callback);
    }

    public static void getPaySign(PayParams params, ApiCallback callback) {
        post("/pay/sign", callback, "order_id", params.order_id, "pay_type", params.pay_type);
    }

    public static void getGiftList(ApiCallback callback) {
        post("/gift/list", callback);
    }

    public static void claimGift(String classId, ApiCallback callback) {
        post("/gift/claim", callback, "classId", classId);
    }

    public static void getNewsList(ApiCallback callback) {
        post("/news/list", callback);
    }

    /**
     * Builds the form (pairs of name and value; null values are left out) with the common fields
     * on the calling thread, then sends it on the executor.
     */
    private static void post(String path, final ApiCallback callback, String... pairs) {
        Logger.debug("request", path);
        SdkConfig config = SdkConfig.getInstance();
        // uid comes from the current login, so the same call sends uid after a login and leaves it
        // out before one.
        LoginAccount user = CoreApi.getUserInfo();
        final StringBuilder form = new StringBuilder();
        append(form, "appId", config.appId);
        append(form, "clientId", config.clientId);
        append(form, "agentId", config.agentId);
        if (user != null) {
            append(form, "uid", user.id);
        }
        // ANDROID_ID is read on the calling thread for every request; a null result is skipped by
        // append.
        if (context != null) {
            append(form, "deviceId", Settings.Secure.getString(context.getContentResolver(),
                    Settings.Secure.ANDROID_ID));
        }
        // Reads the pairs two at a time, and a trailing name with no value is ignored: four
        // strings give two fields, and five still give two.
        for (int i = 0; i + 1 < pairs.length; i += 2) {
            append(form, pairs[i], pairs[i + 1]);
        }
        // The URL is fixed at this point, so a later server switch does not redirect this request;
        // reading it also updates PayNotifyUrls.
        final String url = ServerConfig.getMasterUrl() + path;
        // Makes sure the pool exists even when prepare was never called first.
        prepare();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                send(url, form.toString(), callback);
            }
        });
    }

    private static void append(StringBuilder form, String name, String value) {
        // Skipping null keeps a missing value out of the form instead of failing inside
        // URLEncoder.
        if (value == null) {
            return;
        }
        try {
            // The separator goes only between fields, so the first field has no leading &.
            if (form.length() > 0) {
                form.append('&');
            }
            form.append(name).append('=').append(URLEncoder.encode(value, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            // Every Java platform must support UTF-8, so this is not expected to run; it is
            // rethrown unchecked so callers need not handle the checked exception.
            throw new IllegalStateException(e);
        }
    }

    /**
     * Runs on the executor. Transport errors report -1, other statuses than 200 report the status.
     */
    private static void send(String url, String form, final ApiCallback callback) {
        // Stays -1 unless a status other than 200 was received, so transport and parse errors both
        // report -1.
        int code = -1;
        String message;
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            // Timeouts are in milliseconds: 10 s to connect and 15 s for each read.
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(15000);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            OutputStream out = conn.getOutputStream();
            // The whole form is written and the stream closed before the status is read.
            out.write(form.getBytes("UTF-8"));
            out.close();
            int status = conn.getResponseCode();
            if (status == HttpURLConnection.HTTP_OK) {
                InputStream in = conn.getInputStream();
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                // Copies the whole body in chunks of up to 4096 bytes until the end of the stream.
                for (int n; (n = in.read(buffer)) != -1; ) {
                    body.write(buffer, 0, n);
                }
                in.close();
                conn.disconnect();
                // Parsing runs here on the background thread; a body that is not JSON or has no
                // code throws JSONException and becomes the "数据异常" failure.
                final ApiResponse response = new ApiResponse(body.toString("UTF-8"));
                onMain(new Runnable() {
                    @Override
                    public void run() {
                        callback.onSuccess(response);
                    }
                });
                // Returning here keeps a success from also falling through to the failure report
                // below.
                return;
            }
            conn.disconnect();
            code = status;
            message = "服务器错误(" + status + ")";
        } catch (JSONException e) {
            message = "数据异常";
        } catch (Exception e) {
            message = "网络连接失败，请检查网络";
        }
        // Copied into finals because the main-thread runnable can only capture effectively final
        // values.
        final int failCode = code;
        final String failMessage = message;
        onMain(new Runnable() {
            @Override
            public void run() {
                Logger.warn("request failed", failCode + " " + failMessage);
                callback.onFailure(failCode, failMessage);
            }
        });
    }

    private static void onMain(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }
}
