package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import static server.StandInServer.NEWS_KEY_2016;
import static server.StandInServer.NEWS_KEY_2017;
import static server.StandInServer.Reply;
import static server.StandInServer.data;
import static server.StandInServer.envelope;
import static server.StandInServer.listData;
import static server.StandInServer.num;
import static server.StandInServer.page;
import static server.StandInServer.str;

/**
 * Stand-in for the virtual-space API (api.host.example), the news API (*.newsfeed.example), the ad
 * server (ads.example) and the coupon API (api.cps.example), all from data.json.
 */
class ContentApi {

    static final int NEWS_PAGE = 6, COUPON_PAGE = 6;

    // ---------------------------------------------------------------- apps, ads, upgrade

    /** The upgrade of data.json when its version code is above the one sent (state 1), else state 0. */
    static Reply upgrade(String versionCode) {
        JsonObject up = StandInServer.sData.getAsJsonObject("upgrade");
        JsonArray list = new JsonArray();
        int state = 0;
        if (up.get("versioncode").getAsInt() > num(versionCode == null ? "" : versionCode, 0)) {
            String[] info = StandInServer.fileInfo(str(up, "apk"));
            JsonObject o = new JsonObject();
            o.addProperty("apk_size", info[0]);
            o.addProperty("versionname", str(up, "versionname"));
            o.addProperty("versioncode", str(up, "versioncode"));
            o.addProperty("update_log", str(up, "update_log"));
            o.addProperty("apk_url", str(up, "apk"));
            o.addProperty("md5", info[1]);
            list.add(o);
            state = 1;
        }
        return envelope("success", 0, listData(StandInServer.sData.get("timestamp").getAsLong(), state, list), null);
    }

    /** Apps of a list as the app-list parsers read them (image, apk, sizes and md5 of the served file). */
    static JsonArray appItems(String listName) {
        JsonArray out = new JsonArray();
        for (JsonElement e : data("apps")) {
            JsonObject app = e.getAsJsonObject();
            if (StandInServer.has(app, "lists", listName)) {
                JsonObject o = app.deepCopy();
                o.remove("lists");
                o.addProperty("image", StandInServer.FILES_URL + "icon.png");
                // each app its own APK (files/<package>.apk); app.apk is the weather app's
                String apk = new File(new File(StandInServer.DIR, "files"), str(app, "packagename") + ".apk").isFile()
                        ? str(app, "packagename") + ".apk" : "app.apk";
                o.addProperty("apk", StandInServer.FILES_URL + apk);
                String[] info = StandInServer.fileInfo(apk);
                o.addProperty("md5", info[1]);
                o.addProperty("fileSize", info[0]);
                o.addProperty("fileSizeM", String.format(java.util.Locale.US, "%.2f", Long.parseLong(info[0]) / 1048576.0));
                JsonArray images = new JsonArray();
                JsonObject img = new JsonObject();
                img.addProperty("imageUrl", StandInServer.FILES_URL + "banner.png");
                images.add(img);
                o.add("adImages", images);
                out.add(o);
            }
        }
        return out;
    }

    static JsonObject ads() {
        return StandInServer.sData.getAsJsonObject("ads");
    }

    /** Splash or banner ads; one that installs an app carries that app's fields, a splash ad its image's md5. */
    static JsonArray adApps(String kind) {
        JsonArray out = new JsonArray();
        for (JsonElement e : ads().getAsJsonArray(kind)) {
            JsonObject o = e.getAsJsonObject().deepCopy();
            o.addProperty("apkImage", StandInServer.FILES_URL + "icon.png");
            if (kind.equals("splash")) {
                // the splash page checks its cached image against this md5
                o.addProperty("md5", StandInServer.fileInfo(str(o, "image"))[1]);
            } else if (o.has("apk")) {
                o.addProperty("md5", StandInServer.fileInfo(str(o, "apk"))[1]);
            }
            out.add(o);
        }
        return out;
    }

