/*
 * Requests enter through handle. It decrypts /sdkv3/ queries (except the notice page) or
 * URL-decodes the others, tries content for pages and images, then answer for the JSON endpoints,
 * and records every request in requests, even a failed one. A Refusal thrown at any depth becomes
 * a JSON reply with its own HTTP code, and any other exception becomes a 500. content, answer and
 * the public test hooks are synchronized on the class, so handler threads and tests do not
 * interleave their changes to the maps. Most endpoints go through auth, which accepts only the
 * uid's current token: each login replaces it and onlineOut clears it.
 */
package com.xy.standin;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.xy.common.xysdk.util.AesCipher;
import com.xy.common.xysdk.util.StringUtils;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

/**
 * STAND-IN for the SDK's server (sign-in, settings, gifts, VIP service, billing), which is outside
 * code and not rebuilt. It runs on the JDK's com.sun.net.httpserver, bound to 127.0.0.1, keeps its
 * state in memory and speaks the SDK protocol: the /sdkv3/ requests come as ?t=&lt;10-digit
 * time&gt;&amp;o=&lt;AES(params, StringUtils.AES_KEY, t)&gt;, the replies are
 * {"errNo","msg","result":{"data","key"}} with data = AES(payload JSON, key, key). Every answer is
 * computed from the request and the state: accounts are created at their first login, passwords
 * and tokens are checked, real-name records, gift codes, orders, clicks and roles are kept. A
 * malformed request is answered with HTTP 400, an unauthorised or invalid one with errNo other
 * than "0"; both carry a msg. Accounts whose name starts with "vip" are members
 * (membershipLevel "1"). As billing it answers unpaid unless a test calls markPaid.
 */
public final class SdkStandInServer {
    /** Every request's decoded params plus "_path", in arrival order. */
    public static final List<Map<String, String>> requests = new CopyOnWriteArrayList<>();
    /** The app version the update check offers; 5 is the app's own versionCode (no update). */
    public static volatile int latestVersionCode = 5;

    private static final Gson GSON = new Gson();
    private static final Random RANDOM = new Random();
    private static final String AUTH_MSG = "登录已失效，请重新登录";
    private static final String NOTICE = "欢迎来到游戏！今日维护已完成，祝您游戏愉快。";
    /** Gift table: giftId, gift_type, name, content, login-gift type code ("" none), member only. */
    private static final String[][] GIFTS = {
            {"101", "1", "新手礼包", "金币x1000，体力x50", "", ""},
            {"102", "1", "春节礼包", "红包x8，烟花x3", "2", ""},
            {"103", "1", "中秋礼包", "月饼x5，经验卡x2", "3", ""},
            {"104", "1", "回归礼包", "回归金币x2000，复活药x5", "4", ""},
            {"105", "1", "生日礼包", "生日蛋糕x1，钻石x99", "5", ""},
            {"106", "1", "国庆礼包", "限定头像框x1，金币x500", "6", ""},
            {"107", "1", "会员专属礼包", "钻石x300，会员称号", "", "1"},
            {"108", "7", "绑定手机礼包", "绑定手机后领取，钻石x50", "", ""},
            {"109", "1", "每日签到礼包", "体力x20", "", ""}};
    private static final Map<String, String[]> PAGES = new HashMap<>();

    static {
        PAGES.put("service", new String[]{"在线客服", "客服在线时间 9:00-22:00，请描述您的问题。"});
        PAGES.put("cancel", new String[]{"注销账号", "注销后账号数据将被清除且无法恢复。"});
        PAGES.put("agreement-user", new String[]{"用户协议", "欢迎使用本游戏服务，请仔细阅读以下条款。"});
        PAGES.put("agreement-privacy", new String[]{"隐私政策", "我们仅在提供服务所需的范围内收集和使用您的信息。"});
        PAGES.put("share", new String[]{"分享游戏", "邀请好友一起来玩吧！"});
        PAGES.put("wechat", new String[]{"微信福利", "关注公众号领取每日福利。"});
        PAGES.put("wechat-more", new String[]{"更多福利", "更多活动敬请关注。"});
        PAGES.put("join", new String[]{"加入会员", "加入会员即可领取专属礼包。"});
        PAGES.put("privilege", new String[]{"特权卡", "会员特权：专属客服、专属礼包。"});
        PAGES.put("benefits", new String[]{"会员福利", "领取本月会员福利。"});
    }

