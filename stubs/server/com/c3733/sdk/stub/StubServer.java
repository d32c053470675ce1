// A plain stand-in for the SDK's server (accounts, SMS codes, sub-accounts, orders, gifts, news), for tests and the example only.
package com.c3733.sdk.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

/**
 * An HTTP server on 127.0.0.1 that answers the SDK's requests (form POSTs) in the reply shape
 * {"code": 1 success | 0 refused, "msg": ..., "data": {...}}, keeping everything in memory. A
 * request is made by a player through its "uid". SMS codes are
 * printed to stdout; orders stay unpaid until markPaid. The public fields set the init reply.
 */
public final class StubServer implements HttpHandler {
    public volatile int bindPhoneMode;
    public volatile boolean showTool;
    public volatile boolean mainLogin = true;
    public volatile double discount;
    public volatile String discountLabel = "";
    /**
     * While set, a new order carries the address of its pay page ("url"), which the SDK opens.
     */
    public volatile boolean payPage;
    /**
     * The activity notice of the init reply; null sends none.
     */
    public volatile String activityContent;
    /**
     * The gift list every player sees; a test may clear it or add to it.
     */
    public final List<Gift> gifts = new ArrayList<Gift>();
    /**
     * The news list, entries as sent ({title, titlePic, titleUrl, className, tagColor, newsTime}).
     */
    public final List<JSONObject> news = new ArrayList<JSONObject>();

    private final HttpServer server;
    private final Random random = new Random();
    private final Map<String, User> usersByName = new HashMap<String, User>();
    private final Map<String, User> usersById = new HashMap<String, User>();
    private final Set<String> generatedNames = new HashSet<String>();
    private final Map<String, String> smsCodes = new HashMap<String, String>();
    private final Map<String, String> smsTypes = new HashMap<String, String>();
    private final Map<String, Order> orders = new LinkedHashMap<String, Order>();
    private final Map<String, String> cardPasses = new HashMap<String, String>();
    private final String payKey = Long.toHexString(new Random().nextLong());
    private String refuseInitMessage;
    private int nextId = 10001;

    /**
     * A gift class; remain (percent left) is worked out from total and claimed.
     */
    public static final class Gift {
        public final String classId, cardBody, cardText, cardUsage, qqGroup;
        public final int total;
        public int claimed;

        public Gift(String classId, String cardBody, String cardText, String cardUsage, String qqGroup, int total) {
            this.classId = classId;
            this.cardBody = cardBody;
            this.cardText = cardText;
            this.cardUsage = cardUsage;
            this.qqGroup = qqGroup;
            this.total = total;
        }
    }

    private static final class User {
        String id, name, password, altPassword, phone, remark, birthday = "";
        final List<JSONObject> subs = new ArrayList<JSONObject>();
    }

    private static final class Order {
        User user;
        String productname;
        double amount;
        boolean paid;
    }

    /**
     * Thrown by a handler to refuse a request with code 0 and the message.
     */
    private static final class Refused extends Exception {
        Refused(String message) {
            super(message);
        }
    }