    // ---------------------------------------------------------------- virtual space

    static Reply virtual(StandInServer.Call c) {
        String api = c.path.substring(c.path.lastIndexOf('/') + 1);
        long ts = StandInServer.sData.get("timestamp").getAsLong();
        switch (api) {
            case "appup":
                String code = c.query.get("app_ver_code");
                return upgrade(code == null ? null : StandInServer.decodeVirtual(code));
            case "applistad":
                return envelope("success", 0, listData(ts, 0, appItems("hot")), null);
            case "startpagead":
                return envelope("success", 0, listData(ts, 0, adApps("splash")), null);
            case "banner":
                return envelope("success", 0, listData(ts, 0, adApps("banner")), null);
            case "uninstall_app":
                return envelope("success", 0, listData(ts, 0, appItems("uninstall")), null);
            case "containerlc":
            case "containerapplc":
                // statistics: taken, printed and answered, nothing is counted
                System.out.println("[server stand-in] " + api + ": " + StandInServer.decodeVirtual(c.form.get("params")));
                JsonObject o = new JsonObject();
                o.addProperty("success", true);
                o.addProperty("timestamp", System.currentTimeMillis());
                return Reply.json(o);
            default:
                return null;
        }
    }

    // ---------------------------------------------------------------- news

    static Reply news(StandInServer.Call c) {
        String api = c.path.substring(c.path.lastIndexOf('/') + 1);
        long ts = StandInServer.sData.get("timestamp").getAsLong();
        boolean api2016 = c.host.startsWith("infoflow.");
        String[] key = api2016 ? NEWS_KEY_2016 : NEWS_KEY_2017;
        switch (api) {
            case "chlist":
                return envelope("success", 0, listData(ts, 0, data("channels")), NEWS_KEY_2016);
            case "newinfo":
            case "previousinfo": {
                JsonObject p = new JsonParser().parse(StandInServer.decode(c.form.get("params"), key)).getAsJsonObject();
                int cid = p.get("cid").getAsInt();
                long ctime = p.get("ctime").getAsLong();
                List<JsonObject> all = newsOf(cid, null);
                List<JsonObject> picked = new ArrayList<>();
                if (api.equals("newinfo")) {
                    // the newest page above ctime (0: the newest page)
                    for (JsonObject n : all) {
                        if (n.get("ctime").getAsLong() > ctime) {
                            picked.add(n);
                        }
                    }
                    picked = picked.subList(0, Math.min(NEWS_PAGE, picked.size()));
                } else {
                    picked = older(all, ctime);
                }
                JsonArray list = new JsonArray();
                for (JsonObject n : picked) {
                    if (list.size() == 2 && picked.size() > 2 && ads().getAsJsonArray("native").size() > 0) {
                        list.add(nativeAd(ads().getAsJsonArray("native").get(0).getAsJsonObject()));
                    }
                    list.add(n);
                }
                return envelope("success", 0, listData(ts, 0, list), NEWS_KEY_2016);
            }
            case "getdatabytitle": {
                String title = c.query.containsKey("title") ? StandInServer.decode(c.query.get("title"), key) : null;
                long ctime = Long.parseLong(StandInServer.decode(c.query.get("ctime"), key).trim());
                JsonArray list = new JsonArray();
                for (JsonObject n : older(newsOf(1, title), ctime == 0 ? Long.MAX_VALUE : ctime)) {
                    list.add(n);
                }
                return envelope("success", 0, listData(ts, 0, list), NEWS_KEY_2016);
            }
            case "recommendnews": {
                // other news of the channel of the article being read, newest first
                long nid = num(StandInServer.decode(c.query.get("nid"), key), 0);
                int cid = 1;
                for (JsonObject n : newsOf(1, null)) {
                    if (n.get("nid").getAsLong() == nid) {
                        cid = n.get("cid").getAsInt();
                    }
                }
                JsonArray list = new JsonArray();
                for (JsonObject n : newsOf(cid, null)) {
                    if (n.get("nid").getAsLong() != nid && list.size() < NEWS_PAGE) {
                        list.add(n);
                    }
                }
                return envelope("success", 0, listData(ts, 0, list), NEWS_KEY_2016);
            }
            default:
                return null;
        }
    }