    private static HttpServer server;
    private static String base;
    private static int nextUid;
    private static int nextOrder;
    private static final Map<String, Account> accounts = new HashMap<>();
    private static final Map<String, String[]> verifies = new HashMap<>();
    private static final Map<String, Map<String, Object>> orders = new LinkedHashMap<>();
    private static final Set<String> paidIds = new HashSet<>();
    private static final Map<String, Map<String, Object>> settings = new HashMap<>();
    private static final Set<String> codeAccounts = new HashSet<>();
    private static final Set<String> realNameAccounts = new HashSet<>();
    private static final Set<String> invitedAccounts = new HashSet<>();
    private static final List<Map<String, String>> clicks = new ArrayList<>();

    private SdkStandInServer() {
    }

    private static final class Account {
        String uid, account, password, type, token;
        String realname = "", realcard = "", loginMobile = "";
        LocalDate birth;
        boolean loggedIn;
        final Map<String, Map<String, String>> gifts = new LinkedHashMap<>();
        final Set<String> notRemind = new HashSet<>();
        final Map<String, Map<String, String>> roles = new LinkedHashMap<>();

        String level() {
            return account.startsWith("vip") ? "1" : "";
        }
    }

    /** A refusal: the reply's errNo and msg, sent with the given HTTP code. */
    private static final class Refusal extends RuntimeException {
        final int http;
        final String errNo;

        Refusal(int http, String errNo, String msg) {
            super(msg);
            this.http = http;
            this.errNo = errNo;
        }
    }

    private static final class Reply {
        final int code;
        final String type;
        final byte[] body;

        Reply(int code, String type, byte[] body) {
            this.code = code;
            this.type = type;
            this.body = body;
        }
    }

    /**
     * Starts the server once (127.0.0.1, a free port), points the app at it through the
     * "xysdk.server" system property and returns its address.
     */
    public static synchronized String start() {
        if (server == null) {
            try {
                HttpServer s = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
                s.createContext("/", SdkStandInServer::handle);
                s.setExecutor(Executors.newCachedThreadPool(r -> {
                    Thread t = new Thread(r, "sdk-standin");
                    t.setDaemon(true);
                    return t;
                }));
                // Started from a daemon thread, so its dispatcher thread is a daemon too.
                Thread starter = new Thread(s::start);
                starter.setDaemon(true);
                starter.start();
                // join waits until start has run, so the dispatcher is running before base is
                // published and returned.
                starter.join();
                server = s;
                base = "http://127.0.0.1:" + s.getAddress().getPort();
            } catch (Exception e) {
                throw new IllegalStateException("stand-in server did not start", e);
            }
        }
        System.setProperty("xysdk.server", base);
        return base;
    }

    /** Back to the initial state: no accounts, orders or records, default gifts and settings. */
    public static synchronized void reset() {
        accounts.clear();
        verifies.clear();
        orders.clear();
        paidIds.clear();
        settings.clear();
        codeAccounts.clear();
        realNameAccounts.clear();
        invitedAccounts.clear();
        clicks.clear();
        requests.clear();
        nextUid = 0;
        nextOrder = 0;
        latestVersionCode = 5;
    }

    /**
     * Billing: marks an order paid, named by the server's orderId or by the game's orderCode; may
     * come before the order exists.
     */
    public static synchronized void markPaid(String orderId) {
        paidIds.add(orderId);
    }

    /** That account's logins answer status "4" and need the code of pendingCode(verifyId). */
    public static synchronized void requireCode(String account) {
        codeAccounts.add(account);
    }

    /** The 6-digit code waiting for that verifyId, or null. */
    public static synchronized String pendingCode(String verifyId) {
        String[] v = verifies.get(verifyId);
        return v == null ? null : v[1];
    }

    /** That account's logins answer status "2" until its real-name record is stored. */
    public static synchronized void requireRealName(String account) {
        realNameAccounts.add(account);
    }

    /**
     * A non-member account invited to join: its service info answers showType "2" (the invite card)
     * and opens the VIP service popup on the ball tap and after login.
     */
    public static synchronized void inviteVip(String account) {
        invitedAccounts.add(account);
    }

