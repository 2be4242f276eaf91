package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import static server.StandInServer.REWARD_KEY;
import static server.StandInServer.envelope;
import static server.StandInServer.num;
import static server.StandInServer.str;

/**
 * Stand-in for the reward API (api.reward.example): the /acapi/distri lists of data.json and the
 * /user/auth account, points and withdrawal calls, with users kept in memory.
 */
class RewardApi {

    static final int CODE_OK = 0, CODE_FAIL = 1, CODE_TOKEN_INVALID = 1004, CODE_REFRESH_INVALID = 1005,
            CODE_LIMIT = 1012, CODE_CONDITION = 1013;
    static final int TOKEN_SECONDS = 7200;
    static final int DAILY_USAGE_LIMIT = 120, DAILY_READ_LIMIT = 200, CASH_INTERVAL_DAYS = 7;
    static final int[] CASH_AMOUNTS = {1, 30, 50, 100, 500};
    static final int BIND_WECHAT_POINTS = 300;

    static class Withdrawal {
        String account;
        int amount;
        long time;
    }

    static class User {
        String phone, openId, userId, accessToken, refreshToken, invitecode;
        String oldAccessToken;      // a refreshed token stays valid until it expires
        long tokenTime, oldTokenTime;
        String nickName = "", sex = "", age = "", headImage = "";
        String wxId, wxName, wxHead;
        int score, bubbles;
        double gold;
        String day = "";
        int usageToday, readToday;
        Set<String> tasksToday = new HashSet<>();
        Set<String> downloads = new HashSet<>();
        List<Withdrawal> withdrawals = new ArrayList<>();

        /** Daily counters start again on a new day. */
        User today() {
            String d = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
            if (!d.equals(day)) {
                day = d;
                usageToday = 0;
                readToday = 0;
                tasksToday.clear();
            }
            return this;
        }
    }

    private static final SecureRandom RANDOM = new SecureRandom();
    private static final Map<String, User> USERS = new HashMap<>();           // by open_id
    private static final Map<String, String[]> SMS = new HashMap<>();        // phone -> code, time sent
    private static final Map<String, byte[]> AVATARS = new HashMap<>();

    static synchronized void reset() {
        USERS.clear();
        SMS.clear();
        AVATARS.clear();
    }

    static synchronized String smsCode(String phone) {
        String[] s = SMS.get(phone);
        return s == null ? null : s[0];
    }

    static synchronized byte[] avatar(String name) {
        return AVATARS.get(name);
    }

    static synchronized StandInServer.Reply handle(StandInServer.Call c) {
        if (c.path.startsWith("/acapi/distri/")) {
            return list(c.path.substring("/acapi/distri/".length()), c.query);
        }
        if (!c.path.startsWith("/user/auth/")) {
            return null;
        }
        String api = c.path.substring("/user/auth/".length());
        JsonObject p = new JsonObject();
        String params = StandInServer.decode(c.form.get("params"), REWARD_KEY);
        try {
            p = new JsonParser().parse(params).getAsJsonObject();
        } catch (RuntimeException ignored) {
            // no params, or not the code's encoding: an empty request
        }
        switch (api) {
            case "sendsms":
                return sendSms(str(p, "mobile"));
            case "thirdpartylogin":
                return login(str(p, "open_id"), str(p, "validate_code"));
            case "refreshtoken":
                return refreshToken(str(p, "open_id"), str(p, "refresh_token"));
            default:
                break;
        }
        User u = USERS.get(str(p, "open_id"));
        String token = str(p, "access_token");
        boolean oldToken = u != null && token.equals(u.oldAccessToken)
                && System.currentTimeMillis() - u.oldTokenTime < TOKEN_SECONDS * 1000L;
        if (u == null || u.accessToken == null || !(u.accessToken.equals(token) || oldToken)) {
            return envelope("登录已失效，请重新登录", CODE_TOKEN_INVALID, null, null);
        }
        u.today();
        switch (api) {
            case "logout":
                u.accessToken = null;
                u.oldAccessToken = null;
                JsonObject out = userData(u, true);
                out.add("tokenInfo", tokenInfo(u));
                return envelope("success", CODE_OK, out, REWARD_KEY);
            case "userbasicinfo":
                return envelope("success", CODE_OK, userData(u, false), REWARD_KEY);
            case "getproperty":
                return envelope("success", CODE_OK, property(u), REWARD_KEY);
            case "thirdappuse":
                return usage(u, p);
            case "read":
                return read(u, num(str(p, "time"), 0));
            case "collect":
                return collect(u, num(str(p, "score"), 0));
            case "sharetask":
                return task(u, "share" + str(p, "taskid"), 20, 0.2);
            case "floatwindow":
                return task(u, "float" + str(p, "taskid"), 10, 0.1);
            case "appdownload":
                return download(u, str(p, "pkname"));
            case "maintain":
                return maintain(u, p);
            case "binduser":
                return bind(u, p);
            case "cancashpay":
                return canCash(u);
            case "cashpay":
                return cashPay(u, str(p, "account"), num(str(p, "amount"), 0));
            case "cashPayDetail":
                return cashDetail(u, num(str(p, "page"), 1), num(str(p, "pageSize"), 20));
            default:
                return null;
        }
    }