    private StubServer() throws IOException {
        this.server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        this.server.createContext("/", this);
        this.gifts.add(new Gift("1", "新手礼包", "金币x1000，强化石x10", "在游戏设置-兑换码中输入礼包码", "", 100));
        this.gifts.add(new Gift("22", "首充礼包", "钻石x100", "在游戏设置-兑换码中输入礼包码", "", 20));
        this.gifts.add(new Gift("3", "玩家群礼包", "加群领取", "加入QQ群后找管理员领取", "123456789", 50));
        int now = (int) (System.currentTimeMillis() / 1000);
        try {
            this.news.add(new JSONObject().put("title", "新服开启，登录送好礼").put("titlePic", "")
                    .put("titleUrl", url() + "/news/1").put("className", "公告").put("tagColor", "")
                    .put("newsTime", now));
            this.news.add(new JSONObject().put("title", "周末双倍经验活动").put("titlePic", "")
                    .put("titleUrl", url() + "/news/2").put("className", "活动").put("tagColor", "#3399ff")
                    .put("newsTime", now - 86400));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Starts a server on a free port of 127.0.0.1.
     */
    public static StubServer start() {
        try {
            StubServer stub = new StubServer();
            stub.server.start();
            return stub;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public String url() {
        return "http://127.0.0.1:" + this.server.getAddress().getPort();
    }

    public void stop() {
        this.server.stop(0);
    }

    /**
     * While msg is not null, init is refused with it.
     */
    public synchronized void refuseInit(String msg) {
        this.refuseInitMessage = msg;
    }

    public synchronized void markPaid(String orderId) {
        Order order = this.orders.get(orderId);
        if (order == null) {
            throw new IllegalArgumentException("no order " + orderId);
        }
        order.paid = true;
    }

    /**
     * Gives the named player a real-name record, sent as "birthday" in its login replies.
     */
    public synchronized void setBirthday(String name, String birthday) {
        this.usersByName.get(name).birthday = birthday;
    }

    /**
     * The code last "sent" to phone that is still unused, or null.
     */
    public synchronized String lastSmsCode(String phone) {
        return this.smsCodes.get(phone);
    }

    @Override
    public synchronized void handle(HttpExchange exchange) throws IOException {
        JSONObject reply = new JSONObject();
        int status = 200;
        try {
            Map<String, String> p = readForm(exchange.getRequestBody());
            JSONObject data = new JSONObject();
            try {
                String path = exchange.getRequestURI().getPath();
                switch (path) {
                    case "/sdk/init": init(data); break;
                    case "/user/login": login(p, data); break;
                    case "/user/register": register(p, data); break;
                    case "/user/register_one": registerOne(data); break;
                    case "/user/register_phone": registerPhone(p, data); break;
                    case "/sms/send": sendSms(p); break;
                    case "/user/reset_password": resetPassword(p); break;
                    case "/user/bind_phone": bindPhone(p); break;
                    case "/user/unbind_phone": unbindPhone(p); break;
                    case "/user/change_password": changePassword(p); break;
                    case "/xh/list": data.put("list", new JSONArray(user(p).subs)); break;
                    case "/xh/create": createSub(user(p), p.get("nickname")); break;
                    case "/xh/rename": renameSub(p); break;
                    case "/pay/create": createOrder(p, data); break;
                    case "/pay/query": data.put("a", new JSONObject().put("status", order(p).paid ? "2" : "1")); break;
                    case "/pay/sign": order(p); data.put("b", this.payKey); break;
                    case "/pay/history": payHistory(user(p), data); break;
                    case "/gift/list": giftList(p, data); break;
                    case "/gift/claim": claimGift(p, data); break;
                    case "/news/list": data.put("list", new JSONArray(this.news)); break;
                    default: status = 404;
                }
                reply.put("code", 1).put("msg", "成功").put("data", data);
            } catch (Refused e) {
                reply.put("code", 0).put("msg", e.getMessage()).put("data", data);
            }
        } catch (JSONException e) {
            status = 500;
        }
        byte[] body = reply.toString().getBytes("UTF-8");
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, status == 200 ? body.length : -1);
        if (status == 200) {
            OutputStream out = exchange.getResponseBody();
            out.write(body);
            out.close();
        }
        exchange.close();
    }

    private void init(JSONObject data) throws JSONException, Refused {
        if (this.refuseInitMessage != null) {
            throw new Refused(this.refuseInitMessage);
        }
        data.put("bindPhoneMode", this.bindPhoneMode).put("showTool", this.showTool).put("mainLogin", this.mainLogin)
                .put("discount", this.discount).put("discountLabel", this.discountLabel)
                .put("activity", this.activityContent == null ? JSONObject.NULL
                        : new JSONObject().put("content", this.activityContent));
    }

    /**
     * The name may also be the account's bound phone number.
     */
    private void login(Map<String, String> p, JSONObject data) throws JSONException, Refused {
        User user = findUser(p.get("username"));
        if (user == null) {
            throw new Refused("用户不存在");
        }
        if (!user.password.equals(p.get("password"))) {
            throw new Refused("密码错误");
        }
        accountReply(user, data).put("c", user.phone == null ? 0 : 1).put("birthday", user.birthday);
    }

    /**
     * A name handed out by register_one makes a one-key account (remark "1").
     */
    private void register(Map<String, String> p, JSONObject data) throws JSONException, Refused {
        String name = p.get("username");
        if (name == null || name.isEmpty()) {
            throw new Refused("用户名不能为空");
        }
        if (findUser(name) != null) {
            throw new Refused("用户名已存在");
        }
        accountReply(newUser(name, p.get("password"), null, this.generatedNames.contains(name) ? "1" : "0"), data);
        this.generatedNames.remove(name);
    }

    private void registerOne(JSONObject data) throws JSONException {
        String name;
        do {
            name = "u" + (10000000 + this.random.nextInt(90000000));
        } while (findUser(name) != null || this.generatedNames.contains(name));
        this.generatedNames.add(name);
        data.put("a", name);
    }

    private void registerPhone(Map<String, String> p, JSONObject data) throws JSONException, Refused {
        String phone = p.get("phone");
        checkCode(phone, "1", p.get("code"));
        if (findUser(phone) != null) {
            throw new Refused("该手机号已注册");
        }
        accountReply(newUser(phone, p.get("password"), phone, "0"), data);
    }

    private void sendSms(Map<String, String> p) throws Refused {
        String phone = p.get("phone");
        String type = p.get("type");
        if (phone == null || !phone.matches("1\\d{10}")) {
            throw new Refused("手机号码格式错误");
        }
        if ("1".equals(type) && findUser(phone) != null) {
            throw new Refused("该手机号已注册");
        }
        if ("4".equals(type) && findUser(phone) == null) {
            throw new Refused("该手机号未注册");
        }
        String code = String.valueOf(100000 + this.random.nextInt(900000));
        this.smsCodes.put(phone, code);
        this.smsTypes.put(phone, type);
        System.out.println("[stub-server] SMS code for " + phone + ": " + code);
    }

    private void resetPassword(Map<String, String> p) throws Refused {
        String phone = p.get("phone");
        checkCode(phone, "4", p.get("code"));
        User user = findUser(phone);
        if (user == null) {
            throw new Refused("该手机号未注册");
        }
        user.password = p.get("password");
    }

    private void bindPhone(Map<String, String> p) throws Refused {
        User user = user(p);
        String phone = p.get("phone");
        checkCode(phone, "5", p.get("code"));
        if (findUser(phone) != null) {
            throw new Refused("该手机号已被绑定");
        }
        user.phone = phone;
    }

    private void unbindPhone(Map<String, String> p) throws Refused {
        User user = user(p);
        String phone = p.get("phone");
        if (user.phone == null || !user.phone.equals(phone)) {
            throw new Refused("手机号与绑定的不一致");
        }
        checkCode(phone, "6", p.get("code"));
        user.phone = null;
    }

    private void changePassword(Map<String, String> p) throws Refused {
        User user = user(p);
        if (!user.password.equals(p.get("oldPassword"))) {
            throw new Refused("原密码错误");
        }
        user.password = p.get("password");
    }

    /**
     * An empty nickname gets "小号N".
     */
    private void createSub(User user, String nickname) throws JSONException {
        int id = this.nextId++;
        user.subs.add(new JSONObject().put("id", id)
                .put("nickname", nickname == null || nickname.isEmpty() ? "小号" + (user.subs.size() + 1) : nickname)
                .put("xhId", "xh" + id));
    }

    private void renameSub(Map<String, String> p) throws JSONException, Refused {
        User user = user(p);
        String nickname = p.get("nickname");
        if (nickname == null || nickname.isEmpty()) {
            throw new Refused("请输入昵称");
        }
        for (JSONObject sub : user.subs) {
            if (String.valueOf(sub.getInt("id")).equals(p.get("id"))) {
                sub.put("nickname", nickname);
                return;
            }
        }
        throw new Refused("小号不存在");
    }

    private void createOrder(Map<String, String> p, JSONObject data) throws JSONException, Refused {
        Order order = new Order();
        order.user = user(p);
        double amount;
        try {
            amount = Double.parseDouble(p.get("amount"));
        } catch (RuntimeException e) {
            amount = 0;
        }
        if (amount < 0.01) {
            throw new Refused("支付金额错误");
        }
        order.amount = amount;
        order.productname = p.get("productname");
        String orderId = "O" + (this.nextId++);
        this.orders.put(orderId, order);
        // "c" is what the WeChat channel hands to the WeChat pay SDK.
        JSONObject wechat = new JSONObject().put("appid", "wx-stub").put("partnerid", "stub-partner")
                .put("prepayid", "wx" + orderId).put("noncestr", randomText(16))
                .put("timestamp", String.valueOf(System.currentTimeMillis() / 1000)).put("package", "Sign=WXPay");
        wechat.put("sign", Integer.toHexString((wechat.toString() + this.payKey).hashCode()));
        data.put("a", "P" + orderId).put("b", orderId).put("c", wechat.toString())
                .put("url", this.payPage ? url() + "/pay/page/" + orderId : "")
                .put("resultUrl", url() + "/pay/result");
    }

    /**
     * The player's orders, newest first.
     */
    private void payHistory(User user, JSONObject data) throws JSONException {
        JSONArray list = new JSONArray();
        List<String> ids = new ArrayList<String>(this.orders.keySet());
        for (int i = ids.size() - 1; i >= 0; i--) {
            Order order = this.orders.get(ids.get(i));
            if (order.user == user) {
                list.put(new JSONObject().put("order_id", ids.get(i)).put("productname", order.productname)
                        .put("amount", order.amount).put("paid", order.paid));
            }
        }
        data.put("list", list);
    }

    /**
     * The order must be one of the asking player's.
     */
    private Order order(Map<String, String> p) throws Refused {
        User user = user(p);
        Order order = this.orders.get(p.get("order_id"));
        if (order == null || order.user != user) {
            throw new Refused("订单不存在");
        }
        return order;
    }

    private void giftList(Map<String, String> p, JSONObject data) throws JSONException, Refused {
        User user = user(p);
        JSONArray list = new JSONArray();
        for (Gift gift : this.gifts) {
            String pass = this.cardPasses.get(user.id + "/" + gift.classId);
            list.put(new JSONObject().put("classId", gift.classId).put("cardText", gift.cardText)
                    .put("cardUsage", gift.cardUsage).put("cardBody", gift.cardBody)
                    .put("remain", (gift.total - gift.claimed) * 100 / gift.total).put("claimed", gift.claimed)
                    .put("qqGroup", gift.qqGroup).put("cardPass", pass == null ? "" : pass));
        }
        data.put("list", list);
    }

    /**
     * A second claim of the same gift answers the code given the first time.
     */
    private void claimGift(Map<String, String> p, JSONObject data) throws JSONException, Refused {
        User user = user(p);
        for (Gift gift : this.gifts) {
            if (gift.classId.equals(p.get("classId"))) {
                String key = user.id + "/" + gift.classId;
                if (!this.cardPasses.containsKey(key)) {
                    if (gift.claimed >= gift.total) {
                        throw new Refused("礼包已领完");
                    }
                    gift.claimed++;
                    this.cardPasses.put(key, randomText(10).toUpperCase());
                }
                data.put("cardPass", this.cardPasses.get(key));
                return;
            }
        }
        throw new Refused("礼包不存在");
    }

    /**
     * The asking player, by uid.
     */
    private User user(Map<String, String> p) throws Refused {
        User user = this.usersById.get(p.get("uid"));
        if (user == null) {
            throw new Refused("请先登录");
        }
        return user;
    }

    private User findUser(String nameOrPhone) {
        User user = this.usersByName.get(nameOrPhone);
        if (user == null && nameOrPhone != null) {
            for (User u : this.usersById.values()) {
                if (nameOrPhone.equals(u.phone)) {
                    return u;
                }
            }
        }
        return user;
    }

    /**
     * A new account starts with one sub-account.
     */
    private User newUser(String name, String password, String phone, String remark) throws JSONException, Refused {
        if (password == null || password.isEmpty()) {
            throw new Refused("密码不能为空");
        }
        User user = new User();
        user.id = String.valueOf(this.nextId++);
        user.name = name;
        user.password = password;
        user.phone = phone;
        user.remark = remark;
        user.altPassword = randomText(8);
        this.usersByName.put(name, user);
        this.usersById.put(user.id, user);
        createSub(user, "");
        return user;
    }

    private static JSONObject accountReply(User user, JSONObject data) throws JSONException {
        return data.put("a", user.id).put("b", user.altPassword).put("d", user.remark);
    }

    /**
     * A code is good once, for the phone and type it was sent for.
     */
    private void checkCode(String phone, String type, String code) throws Refused {
        String sent = this.smsCodes.get(phone);
        if (sent == null) {
            throw new Refused("请先获取验证码");
        }
        if (!sent.equals(code) || !type.equals(this.smsTypes.get(phone))) {
            throw new Refused("验证码错误");
        }
        this.smsCodes.remove(phone);
        this.smsTypes.remove(phone);
    }

    private String randomText(int length) {
        StringBuilder text = new StringBuilder();
        while (text.length() < length) {
            text.append(Character.forDigit(this.random.nextInt(36), 36));
        }
        return text.toString();
    }

    private static Map<String, String> readForm(InputStream in) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) != -1; ) {
            body.write(buffer, 0, n);
        }
        Map<String, String> form = new HashMap<String, String>();
        for (String pair : body.toString("UTF-8").split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                        URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return form;
    }
}