    private static void handle(HttpExchange ex) {
        Reply reply;
        Map<String, String> p = null;
        String path = ex.getRequestURI().getPath();
        try {
            String query = ex.getRequestURI().getRawQuery();
            p = path.startsWith("/sdkv3/") && !path.equals("/sdkv3/notice/page") ? decrypt(query) : split(query, true);
            reply = content(path, p);
            if (reply == null) {
                reply = answer(path, p);
            }
        } catch (Refusal r) {
            reply = json(r.http, m("errNo", r.errNo, "msg", r.getMessage()));
        } catch (Exception e) {
            reply = json(500, m("errNo", "500", "msg", "服务器错误: " + e));
        }
        Map<String, String> entry = p == null ? new LinkedHashMap<>() : new LinkedHashMap<>(p);
        entry.put("_path", path);
        requests.add(entry);
        try {
            ex.getResponseHeaders().set("Content-Type", reply.type);
            ex.sendResponseHeaders(reply.code, reply.body.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(reply.body);
            }
        } catch (Exception ignored) {
            // the client went away
        } finally {
            ex.close();
        }
    }

    /** The request params of ?t=&o=: o decrypted with AES_KEY and iv t, split on '&' and the first '='. */
    private static Map<String, String> decrypt(String query) {
        Map<String, String> raw = split(query, true);
        String t = raw.get("t"), o = raw.get("o");
        if (t == null || !t.matches("\\d{10}") || o == null || o.isEmpty()) {
            throw new Refusal(400, "400", "请求格式错误");
        }
        try {
            return split(AesCipher.decrypt(o, StringUtils.AES_KEY, t), false);
        } catch (Exception e) {
            throw new Refusal(400, "400", "请求无法解密");
        }
    }