    // ---------------------------------------------------------------- account

    private static StandInServer.Reply sendSms(String phone) {
        if (!phone.matches("1\\d{10}")) {
            return envelope("手机号码格式不正确", CODE_FAIL, null, null);
        }
        String code = String.format("%04d", RANDOM.nextInt(10000));     // the app takes 4 digits
        SMS.put(phone, new String[]{code, String.valueOf(System.currentTimeMillis())});
        System.out.println("[server stand-in] SMS to " + phone + ": " + code);
        return envelope("success", CODE_OK, null, null);
    }

    private static StandInServer.Reply login(String phone, String code) {
        String[] sent = SMS.get(phone);
        if (sent == null || !sent[0].equals(code)
                || System.currentTimeMillis() - Long.parseLong(sent[1]) > 30 * 60 * 1000L) {
            return envelope("验证码错误或已过期", CODE_FAIL, null, null);
        }
        SMS.remove(phone);
        User u = null;
        for (User x : USERS.values()) {
            if (x.phone.equals(phone)) {
                u = x;
            }
        }
        if (u == null) {
            u = new User();
            u.phone = phone;
            u.openId = token(16);
            u.userId = String.valueOf(100000 + USERS.size() + 1);
            u.invitecode = token(3).toUpperCase(Locale.US);
            u.nickName = "用户" + phone.substring(7);
            u.gold = 1;           // new users can withdraw the 1 yuan of the new-user amount
            u.bubbles = 20;
            seed(u);
            USERS.put(u.openId, u);
        }
        u.oldAccessToken = null;
        newTokens(u);
        JsonObject d = userData(u, false);
        d.add("tokenInfo", tokenInfo(u));
        return envelope("success", CODE_OK, d, REWARD_KEY);
    }