    /** News of a channel (1 = all channels) whose title holds the keyword, newest first, ctime in ms. */
    private static List<JsonObject> newsOf(int cid, String keyword) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : data("news")) {
            JsonObject n = e.getAsJsonObject().deepCopy();
            if ((cid == 1 || n.get("cid").getAsInt() == cid)
                    && (keyword == null || keyword.isEmpty() || str(n, "title").contains(keyword))) {
                n.addProperty("ctime", StandInServer.sStartTime - n.remove("minutesAgo").getAsLong() * 60000L);
                if (n.get("ctime").getAsLong() > System.currentTimeMillis()) {
                    continue;       // a negative minutesAgo: published that many minutes after the start
                }
                n.addProperty("url", "http://static.example/news/" + str(n, "nid") + ".html");
                n.addProperty("provider", "stand-in");
                n.addProperty("imgcount", n.has("imgs") ? n.getAsJsonArray("imgs").size() : 0);
                out.add(n);
            }
        }
        out.sort((a, b) -> Long.compare(b.get("ctime").getAsLong(), a.get("ctime").getAsLong()));
        return out;
    }

    /** The next page below ctime. */
    private static List<JsonObject> older(List<JsonObject> all, long ctime) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject n : all) {
            if (n.get("ctime").getAsLong() < ctime && out.size() < NEWS_PAGE) {
                out.add(n);
            }
        }
        return out;
    }

    /** An ad row (ntype 30: big picture) for the third place of a page. */
    private static JsonObject nativeAd(JsonObject space) {
        JsonObject copy = space.deepCopy();
        copy.remove("apk");
        JsonArray spaces = new JsonArray();
        spaces.add(copy);
        JsonObject fmobi = new JsonObject();
        fmobi.add("adspace", spaces);
        JsonObject o = new JsonObject();
        o.addProperty("ntype", 30);
        o.add("ad_fmobi", fmobi);
        return o;
    }

    /** A small page for an article of data.json. */
    static Reply article(String name) {
        String nid = name.replace(".html", "");
        for (JsonElement e : data("news")) {
            JsonObject n = e.getAsJsonObject();
            if (str(n, "nid").equals(nid)) {
                String html = "<html><head><meta charset=\"utf-8\"><title>" + str(n, "title") + "</title></head><body><h1>"
                        + str(n, "title") + "</h1><p>" + str(n, "source") + "</p></body></html>";
                return Reply.bytes("text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
            }
        }
        return null;
    }

    // ---------------------------------------------------------------- ad server

    static Reply ads(StandInServer.Call c) {
        if (c.path.equals("/interface/v1/ad/get_ads")) {
            JsonObject o = new JsonObject();
            o.addProperty("success", true);
            o.addProperty("encrypt", 0);
            o.add("data", ads().getAsJsonArray("config"));
            return Reply.json(o);
        }
        if (c.path.equals("/click")) {
            // a download ad's click: a click id and the APK of the ad
            for (JsonElement e : ads().getAsJsonArray("native")) {
                JsonObject ad = e.getAsJsonObject();
                if (str(ad, "aid").equals(c.query.get("aid"))) {
                    JsonObject d = new JsonObject();
                    d.addProperty("clickid", UUID.randomUUID().toString());
                    d.addProperty("dstlink", str(ad, "apk"));
                    JsonObject o = new JsonObject();
                    o.add("data", d);
                    return Reply.json(o);
                }
            }
            return null;
        }
        // impressions, clicks, download tracking and ad counts: answered, nothing is counted
        return Reply.bytes("text/plain", new byte[0]);
    }

    // ---------------------------------------------------------------- coupons

    static Reply coupons(StandInServer.Call c) {
        Map<String, String> q = c.query;
        String act = q.containsKey("act") ? q.get("act") : "";
        int pageNo = Math.max(1, num(q.containsKey("page_no") ? q.get("page_no") : "1", 1));
        int from = (pageNo - 1) * COUPON_PAGE;
        JsonObject d = new JsonObject();
        switch (act) {
            case "homecategory":
            case "/cps/supervalue":
            case "/cps/tbkcategory":
                JsonArray cats = new JsonArray();
                for (JsonElement e : data("couponCategories")) {
                    JsonObject o = e.getAsJsonObject();
                    // tbkcategory and supervalue fill the category-tab rows (category_type 1), upserted by id:
                    // they must not carry the home rows' ids
                    if (str(o, "group").equals(act.equals("homecategory") ? "home" : "goods")) {
                        cats.add(o);
                    }
                }
                d.addProperty("timestamp", StandInServer.sData.get("timestamp").getAsLong());
                d.add("list", cats);
                break;
            case "getcoupon": {
                // by category (cat, or pcat: a parent category) or, without one, by keyword in the title
                String cat = q.get("cat"), pcat = q.get("pcat"), keyword = q.get("keyword");
                JsonArray found = new JsonArray();
                for (JsonObject o : coupons()) {
                    boolean byCat = cat != null && StandInServer.has(o, "cats", cat)
                            || pcat != null && StandInServer.has(o, "cats", pcat);
                    boolean byWord = cat == null && pcat == null && keyword != null && str(o, "title").contains(keyword);
                    if (byCat || byWord) {
                        found.add(o);
                    }
                }
                d.add("list", page(found, from, COUPON_PAGE));
                break;
            }
            case "gettbpwd": {
                JsonObject item = null;
                for (JsonObject o : coupons()) {
                    if (str(o, "numIid").equals(q.get("item_id"))) {
                        item = o;
                    }
                }
                if (item == null) {
                    return failure("商品不存在");
                }
                d = item.deepCopy();
                JsonArray small = new JsonArray();
                small.add(str(item, "pictUrl"));
                d.add("smallImages", small);
                d.addProperty("provcity", "杭州");
                d.addProperty("couponAmount", couponAmount(str(item, "couponInfo")));
                d.addProperty("tbPwd", "￥" + Integer.toString(Math.abs((str(item, "numIid") + "tb").hashCode()), 36).toUpperCase() + "￥");
                JsonArray rec = new JsonArray();
                String firstCat = item.getAsJsonArray("cats").get(0).getAsString();
                for (JsonObject o : coupons()) {
                    if (o != item && !str(o, "numIid").equals(str(item, "numIid")) && StandInServer.has(o, "cats", firstCat) && rec.size() < 4) {
                        rec.add(o);
                    }
                }
                d.add("recommendItems", rec);
                break;
            }
            case "activity":
                d.add("list", data("activeIcons"));
                break;
            case "hot": {
                String groupId = q.get("groupId");
                JsonArray groups = new JsonArray();
                for (JsonElement e : data("hotGroups")) {
                    JsonObject g = e.getAsJsonObject();
                    JsonArray items = new JsonArray();
                    for (JsonObject o : coupons()) {
                        if (str(o, "hotGroup").equals(str(g, "id"))) {
                            items.add(o);
                        }
                    }
                    JsonObject entry = new JsonObject();
                    entry.add("group", g);
                    if (groupId == null) {
                        entry.add("items", page(items, 0, 3));
                        groups.add(entry);
                    } else if (groupId.equals(str(g, "id"))) {
                        entry.add("items", page(items, from, COUPON_PAGE));
                        d.add("hot", entry);
                    }
                }
                d.add("list", groups);
                break;
            }
            case "daydaybuy":
            case "/cps/newuser": {
                JsonArray items = new JsonArray();
                long day = 24 * 3600 * 1000L;
                for (JsonObject o : coupons()) {
                    if (StandInServer.has(o, "lists", act.equals("daydaybuy") ? "daydaybuy" : "newuser")) {
                        o.addProperty("showDate", String.valueOf(StandInServer.sStartTime - items.size() * day));
                        items.add(o);
                    }
                }
                d.add("items", page(items, from, COUPON_PAGE));
                break;
            }
            case "banner":
                d.addProperty("timestamp", StandInServer.sData.get("timestamp").getAsLong());
                d.addProperty("state", 0);
                d.add("list", data("couponBanner"));
                break;
            case "/tb/getAppkeyInfo":
                d.addProperty("adzoneid", str(StandInServer.sData, "adzoneid"));
                break;
            case "/cps/topic": {
                // the topic of a category; summary=true asks for its first three coupons only
                JsonObject topic = null;
                for (JsonElement e : data("topics")) {
                    if (str(e.getAsJsonObject(), "category_id").equals(q.get("category_id"))) {
                        topic = e.getAsJsonObject().deepCopy();
                    }
                }
                if (topic == null) {
                    return failure("没有专题");
                }
                JsonArray items = new JsonArray();
                for (JsonObject o : coupons()) {
                    if (str(o, "topic").equals(str(topic, "id"))) {
                        items.add(o);
                    }
                }
                topic.add("items", "true".equals(q.get("summary")) ? page(items, 0, 3) : page(items, from, COUPON_PAGE));
                d.add("topic", topic);
                break;
            }
            case "/cps/tbkcategoryrecommend": {
                // the coupons with a recommendation reason in a second-level category
                String cate = "";
                for (JsonElement e : data("couponCategories")) {
                    if (str(e.getAsJsonObject(), "id").equals(q.get("category_id"))) {
                        cate = str(e.getAsJsonObject(), "cate");
                    }
                }
                JsonArray items = new JsonArray();
                for (JsonObject o : coupons()) {
                    if (StandInServer.has(o, "cats", cate) && o.has("recommendReason")) {
                        items.add(o);
                    }
                }
                d.add("items", items);
                break;
            }
            default:
                return null;
        }
        JsonObject o = new JsonObject();
        o.addProperty("success", true);
        o.addProperty("encrypt", 0);
        o.add("data", d);
        return Reply.json(o);
    }

    private static Reply failure(String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("success", false);
        o.addProperty("msg", msg);
        return Reply.json(o);
    }

    /** Coupons with the fields the coupon parsers read. */
    private static List<JsonObject> coupons() {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : data("coupons")) {
            JsonObject o = e.getAsJsonObject().deepCopy();
            String id = str(o, "numIid");
            o.addProperty("pictUrl", StandInServer.FILES_URL + "icon.png");
            o.addProperty("itemUrl", "http://item.cps.example/item.htm?id=" + id);
            o.addProperty("couponClickUrl", "http://item.cps.example/coupon.htm?id=" + id);
            o.addProperty("nick", str(o, "shopTitle"));
            o.addProperty("sellerId", String.valueOf(1000 + Math.abs(str(o, "shopTitle").hashCode() % 9000)));
            // a used-up coupon ("usedUp": true) has none left: the detail reads a total of 0 as used up
            boolean usedUp = o.has("usedUp");
            o.addProperty("couponTotalCount", usedUp ? "0" : "1000");
            o.addProperty("couponRemainCount", usedUp ? "0" : String.valueOf(1000 - num(str(o, "volume"), 0) % 1000));
            o.addProperty("couponStartTime", "2024-01-01");
            o.addProperty("couponEndTime", "2099-12-31");
            o.addProperty("commissionRate", "10.00");
            o.addProperty("category", o.getAsJsonArray("cats").get(0).getAsString());
            o.addProperty("itemDescription", str(o, "title"));
            out.add(o);
        }
        return out;
    }

    /** The amount of a coupon text such as "满99元减10元". */
    private static int couponAmount(String info) {
        int i = info.indexOf('减');
        return i < 0 ? 0 : num(info.substring(i + 1).replace("元", ""), 0);
    }
}