    private static Map<String, String> split(String text, boolean decode) {
        Map<String, String> map = new LinkedHashMap<>();
        if (text == null) {
            return map;
        }
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i);
            String v = i < 0 ? "" : pair.substring(i + 1);
            try {
                map.put(decode ? URLDecoder.decode(k, "UTF-8") : k, decode ? URLDecoder.decode(v, "UTF-8") : v);
            } catch (Exception e) {
                throw new Refusal(400, "400", "请求格式错误");
            }
        }
        return map;
    }

    /** Pages, images, the QR image and downloads; null for the JSON endpoints. */
    private static synchronized Reply content(String path, Map<String, String> p) throws Exception {
        if (path.startsWith("/img/") && path.endsWith(".png")) {
            return new Reply(200, "image/png", png(path.substring(5)));
        }
        if (path.startsWith("/download/")) {
            return new Reply(200, "application/vnd.android.package-archive", apk(path.substring(10)));
        }
        if (path.equals("/mgsdk/sdkconfig/getsimulator")) {
            if (!"yes".equals(p.get("nowap")) || !p.containsKey("appid") || !p.containsKey("aid")) {
                throw new Refusal(400, "1", "缺少appid或aid");
            }
            return new Reply(200, "image/png", qr(p.get("appid") + "|" + p.get("aid")));
        }
        if (path.equals("/Lpage/index.html")) {
            return html("游戏助手", "下载游戏助手，领取专属福利。<p><button onclick=\"JS.appDownload()\">立即下载</button> "
                    + "<button onclick=\"JS.iosToast()\">iOS 版</button></p>");
        }
        if (path.equals("/sdkv3/notice/page")) {
            Map<String, Object> s = settings.get(p.get("gameId"));
            return html("公告", s == null ? NOTICE : (String) s.get("notice_content"));
        }
        if (path.startsWith("/page/")) {
            String[] page = PAGES.get(path.substring(6));
            if (page == null) {
                throw new Refusal(404, "404", "页面不存在");
            }
            return html(page[0], page[1]);
        }
        return null;
    }

    private static synchronized Reply answer(String path, Map<String, String> p) throws Exception {
        Account a;
        switch (path) {
            case "/sdkv3/init/settings":
                return ok("", settingsFor(need(p, "gameId")));
            case "/sdkv3/init/config":
                return ok("", config(need(p, "gameId")));
            case "/sdkv3/init/checkUpdate": {
                int sent = number(p, "versionCode");
                String name = "xy-" + latestVersionCode + ".apk";
                return ok("", m("update", sent < latestVersionCode ? "1" : "0", "versionName", "1.0." + latestVersionCode,
                        "downloadUrl", base + "/download/" + name, "md5", md5(apk(name))));
            }
            case "/sdkv3/account/login":
                return login(p);
            case "/sdkv3/account/security":
                return security(p);
            case "/sdkv3/account/sendMobileCode":
                return sendMobileCode(p);
            case "/sdkv3/account/realName":
                return realName(p);
            case "/sdkv3/account/loginNotify":
                auth(p);
                return ok("ok", null);
            case "/sdkv3/account/onlineOut":
                auth(p).token = null;
                return ok("已下线", null);
            case "/sdkv3/profile/getUserStatus":
                a = auth(p);
                return ok("", m("isbang", a.birth != null ? "1" : "0", "membershipLevel", a.level(), "realname", a.realname,
                        "realcard", a.realcard, "pwdPhone", a.loginMobile, "loginMobile", a.loginMobile, "agestatus", ageStatus(a)));
            case "/sdkv3/profile/getCServiceInfo":
                a = auth(p);
                String invited = a.level().isEmpty() && invitedAccounts.contains(a.account) ? "1" : "0";
                return ok("", m("clickFloatingBall", invited, "isAutomatic", invited,
                        "showType", invited.equals("1") ? "2" : a.level().isEmpty() ? "0" : "1",
                        "showTypeUrl", base + "/page/privilege", "receiveBenefitsUrl", base + "/page/benefits"));
            case "/sdkv3/profile/afterLoginShowList":
                return ok("", m("list", loginGifts(auth(p))));
            case "/sdkv3/profile/giftNotRemind": {
                a = auth(p);
                String type = need(p, "giftId");
                if (!type.matches("[1-6]")) {
                    throw new Refusal(200, "1", "礼包类型错误");
                }
                a.notRemind.add(type);
                return ok("设置成功", m("giftId", type, "notRemind", "1"));
            }
            case "/sdkv3/profile/harvestGift":
                return harvest(auth(p), p);
            case "/sdkv3/cdk/mobileCdkTip": {
                a = auth(p);
                boolean open = false;
                for (Map<String, String> g : a.gifts.values()) {
                    open |= "1".equals(giftStatus(a, g));
                }
                return ok("", m("tips", open ? "1" : "0"));
            }
            case "/sdkv3/profile/giftList": {
                a = auth(p);
                List<Map<String, String>> list = new ArrayList<>();
                for (Map<String, String> g : a.gifts.values()) {
                    Map<String, String> item = new LinkedHashMap<>(g);
                    item.put("giftStatus", giftStatus(a, g));
                    list.add(item);
                }
                return ok("", m("giftList", list, "cdk_tips", "礼包码请在游戏内“设置-兑换码”中使用"));
            }
            case "/sdkv3/profile/CServiceList": {
                a = auth(p);
                List<Object> list = new ArrayList<>(Arrays.asList(
                        m("title", "客服电话 400-800-1234", "btnTitle", "拨打", "details", "tel://4008001234"),
                        m("title", "在线客服", "btnTitle", "咨询", "details", base + "/page/service")));
                if (!a.level().isEmpty()) {
                    list.add(m("title", "专属微信客服", "btnTitle", "添加", "details", base + "/page/wechat"));
                }
                return ok("", m("list", list));
            }
            case "/sdkv3/pay/createOrder":
                return createOrder(auth(p), p);
            case "/sdkv3/pay/submit": {
                a = auth(p);
                Map<String, Object> order = orders.get(need(p, "orderId"));
                if (order == null || !a.uid.equals(order.get("uid"))) {
                    throw new Refusal(200, "1", "订单不存在");
                }
                String msg = paid(order) ? "支付成功" : "订单未支付";
                return ok(msg, m("orderId", order.get("orderId"), "status", paid(order) ? "1" : "0", "msg", msg));
            }
            case "/sdkv3/pay/limitInfo":
                return limitInfo(auth(p));
            case "/sdkv3/report/click":
                need(p, "event");
                clicks.add(p);
                return ok("ok", null);
            case "/sdkv3/role/create":
            case "/sdkv3/role/enter":
            case "/sdkv3/role/levelUp": {
                a = auth(p);
                Map<String, String> role = a.roles.computeIfAbsent(need(p, "roleId"), k -> new LinkedHashMap<>());
                role.put("serverId", p.get("serverId"));
                role.put("roleName", p.get("roleName"));
                if (!path.endsWith("create")) {
                    role.put("level", String.valueOf(number(p, "level")));
                }
                return ok("ok", null);
            }
            case "/api/andsdk/orderSend": {
                Map<String, Object> order = orders.get(need(p, "o"));
                if (order == null || !order.get("uid").equals(p.get("t"))) {
                    throw new Refusal(200, "1", "订单不存在");
                }
                String status = "0";
                if (paid(order)) {
                    status = "1";
                    for (Map<String, Object> o : orders.values()) {
                        if (o.get("uid").equals(order.get("uid")) && paid(o)) {
                            // orders keeps insertion order, so the status is "2" only when this is
                            // the account's first paid order. For example, with orders A then B
                            // both paid, asking about B meets A first and gives "1".
                            status = o == order ? "2" : "1";
                            break;
                        }
                    }
                }
                return json(200, m("errNo", "0", "msg", "ok", "result", m("status", status)));
            }
            case "/api/insdk/anderrlog":
                need(p, "req_url");
                return json(200, m("errNo", "0", "msg", "已记录"));
            default:
                throw new Refusal(404, "404", "接口不存在");
        }
    }

    private static Reply login(Map<String, String> p) {
        String name = p.get("account"), password = p.get("password");
        if (name == null || name.isEmpty() || password == null || password.isEmpty()) {
            throw new Refusal(200, "1", "账号或密码不能为空");
        }
        Account a = accounts.get(name);
        if (a == null) {
            a = new Account();
            // uids count up from 10001 in order of first login, and reset restarts them at 10001.
            a.uid = String.valueOf(10001 + nextUid++);
            a.account = name;
            a.password = password;
            a.type = name.matches("1\\d{10}") ? "1" : "0";
            for (String[] g : GIFTS) {
                a.gifts.put(g[0], m("sid", "s" + g[0], "giftId", g[0], "giftStatus", "", "gift_type", g[1], "giftCode",
                        g[0].equals("109") ? cdk() : "", "giftName", g[2], "giftdesc", g[3]));
            }
            accounts.put(name, a);
        } else if (!a.password.equals(password)) {
            throw new Refusal(200, "1", "密码错误");
        }
        boolean first = !a.loggedIn;
        a.loggedIn = true;
        a.token = hex(32);
        String status = "0", verifyId = "";
        if (codeAccounts.contains(name)) {
            status = "4";
            verifyId = newVerify(a, null);
        } else if (realNameAccounts.contains(name) && a.birth == null) {
            status = "2";
        }
        return ok("登录成功", m("uid", a.uid, "access_token", a.token, "account", a.account, "type", a.type, "nickname", a.account,
                "sex", "0", "headimgurl", base + "/img/head.png", "login_time", String.valueOf(System.currentTimeMillis() / 1000),
                "isreg", first ? "1" : "0", "ischild", "1".equals(ageStatus(a)) ? "1" : "0", "status", status,
                "verifyId", verifyId, "from", ""));
    }

    private static Reply security(Map<String, String> p) {
        Account a = auth(p);
        String[] v = verifies.get(need(p, "verifyId"));
        if (v == null || !v[0].equals(a.uid)) {
            throw new Refusal(200, "1", "验证已失效，请重新获取");
        }
        if (!v[1].equals(p.get("verifyToken"))) {
            throw new Refusal(200, "1", "验证码错误");
        }
        verifies.remove(p.get("verifyId"));
        if (v[2] != null) {
            a.loginMobile = v[2];
        }
        String status = realNameAccounts.contains(a.account) && a.birth == null ? "2" : "0";
        return ok("验证成功", m("access_token", a.token, "verifyId", p.get("verifyId"), "status", status));
    }

    private static Reply sendMobileCode(Map<String, String> p) {
        String mobile = need(p, "mobile");
        if (!mobile.matches("1\\d{10}")) {
            throw new Refusal(200, "1", "手机号格式错误");
        }
        Account a;
        if (p.get("uid") != null && !p.get("uid").isEmpty()) {
            a = auth(p);
        } else {
            a = accounts.get(need(p, "account"));
            if (a == null) {
                throw new Refusal(200, "1", "账号不存在");
            }
        }
        return ok("验证码已发送", m("status", "0", "verifyId", newVerify(a, mobile), "access_token", ""));
    }

    private static Reply realName(Map<String, String> p) {
        Account a = auth(p);
        String name = p.get("realname"), card = p.get("idcard");
        if (name == null || name.trim().length() < 2) {
            throw new Refusal(200, "1", "请输入真实姓名");
        }
        LocalDate birth = null;
        if (card != null && card.matches("\\d{17}[\\dXx]")) {
            try {
                birth = LocalDate.parse(card.substring(6, 14), DateTimeFormatter.BASIC_ISO_DATE);
            } catch (DateTimeParseException ignored) {
                // not a date
            }
        }
        if (birth == null || birth.isAfter(LocalDate.now())) {
            throw new Refusal(200, "1", "身份证号格式错误");
        }
        a.realname = name.trim();
        a.realcard = card.toUpperCase();
        a.birth = birth;
        return ok("实名认证成功", m("isbang", "1", "agestatus", ageStatus(a), "realname", a.realname, "realcard", a.realcard));
    }

    private static Reply harvest(Account a, Map<String, String> p) {
        Map<String, String> g = a.gifts.get(need(p, "giftId"));
        if (g == null) {
            throw new Refusal(200, "1", "礼包不存在");
        }
        String status = giftStatus(a, g);
        if (status.equals("2")) {
            throw new Refusal(200, "1", "礼包已领取");
        }
        if (status.equals("3")) {
            throw new Refusal(200, "1", "加入会员后才可领取");
        }
        g.put("giftCode", cdk());
        return ok("领取成功，礼包码已复制", m("cdk", g.get("giftCode")));
    }

    private static Reply createOrder(Account a, Map<String, String> p) {
        BigDecimal money;
        try {
            money = new BigDecimal(need(p, "money"));
        } catch (NumberFormatException e) {
            throw new Refusal(200, "1", "金额错误");
        }
        if (money.signum() <= 0) {
            throw new Refusal(200, "1", "金额错误");
        }
        int[] limits = limits(a);
        int code = 1;
        String msg = "下单成功";
        // With a birth date giving age 10, limits are {50, 200, 4}. A 60 order breaks the single
        // limit, and a 40 order after 180 already paid this month gives 220 > 200. Both answer
        // code 4, and no order is stored. Adults have month limit -1, so only the 5000 single
        // limit applies to them.
        if (money.compareTo(BigDecimal.valueOf(limits[0])) > 0 || limits[1] >= 0 && monthUsed(a).add(money).compareTo(BigDecimal.valueOf(limits[1])) > 0) {
            code = limits[2];
            msg = code == 2 ? "单笔充值金额超过上限" : code == 3 ? "根据国家规定，未满8周岁用户不能充值" : "已超出未成年人充值限额";
        }
        String orderId = "";
        if (code == 1) {
            orderId = "XY" + LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss")) + String.format("%04d", ++nextOrder);
            Map<String, Object> order = new LinkedHashMap<>(p);
            order.remove("token");
            order.put("orderId", orderId);
            order.put("amount", money);
            order.put("month", YearMonth.now().toString());
            orders.put(orderId, order);
        }
        return ok(msg, m("orderId", orderId, "money", money.toPlainString(), "productName", p.get("productName"), "code", code, "msg", msg));
    }

    private static Reply limitInfo(Account a) {
        int[] limits = limits(a);
        String used = monthUsed(a).toPlainString();
        String month = limits[1] < 0 ? "不限" : String.valueOf(limits[1]);
        String tips = limits[2] == 2 ? "单笔充值上限" + limits[0] + "元，本月已充值" + used + "元。"
                : "根据国家规定，未满8周岁用户不能充值；8-16周岁单次不超过50元，每月不超过200元；16-18周岁单次不超过100元，每月不超过400元。本月已充值"
                + used + "元，本月额度" + month + "元。";
        return ok("", m("agestatus", ageStatus(a), "single_limit", String.valueOf(limits[0]), "month_limit", month,
                "month_used", used, "tips", tips));
    }

    /** Single limit, month limit (-1 none) and the code a breach answers, from the real-name record. */
    private static int[] limits(Account a) {
        // An account without a real-name record counts as age 99, so it gets the adult limits.
        long age = a.birth == null ? 99 : ChronoUnit.YEARS.between(a.birth, LocalDate.now());
        if (age < 8) {
            return new int[]{0, 0, 3};
        } else if (age < 16) {
            return new int[]{50, 200, 4};
        } else if (age < 18) {
            return new int[]{100, 400, 5};
        }
        return new int[]{5000, -1, 2};
    }

    private static BigDecimal monthUsed(Account a) {
        BigDecimal sum = BigDecimal.ZERO;
        for (Map<String, Object> o : orders.values()) {
            if (a.uid.equals(o.get("uid")) && paid(o) && YearMonth.now().toString().equals(o.get("month"))) {
                sum = sum.add((BigDecimal) o.get("amount"));
            }
        }
        return sum;
    }

    private static boolean paid(Map<String, Object> order) {
        return paidIds.contains(order.get("orderId")) || paidIds.contains(order.get("orderCode"));
    }

    private static String ageStatus(Account a) {
        return a.birth != null && ChronoUnit.YEARS.between(a.birth, LocalDate.now()) < 18 ? "1" : "0";
    }

    /** "2" harvested, "3" for members only and not one, "1" open. */
    private static String giftStatus(Account a, Map<String, String> g) {
        if (!g.get("giftCode").isEmpty()) {
            return "2";
        }
        for (String[] row : GIFTS) {
            if (row[0].equals(g.get("giftId")) && row[5].equals("1") && a.level().isEmpty()) {
                return "3";
            }
        }
        return "1";
    }

    /** The notice and one open gift of each login type 2-6, without the types set not to remind. */
    private static List<Object> loginGifts(Account a) {
        List<Object> list = new ArrayList<>();
        if (!a.notRemind.contains("1")) {
            list.add(m("id", "1", "giftId", "", "imgUrl", base + "/img/notice.png", "jumpUrl", base + "/sdkv3/notice/page",
                    "title", "<b>公告</b>", "context", "<p>欢迎回来，" + a.account + "！本周活动：登录即送体力。</p>"));
        }
        for (String[] row : GIFTS) {
            Map<String, String> g = a.gifts.get(row[0]);
            if (!row[4].isEmpty() && !a.notRemind.contains(row[4]) && "1".equals(giftStatus(a, g))) {
                list.add(m("id", row[4], "giftId", row[0], "imgUrl", base + "/img/gift" + row[4] + ".png",
                        "jumpUrl", base + "/page/join", "title", row[2], "context", row[3]));
            }
        }
        return list;
    }

    private static Map<String, Object> settingsFor(String gameId) throws Exception {
        String memberAppMd5 = md5(apk("nova.apk"));
        return settings.computeIfAbsent(gameId, id -> m(
                "XYTheme", "", "floatSwitchSet", Arrays.asList("1", "2", "3", "4", "5", "6", "7", "8", "9", "11", "12"),
                "floatIconSet", base + "/img/float.png", "logoIconSet", base + "/img/logo.png", "config_id", "cfg" + id,
                "is_show_gm", "1", "nonage_limit_pay", "1", "nonage_limit_login", "0", "ball_show", "1", "notice_show", "1",
                "publicity_show", "0", "pay_smz", "0", "cashier_type", "1", "agreementVersion", "1",
                "notice_content", NOTICE, "notice_style", "1",
                "shareUrl", base + "/page/share?gameId=" + id, "wchat_link", base + "/page/wechat",
                "wchat_more_link", base + "/page/wechat-more", "serviceUrl", base + "/page/service",
                "agreementUrl", base + "/page/agreement-user", "privacyUrl", base + "/page/agreement-privacy",
                "agreement_list", Arrays.asList(m("url", base + "/page/agreement-user", "name", "用户协议"),
                        m("url", base + "/page/agreement-privacy", "name", "隐私政策")),
                "newnoticeUrl", base + "/sdkv3/notice/page?gameId=" + id, "notice_url", base + "/sdkv3/notice/page?gameId=" + id,
                "cancel_account_url", base + "/page/cancel", "risk_control_ext", m("level", "0"),
                "downloadUrl", base + "/download/nova.apk", "fileMd5", memberAppMd5,
                "risk_control_app_ext", new ArrayList<>(), "risk_control_select", "0", "risk_control_status", "0"));
    }

    private static Map<String, Object> config(String gameId) {
        return m("gdtappid", "1110" + gameId, "gdtappname", "xjqxz", "kappid", "8" + gameId, "kappname", "xjqxz",
                "tappid", "2" + gameId, "tappname", "xjqxz", "ucappid", "3" + gameId, "ucappname", "xjqxz",
                "baiduappid", "", "baiduappname", "", "playurl", "", "notice", "", "noticetitle", "",
                "permission_strategy", "", "pop_strategy", "");
    }

    private static Account auth(Map<String, String> p) {
        for (Account a : accounts.values()) {
            if (a.uid.equals(p.get("uid"))) {
                if (a.token != null && a.token.equals(p.get("token"))) {
                    return a;
                }
                break;
            }
        }
        throw new Refusal(200, "2", AUTH_MSG);
    }

    private static String need(Map<String, String> p, String key) {
        String v = p.get(key);
        if (v == null || v.isEmpty()) {
            throw new Refusal(200, "1", "缺少参数" + key);
        }
        return v;
    }

    private static int number(Map<String, String> p, String key) {
        try {
            return Integer.parseInt(need(p, key));
        } catch (NumberFormatException e) {
            throw new Refusal(200, "1", "参数" + key + "错误");
        }
    }

    private static String newVerify(Account a, String mobile) {
        String id = "v" + hex(12);
        verifies.put(id, new String[]{a.uid, String.format("%06d", RANDOM.nextInt(1000000)), mobile});
        return id;
    }

    private static String cdk() {
        return "XY" + hex(10).toUpperCase();
    }

    private static String hex(int length) {
        StringBuilder sb = new StringBuilder();
        while (sb.length() < length) {
            sb.append(Integer.toHexString(RANDOM.nextInt(16)));
        }
        return sb.toString();
    }

    private static Reply ok(String msg, Object payload) {
        Map<String, Object> reply = m("errNo", "0", "msg", msg);
        if (payload != null) {
            // A fresh random key is drawn for each reply and serves as both AES key and IV, and it
            // is sent alongside the data.
            String key = hex(16);
            try {
                reply.put("result", m("data", AesCipher.encrypt(GSON.toJson(payload), key, key), "key", key));
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
        return json(200, reply);
    }

    private static Reply json(int code, Object value) {
        return new Reply(code, "application/json; charset=utf-8", GSON.toJson(value).getBytes(StandardCharsets.UTF_8));
    }

    private static Reply html(String title, String text) {
        String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
                + "<title>" + title + "</title></head><body><h3>" + title + "</h3><p>" + text + "</p></body></html>";
        return new Reply(200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
    }

    @SuppressWarnings("unchecked")
    private static <V> Map<String, V> m(Object... kv) {
        Map<String, V> map = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            map.put((String) kv[i], (V) kv[i + 1]);
        }
        return map;
    }

    /**
     * The body is a fixed text built from the name, so the md5 that checkUpdate and settingsFor
     * send depends only on the file name.
     */
    private static byte[] apk(String name) {
        return ("stand-in package " + name).getBytes(StandardCharsets.UTF_8);
    }

    private static String md5(byte[] bytes) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }

    /** A 64x64 round icon in a colour taken from the name. */
    private static byte[] png(String name) throws Exception {
        int h = name.hashCode();
        // Each channel is 0x30 plus the hash bits masked with 0x9F, so it stays between 0x30 and
        // 0xCF, and the icon is never pure black or white.
        int color = 0xFF000000 | (0x30 + (h & 0x9F)) << 16 | (0x30 + (h >> 8 & 0x9F)) << 8 | (0x30 + (h >> 16 & 0x9F));
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_ARGB);
        for (int y = 0; y < 64; y++) {
            for (int x = 0; x < 64; x++) {
                int d = (x - 32) * (x - 32) + (y - 32) * (y - 32);
                img.setRGB(x, y, d < 30 * 30 ? (d < 14 * 14 ? 0xFFFFFFFF : color) : 0);
            }
        }
        return encode(img);
    }

    /** A QR-like image: three finder squares and modules taken from a digest of the text. */
    private static byte[] qr(String text) throws Exception {
        // The image is (25 + 2*2) * 6 = 174 pixels square, with a 2-module light border around the
        // 25x25 grid.
        int n = 25, s = 6, q = 2, size = (n + 2 * q) * s;
        byte[] seed = MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
        BufferedImage img = new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < size; y++) {
            for (int x = 0; x < size; x++) {
                int mx = x / s - q, my = y / s - q;
                boolean dark = false;
                if (mx >= 0 && my >= 0 && mx < n && my < n) {
                    int f = Math.max(finder(mx, my, 0, 0), Math.max(finder(mx, my, n - 7, 0), finder(mx, my, 0, n - 7)));
                    int i = my * n + mx;
                    dark = f >= 0 ? f == 1 : ((seed[i / 8 % seed.length] >> (i % 8) & 1) ^ (mx * my % 3 == 0 ? 1 : 0)) == 1;
                }
                img.setRGB(x, y, dark ? 0x000000 : 0xFFFFFF);
            }
        }
        return encode(img);
    }

    /** -1 outside the finder at (ox, oy), 1 dark, 0 light (its rings and separator). */
    private static int finder(int mx, int my, int ox, int oy) {
        int dx = mx - ox, dy = my - oy;
        if (dx < -1 || dy < -1 || dx > 7 || dy > 7) {
            return -1;
        }
        if (dx < 0 || dy < 0 || dx > 6 || dy > 6) {
            return 0;
        }
        return Math.max(Math.abs(dx - 3), Math.abs(dy - 3)) == 2 ? 0 : 1;
    }

    private static byte[] encode(BufferedImage img) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }
}