    /** The session: open_id and tokens (none after a logout). */
    private static JsonObject tokenInfo(User u) {
        JsonObject t = new JsonObject();
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(u.tokenTime));
        t.addProperty("createDate", now);
        t.addProperty("updateDate", now);
        t.addProperty("registType", 44);
        t.addProperty("open_id", u.openId);
        t.addProperty("access_token", u.accessToken);
        t.addProperty("expires_in", String.valueOf(TOKEN_SECONDS));
        t.addProperty("refresh_token", u.refreshToken);
        return t;
    }

    /** An account of data.json that was there before: its gold and past withdrawals, newest first, one per interval. */
    private static void seed(User u) {
        for (JsonElement e : StandInServer.data("accounts")) {
            JsonObject a = e.getAsJsonObject();
            if (u.phone.equals(str(a, "phone"))) {
                u.gold = a.get("gold").getAsDouble();
                JsonArray amounts = a.getAsJsonArray("withdrawals");
                for (int i = amounts.size() - 1; i >= 0; i--) {
                    Withdrawal w = new Withdrawal();
                    w.account = str(a, "account");
                    w.amount = amounts.get(i).getAsInt();
                    w.time = StandInServer.sStartTime - (i + 1L) * CASH_INTERVAL_DAYS * 24 * 3600 * 1000L;
                    u.withdrawals.add(w);
                }
            }
        }
    }

    private static StandInServer.Reply refreshToken(String openId, String refreshToken) {
        User u = USERS.get(openId);
        JsonObject d = new JsonObject();
        if (u == null || u.refreshToken == null || !u.refreshToken.equals(refreshToken)) {
            return envelope("refresh_token无效", CODE_REFRESH_INVALID, d, REWARD_KEY);
        }
        u.oldAccessToken = u.accessToken;
        u.oldTokenTime = u.tokenTime;
        newTokens(u);
        d.addProperty("open_id", u.openId);
        d.addProperty("access_token", u.accessToken);
        d.addProperty("expires_in", String.valueOf(TOKEN_SECONDS));
        d.addProperty("refresh_token", u.refreshToken);
        return envelope("success", CODE_OK, d, REWARD_KEY);
    }

    private static void newTokens(User u) {
        u.accessToken = token(16);
        u.refreshToken = token(16);
        u.tokenTime = System.currentTimeMillis();
    }

    private static String token(int bytes) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < bytes; i++) {
            sb.append(String.format("%02x", RANDOM.nextInt(256)));
        }
        return sb.toString();
    }

    /** userScore/userGold, userInfo and bindInfo; logout reads userScore inside userInfo. */
    private static JsonObject userData(User u, boolean scoreInUserInfo) {
        JsonObject d = property(u);
        JsonObject info = new JsonObject();
        info.addProperty("sex", u.sex);
        info.addProperty("head_image", u.headImage);
        info.addProperty("nick_name", u.nickName);
        info.addProperty("user_id", u.userId);
        info.addProperty("real_name", "");
        info.addProperty("idcard", "");
        info.addProperty("age", u.age);
        info.addProperty("invitecode", u.invitecode);
        if (scoreInUserInfo) {
            info.addProperty("userScore", u.score);
        }
        d.add("userInfo", info);
        JsonArray bind = new JsonArray();
        if (u.wxId != null) {
            JsonObject wx = new JsonObject();
            wx.addProperty("origin", 1);
            wx.addProperty("userId", u.wxId);
            wx.addProperty("wxnickName", u.wxName);
            bind.add(wx);
        }
        JsonObject phone = new JsonObject();
        phone.addProperty("origin", 4);
        phone.addProperty("userId", u.phone);
        bind.add(phone);
        d.add("bindInfo", bind);
        return d;
    }

    private static JsonObject property(User u) {
        JsonObject d = new JsonObject();
        d.addProperty("userScore", u.score);
        d.addProperty("userGold", Math.round(u.gold * 100) / 100.0);
        return d;
    }

    private static StandInServer.Reply maintain(User u, JsonObject p) {
        if (p.has("nick_name")) {
            u.nickName = str(p, "nick_name");
        }
        if (p.has("sex")) {
            u.sex = str(p, "sex");
        }
        if (p.has("age")) {
            u.age = str(p, "age");
        }
        if (p.has("head_image")) {
            // the cropped picture arrives as Base64; it is kept and served as /avatar/<open_id>-<n>.png
            String name = u.openId + "-" + (AVATARS.size() + 1) + ".png";
            AVATARS.put(name, Base64.getMimeDecoder().decode(str(p, "head_image")));
            u.headImage = "http://static.example/avatar/" + name;
        }
        JsonObject d = new JsonObject();
        d.addProperty("open_id", u.openId);
        d.addProperty("sex", u.sex);
        d.addProperty("head_image", u.headImage);
        d.addProperty("nick_name", u.nickName);
        d.addProperty("user_id", u.userId);
        d.addProperty("real_name", "");
        d.addProperty("idcard", "");
        d.addProperty("userScore", String.valueOf(u.score));
        d.addProperty("userGold", String.valueOf(Math.round(u.gold * 100) / 100.0));
        d.addProperty("age", u.age);
        return envelope("success", CODE_OK, d, REWARD_KEY);
    }

    private static StandInServer.Reply bind(User u, JsonObject p) {
        String wxId = str(p, "userid");
        for (User x : USERS.values()) {
            if (x != u && wxId.equals(x.wxId)) {
                return envelope("该微信已绑定其他账号", CODE_FAIL, new JsonObject(), REWARD_KEY);
            }
        }
        if (wxId.isEmpty()) {
            return envelope("绑定失败", CODE_FAIL, new JsonObject(), REWARD_KEY);
        }
        if (u.wxId == null) {
            u.score += BIND_WECHAT_POINTS;      // the first binding pays once per user
        }
        u.wxId = wxId;
        u.wxName = str(p, "wxnickName");
        u.wxHead = str(p, "head_image");
        JsonObject b = new JsonObject();
        b.addProperty("userid", u.wxId);
        b.addProperty("head_image", u.wxHead);
        b.addProperty("nick_name", u.wxName);
        b.addProperty("origin", 1);
        JsonArray list = new JsonArray();
        list.add(b);
        JsonObject d = new JsonObject();
        d.add("bindInfo", list);
        return envelope("success", CODE_OK, d, REWARD_KEY);
    }

    // ---------------------------------------------------------------- points

    /** An app used in the space: a point per full minute in the foreground (15 s at least, any time for a special app), as many bubbles. */
    private static StandInServer.Reply usage(User u, JsonObject p) {
        long foreground = 0;
        try {
            foreground = p.get("forground_time").getAsLong();
        } catch (Exception ignored) {
        }
        JsonObject d = new JsonObject();
        d.addProperty("openId", u.openId);
        boolean special = false;
        for (JsonElement e : apps("special", "packagename")) {
            special |= str(e.getAsJsonObject(), "packagename").equals(str(p, "pkname"));
        }
        if (foreground < 15000 && !special) {
            d.addProperty("score", 0);
            return envelope("使用时间不足", CODE_CONDITION, d, REWARD_KEY);
        }
        int points = (int) Math.min(Math.max(1, foreground / 60000), DAILY_USAGE_LIMIT - u.usageToday);
        if (points <= 0) {
            d.addProperty("score", 0);
            return envelope("今日使用奖励已达上限", CODE_LIMIT, d, REWARD_KEY);
        }
        u.usageToday += points;
        u.score += points;
        u.bubbles += points;
        d.addProperty("score", points);
        return envelope("success", CODE_OK, d, REWARD_KEY);
    }

    /** Reading time in ms: a point per 3 s, 20 at most per article; a hundredth of a gold per point. */
    private static StandInServer.Reply read(User u, int millis) {
        int points = Math.max(0, Math.min(Math.min(millis / 3000, 20), DAILY_READ_LIMIT - u.readToday));
        u.readToday += points;
        u.score += points;
        u.gold += points / 100.0;
        JsonObject d = new JsonObject();
        d.addProperty("score", points);
        return envelope("success", CODE_OK, d, null);
    }

    /** Bubbles: 0 asks how many are left; an amount moves that much (at most what is left) into the score. */
    private static StandInServer.Reply collect(User u, int amount) {
        int taken = Math.max(0, Math.min(amount, u.bubbles));
        u.bubbles -= taken;
        u.score += taken;
        JsonObject d = new JsonObject();
        d.addProperty("score", u.bubbles);
        d.addProperty("collect", taken);
        return envelope("success", CODE_OK, d, null);
    }

    /** Share and float-window tasks pay once a day each. */
    private static StandInServer.Reply task(User u, String task, int points, double gold) {
        if (!u.tasksToday.add(task)) {
            return envelope("今日任务已完成", CODE_LIMIT, null, null);
        }
        u.score += points;
        u.gold += gold;
        return envelope("success", CODE_OK, null, null);
    }

    /** An app downloaded through the home screen: 5 points once per package. */
    private static StandInServer.Reply download(User u, String pkg) {
        if (pkg.isEmpty() || !u.downloads.add(pkg)) {
            return envelope("已奖励", CODE_LIMIT, null, null);
        }
        u.score += 5;
        return envelope("success", CODE_OK, null, null);
    }

    // ---------------------------------------------------------------- withdrawal

    /** Days until the next withdrawal is allowed (one per CASH_INTERVAL_DAYS), 0 if allowed now. */
    private static int leftDays(User u) {
        if (u.withdrawals.isEmpty()) {
            return 0;
        }
        long last = u.withdrawals.get(u.withdrawals.size() - 1).time;
        long days = (System.currentTimeMillis() - last) / (24 * 3600 * 1000L);
        return (int) Math.max(0, CASH_INTERVAL_DAYS - days);
    }

    private static StandInServer.Reply canCash(User u) {
        JsonObject d = new JsonObject();
        int left = leftDays(u);
        d.addProperty("cancash", left == 0 && u.gold >= 1 ? "true" : "false");
        d.addProperty("leftDays", left);
        return envelope(left == 0 ? (u.gold >= 1 ? "success" : "金币不足") : left + "天后可再次提现", CODE_OK, d, null);
    }

    private static StandInServer.Reply cashPay(User u, String account, int amount) {
        String error = null;
        boolean known = false;
        for (int a : CASH_AMOUNTS) {
            known |= a == amount;
        }
        if (account.trim().isEmpty()) {
            error = "请填写提现账号";
        } else if (!known) {
            error = "提现金额不正确";
        } else if (amount > u.gold) {
            error = "金币不足";
        } else if (leftDays(u) > 0) {
            error = leftDays(u) + "天后可再次提现";
        } else if (amount == 1) {
            for (Withdrawal w : u.withdrawals) {
                if (w.amount == 1) {
                    error = "新人提现仅限一次";
                }
            }
        }
        if (error != null) {
            JsonObject o = new JsonObject();
            o.addProperty("success", true);
            o.addProperty("msg", error);
            o.addProperty("code", CODE_FAIL);
            o.addProperty("data", "false");
            return StandInServer.Reply.json(o);
        }
        Withdrawal w = new Withdrawal();
        w.account = account;
        w.amount = amount;
        w.time = System.currentTimeMillis();
        u.withdrawals.add(w);
        u.gold -= amount;
        JsonObject o = new JsonObject();
        o.addProperty("success", true);
        o.addProperty("msg", "success");
        o.addProperty("code", CODE_OK);
        o.addProperty("data", "true");
        return StandInServer.Reply.json(o);
    }

    /** The withdrawals, newest first, a page (from 1) at a time. */
    private static StandInServer.Reply cashDetail(User u, int page, int pageSize) {
        JsonArray all = new JsonArray();
        for (int i = u.withdrawals.size() - 1; i >= 0; i--) {
            Withdrawal w = u.withdrawals.get(i);
            JsonObject o = new JsonObject();
            o.addProperty("description", "提现到 " + w.account);
            o.addProperty("gold", w.amount);
            o.addProperty("createDate", w.time);
            o.addProperty("action", "提现");
            all.add(o);
        }
        JsonArray list = StandInServer.page(all, (Math.max(1, page) - 1) * pageSize, pageSize);
        return envelope("success", CODE_OK, StandInServer.listData(System.currentTimeMillis(), 0, list), REWARD_KEY);
    }

    // ---------------------------------------------------------------- lists of data.json

    private static StandInServer.Reply list(String api, Map<String, String> query) {
        long ts = StandInServer.sData.get("timestamp").getAsLong();
        long ver = 0;
        try {
            ver = Long.parseLong(StandInServer.decode(query.get("ver"), REWARD_KEY));
        } catch (Exception ignored) {
        }
        // a client that has this data already (ver = our timestamp) gets state 1 and nothing new
        int state = ver >= ts ? 1 : 0;
        JsonArray list = new JsonArray();
        String[] key = REWARD_KEY;
        switch (api) {
            case "appup":
                return ContentApi.upgrade(StandInServer.decode(query.get("app_ver_code"), REWARD_KEY));
            case "appconfig":
                list = apps("white", "id", "item", "name", "packagename", "grade", "sort", "loadType");
                break;
            case "appconfigfalse":
                list = apps("black", "id", "name", "hideType", "packagename");
                break;
            case "applistad":
            case "apprecommend":
                list = ContentApi.appItems(api.equals("applistad") ? "hot" : "recommend");
                state = 0;
                break;
            case "specialapp":
                list = apps("special", "id", "name", "packagename");
                key = null;
                break;
            case "activeApp":
                for (JsonElement e : apps("active", "id", "name", "packagename", "link")) {
                    JsonObject o = e.getAsJsonObject();
                    o.addProperty("id", str(o, "id"));
                    o.add("packageName", o.remove("packagename"));
                    list.add(o);
                }
                state = 0;
                break;
            case "corner":
                list = StandInServer.data("starIcons");
                key = null;
                break;
            case "switch":
                for (Map.Entry<String, JsonElement> e : StandInServer.sData.getAsJsonObject("switches").entrySet()) {
                    JsonObject o = new JsonObject();
                    o.addProperty("name", e.getKey());
                    o.add("switch_key", e.getValue());
                    list.add(o);
                }
                key = null;
                break;
            case "notice":
                list = StandInServer.data("notices");
                break;
            case "startpagead":
                list = ContentApi.adApps("splash");
                break;
            case "banner":
                list = ContentApi.adApps("banner");
                break;
            case "screenad":
                list = ContentApi.ads().getAsJsonArray("screen");
                break;
            default:
                return null;
        }
        if (state == 1) {
            list = new JsonArray();
        }
        return envelope("success", CODE_OK, StandInServer.listData(ts, state, list), key);
    }

    /** The apps of data.json tagged with a list name, with the given fields. */
    static JsonArray apps(String listName, String... fields) {
        JsonArray out = new JsonArray();
        for (JsonElement e : StandInServer.data("apps")) {
            JsonObject app = e.getAsJsonObject();
            if (StandInServer.has(app, "lists", listName)) {
                JsonObject o = new JsonObject();
                for (String f : fields) {
                    if (app.has(f)) {
                        o.add(f, app.get(f));
                    }
                }
                out.add(o);
            }
        }
        return out;
    }
}
