/*
 * Answers the app's requests from memory: call picks a handler by path prefix, either here or in
 * the health and shop helpers built on the same Store, and the handlers here answer a map of
 * state, msgText and data. call is synchronized, so the shared Store changes one request at a
 * time. The caller is the user whose uid parameter exists and whose token equals t; handlers that
 * need one answer state 1 otherwise. reg/validcode gives a token only after reg/sendcode or
 * user/mobile/valid stored a code for that mobile. Lists page by pageNo and pageSize; follows,
 * likes and comments add messages that a list call marks status 0.
 */
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

/**
 * The API of the stand-in server: one method a group of paths, each reading the form
 * parameters the app posts and answering {state, msgText, data} as the app reads it.
 */
public class Api {
    final Store store;
    private final HealthApi health;
    private final ShopApi shop;
    private final Random random = new Random();

    Api(Store store) {
        this.store = store;
        this.health = new HealthApi(this);
        this.shop = new ShopApi(this);
    }

    public synchronized Object call(String path, Map<String, String> p) {
        Store.User me = me(p);
        if (path.startsWith("ad/")) {
            store.adReports.add(path.substring(3));
            return ok("");
        }
        if (path.startsWith("health/") || path.startsWith("family/")) {
            return health.call(path, p, me);
        }
        if (path.startsWith("shop/") || path.startsWith("user/address/") || path.startsWith("user/gift/")
                || path.startsWith("user/score/")) {
            return shop.call(path, p, me);
        }
        if (path.startsWith("app/") || path.startsWith("reg/") || path.startsWith("push/")
                || path.equals("user/checkin") || path.startsWith("user/mobile/") || path.equals("user/invitecode/valid")) {
            return account(path, p, me);
        }
        if (path.startsWith("user/")) {
            return user(path, p, me);
        }
        if (path.startsWith("feed/") || path.startsWith("comment/") || path.startsWith("topic/")
                || path.startsWith("search/") || path.equals("file/requestUpload")) {
            return feed(path, p, me);
        }
        if (path.startsWith("msg/")) {
            return messages(path, p, me);
        }
        return fail(-1, "unknown path " + path);
    }

    // ---- envelope and helpers -------------------------------------------------------------

    static Map<String, Object> ok(Object data) {
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("state", 0);
        r.put("msgText", "");
        r.put("data", data);
        return r;
    }

    static Map<String, Object> fail(int state, String msg) {
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("state", state);
        r.put("msgText", msg);
        r.put("data", "");
        return r;
    }

    static Map<String, Object> notSignedIn() {
        return fail(1, "请先登录");
    }

    static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    static int num(Map<String, String> p, String key, int dflt) {
        try {
            return Integer.parseInt(p.get(key).trim());
        } catch (RuntimeException e) {
            return dflt;
        }
    }

    static double dbl(Map<String, String> p, String key) {
        try {
            return Double.parseDouble(p.get(key).trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    static String text(Map<String, String> p, String key) {
        String v = p.get(key);
        return v == null ? "" : v;
    }

    /** One page of a list; extras is the page number, a cursor the app sends back. */
    static Map<String, Object> page(List<?> all, Map<String, String> p, int defaultSize) {
        int pageNo = Math.max(1, num(p, "pageNo", 1));
        int size = Math.max(1, num(p, "pageSize", defaultSize));
        int from = Math.min(all.size(), (pageNo - 1) * size);
        int to = Math.min(all.size(), from + size);
        return obj("list", new ArrayList<>(all.subList(from, to)), "extras", String.valueOf(pageNo));
    }

    static String nice(long time) {
        long ago = System.currentTimeMillis() - time;
        if (ago < 60 * 1000L) {
            return "刚刚";
        } else if (ago < 3600 * 1000L) {
            return ago / 60000 + "分钟前";
        } else if (ago < Store.DAY) {
            return ago / 3600000 + "小时前";
        }
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(time));
    }

    static String day(long time) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(time));
    }

    Store.User me(Map<String, String> p) {
        Store.User u = store.users.get(num(p, "uid", -1));
        return u != null && u.token != null && u.token.equals(p.get("t")) ? u : null;
    }

    String newToken() {
        return Long.toHexString(random.nextLong()) + Long.toHexString(System.nanoTime());
    }

    /** Adds score (and growth) for an action the catalog's score rules name, within its daily limit. */
    void award(Store.User u, String action) {
        for (JsonElement e : store.catalog.getAsJsonArray("scoreRules")) {
            JsonObject rule = e.getAsJsonObject();
            if (!Store.str(rule, "action").equals(action)) {
                continue;
            }
            String title = Store.str(rule, "title");
            int today = 0;
            for (Store.ScoreRecord r : u.scoreRecords) {
                if (r.categoryTitle.equals(title) && day(r.createTime).equals(day(System.currentTimeMillis()))) {
                    today += r.score;
                }
            }
            int score = rule.get("score").getAsInt();
            if (today + score <= rule.get("dailyLimit").getAsInt()) {
                addScore(u, title, score, rule.get("growValue").getAsInt());
            }
        }
    }

    void addScore(Store.User u, String title, int score, int grow) {
        Store.ScoreRecord r = new Store.ScoreRecord();
        r.createTime = System.currentTimeMillis();
        r.categoryTitle = title;
        r.score = score;
        r.growValue = grow;
        r.growCategory = grow > 0 ? 1 : 0;
        u.scoreRecords.add(0, r);
        u.score += score;
        u.growthValue += grow;
        u.grade = Math.min(9, 1 + u.growthValue / 200);
    }

    // ---- account: start, sign-in, settings -----------------------------------------------

    private Object account(String path, Map<String, String> p, Store.User me) {
        switch (path) {
            case "app/device/init":
                store.devices.add(p);
                return ok("");
            case "app/feedback":
                if (text(p, "content").trim().isEmpty()) {
                    return fail(1, "请填写反馈内容");
                }
                store.feedbacks.add(text(p, "content"));
                return ok("");
            case "app/version/check": {
                JsonObject v = store.catalog.getAsJsonObject("version");
                int latest = v.get("versionCode").getAsInt();
                int upgrade = num(p, "bno", 0) >= latest ? 0 : v.get("upgradeType").getAsInt();
                return ok(obj("versionDesc", Store.str(v, "versionDesc"), "downloadUrl", Store.str(v, "downloadUrl"),
                        "upgradeType", upgrade));
            }
            case "push/bind":
                if (me == null) {
                    return notSignedIn();
                }
                me.regId = text(p, "regId");
                return ok("");
            case "push/unbind":
                if (me == null) {
                    return notSignedIn();
                }
                me.regId = "";
                return ok("");
            case "reg/sendcode":
            case "user/mobile/valid": {
                String mobile = text(p, "mobile");
                if (!mobile.matches("1\\d{10}")) {
                    return fail(1, "手机号格式不正确");
                }
                String code = String.format("%04d", random.nextInt(10000));
                store.smsCodes.put(mobile, code);
                System.out.println("[stand-in SMS] code for " + mobile + ": " + code);
                return ok("");
            }
            case "reg/validcode": {
                String mobile = text(p, "mobile");
                String code = store.smsCodes.get(mobile);
                if (code == null || !code.equals(text(p, "code"))) {
                    return fail(1, "验证码错误");
                }
                store.smsCodes.remove(mobile);
                Store.User u = store.userByMobile(mobile);
                if (u == null) {
                    store.verifiedNewMobiles.add(mobile);
                    return ok(obj("token", null, "userId", -1));
                }
                u.token = newToken();
                return ok(obj("token", u.token, "userId", u.id));
            }
            case "user/checkin":
                if (me == null) {
                    return notSignedIn();
                }
                if (p.containsKey("closeTime")) {
                    // The app reports its time in use (openTime to closeTime, epoch seconds) here.
                    me.onlineSeconds += Math.max(0, num(p, "closeTime", 0) - num(p, "openTime", 0));
                } else {
                    award(me, "user/checkin");
                }
                return ok(obj("token", me.token, "userId", me.id));
            case "user/invitecode/valid": {
                JsonObject codes = store.catalog.getAsJsonObject("inviteCodes");
                String code = text(p, "inviteCode").trim();
                if (!codes.has(code)) {
                    return fail(1, "邀请码无效");
                }
                return ok(obj("userId", codes.get(code).getAsInt()));
            }
            case "user/mobile/get":
                return me == null ? notSignedIn() : ok(me.mobile);
            case "user/mobile/exists":
                return store.userByMobile(text(p, "mobile")) != null ? ok("") : fail(2, "");
            case "user/mobile/update": {
                if (me == null) {
                    return notSignedIn();
                }
                String mobile = text(p, "mobile");
                String code = store.smsCodes.get(mobile);
                if (code == null || !code.equals(text(p, "code"))) {
                    return fail(1, "验证码错误");
                }
                if (store.userByMobile(mobile) != null) {
                    return fail(1, "该手机号已被使用，请使用其他账号");
                }
                store.smsCodes.remove(mobile);
                me.mobile = mobile;
                return ok("");
            }
            default:
                return fail(-1, "unknown path " + path);
        }
    }

    // ---- users: profile, follows, permissions --------------------------------------------

    Map<String, Object> userDetail(Store.User u, Store.User viewer) {
        Map<String, Object> d = obj("userId", u.id, "feedCount", feedsOf(u, viewer).size(), "name", u.name, "logo", u.logo,
                "birthDate", u.birthDate, "userCategory", u.userCategory, "cityName", u.cityName,
                "followerCount", followerCount(u), "followCount", u.follows.size(),
                "followState", viewer != null && viewer.follows.contains(u.id) ? 1 : 0, "gender", u.gender,
                "provinceCode", u.provinceCode, "cityCode", u.cityCode, "score", u.score, "growthValue", u.growthValue,
                "grade", u.grade, "favoriteCount", u.favorites.size(), "invitorId", u.invitorId,
                "invitePageUrl", "http://" + StandInServer.API_HOST + "/invite/" + u.id);
        d.put("height", u.height);
        d.put("weight", u.weight);
        return d;
    }

    int followerCount(Store.User u) {
        int n = 0;
        for (Store.User o : store.users.values()) {
            if (o.follows.contains(u.id)) {
                n++;
            }
        }
        return n;
    }

    private Map<String, Object> userRow(Store.User u, Store.User viewer) {
        return obj("userId", u.id, "userName", u.name, "userLogo", u.logo, "followerCount", followerCount(u),
                "followState", viewer != null && viewer.follows.contains(u.id) ? 1 : 0);
    }

    private Object user(String path, Map<String, String> p, Store.User me) {
        if (me == null) {
            return notSignedIn();
        }
        switch (path) {
            case "user/detail": {
                Store.User u = store.users.get(num(p, "targetUserId", me.id));
                return u == null ? fail(1, "用户不存在") : ok(userDetail(u, me));
            }
            case "user/extra/detail": {
                Map<String, Object> d = new LinkedHashMap<>();
                List<Object> extra = new ArrayList<>();
                for (Store.Member m : store.family(me.familyId)) {
                    if (m.babyMember) {
                        extra.add(obj("extraTitle", m.userName, "extraData", m.birthDate));
                    }
                }
                d.put("extra", extra);
                d.putAll(userDetail(me, me));
                return ok(d);
            }
            case "user/name/edit":
                if (text(p, "name").trim().isEmpty()) {
                    return fail(1, "昵称不能为空");
                }
                me.name = text(p, "name").trim();
                return ok("");
            case "user/birthDate/edit":
                me.birthDate = text(p, "birthDate");
                return ok("");
            case "user/gender/edit":
                me.gender = text(p, "value");
                return ok("");
            case "user/height/edit":
                me.height = dbl(p, "value");
                return ok("");
            case "user/weight/edit":
                me.weight = dbl(p, "value");
                return ok("");
            case "user/logo/edit": {
                String key = text(p, "logo");
                if (!store.files.containsKey(key)) {
                    return fail(1, "头像未上传");
                }
                me.logo = Store.fileUrl(key);
                return ok("");
            }
            case "user/follow":
            case "user/unfollow": {
                Store.User u = store.users.get(num(p, "followUserId", -1));
                if (u == null || u == me) {
                    return fail(1, "用户不存在");
                }
                if (path.equals("user/follow")) {
                    if (me.follows.add(u.id)) {
                        message(u, "notify", me, 0, 0, me.name + " 关注了你", 1);
                    }
                } else {
                    me.follows.remove(u.id);
                }
                return ok("");
            }
            case "user/follow/list":
            case "user/follower/list": {
                Store.User u = store.users.get(num(p, "userId", me.id));
                if (u == null) {
                    return fail(1, "用户不存在");
                }
                List<Object> rows = new ArrayList<>();
                for (Store.User o : store.users.values()) {
                    boolean in = path.equals("user/follow/list") ? u.follows.contains(o.id) : o.follows.contains(u.id);
                    if (in) {
                        rows.add(userRow(o, me));
                    }
                }
                return ok(page(rows, p, 20));
            }
            case "user/permission/get": {
                Store.User u = store.users.get(num(p, "targetUserId", -1));
                if (u == null) {
                    return fail(1, "用户不存在");
                }
                return ok(obj("viewPermission", me.unviewed.contains(u.id) ? 0 : 1,
                        "allowPermission", me.forbidden.contains(u.id) ? 0 : 1));
            }
            case "user/permission/forbid":
            case "user/permission/allow":
            case "user/permission/unview":
            case "user/permission/view": {
                int target = num(p, "targetUserId", -1);
                if (!store.users.containsKey(target)) {
                    return fail(1, "用户不存在");
                }
                if (path.endsWith("forbid")) {
                    me.forbidden.add(target);
                } else if (path.endsWith("allow")) {
                    me.forbidden.remove(target);
                } else if (path.endsWith("unview")) {
                    me.unviewed.add(target);
                } else {
                    me.unviewed.remove(target);
                }
                return ok("");
            }
            default:
                return fail(-1, "unknown path " + path);
        }
    }

    // ---- feeds, comments, topics, search, uploads -----------------------------------------

    /** Whether viewer may see the feed: privacy, blocks both ways. */
    boolean visible(Store.Feed f, Store.User viewer) {
        if (viewer != null && f.userId == viewer.id) {
            return true;
        }
        Store.User author = store.users.get(f.userId);
        if (author != null && viewer != null
                && (author.forbidden.contains(viewer.id) || viewer.unviewed.contains(author.id))) {
            return false;
        }
        if (f.privateType == 1) {
            return false;
        }
        return f.privateType == 0 || (viewer != null && author != null && author.familyId == viewer.familyId);
    }

    List<Store.Feed> feedsOf(Store.User u, Store.User viewer) {
        List<Store.Feed> list = new ArrayList<>();
        for (Store.Feed f : newestFirst()) {
            if (f.userId == u.id && f.feedCategory == 0 && visible(f, viewer)) {
                list.add(f);
            }
        }
        return list;
    }

    List<Store.Feed> newestFirst() {
        List<Store.Feed> list = new ArrayList<>(store.feeds.values());
        Collections.sort(list, (a, b) -> Long.compare(b.pubTime, a.pubTime));
        return list;
    }

    private static final String[] CATEGORY_TAGS = {"", "备孕中", "怀孕中", "辣妈"};

    String ageNice(String birthDate) {
        try {
            Date birth = new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(birthDate);
            long days = (System.currentTimeMillis() - birth.getTime()) / Store.DAY;
            long months = days / 30;
            return months >= 12 ? months / 12 + "岁" + (months % 12) + "个月" : months + "个月" + (days % 30) + "天";
        } catch (Exception e) {
            return "";
        }
    }

    /** A feed as every list and detail of the app reads it (a superset of each category's keys). */
    Map<String, Object> feedItem(Store.Feed f, Store.User viewer) {
        Store.User author = store.users.get(f.userId);
        Store.Member member = store.members.get(f.memberId);
        List<Object> res = new ArrayList<>();
        for (Store.Res r : f.resList) {
            res.add(obj("resType", r.resType, "content", r.content, "feedId", f.id));
        }
        String base = "http://" + StandInServer.API_HOST + "/api/ad/";
        Map<String, Object> d = obj("id", f.id, "feedCategory", f.feedCategory, "feedType", f.feedType, "status", 1,
                "opState", f.opState, "pubTimeNice", nice(f.pubTime), "pubTimeStamp", f.pubTime, "resList", res,
                "content", f.content, "title", f.title, "link", f.link, "tag", f.tag, "description", f.description,
                "shareUrl", "http://" + StandInServer.API_HOST + "/share/feed/" + f.id,
                "userId", f.userId, "userName", author == null ? "" : author.name,
                "userLogo", author == null ? "" : author.logo,
                "userTag", author == null ? "" : CATEGORY_TAGS[Math.min(3, Math.max(0, author.userCategory))],
                "userGrade", author == null ? 1 : author.grade, "userCategory", author == null ? 0 : author.userCategory,
                "memberName", member == null ? "null" : member.userName,
                "memberAgeNice", member == null ? "" : ageNice(member.birthDate),
                "cityName", author == null ? "" : author.cityName,
                "followState", viewer != null && viewer.follows.contains(f.userId) ? 1 : 0,
                "privateType", f.privateType,
                "favoriteState", viewer != null && viewer.favorites.contains(f.id) ? 1 : 0,
                "likeCount", f.likes.size(), "likeState", viewer != null && f.likes.containsKey(viewer.id) ? 1 : 0,
                "commentCount", f.comments.size(), "topicId", f.topicId, "adCategory", f.adCategory,
                "displayReportUrls", f.feedCategory == 4 ? new ArrayList<>(java.util.Arrays.asList(base + "display/" + f.id)) : new ArrayList<>(),
                "clickReportUrls", f.feedCategory == 4 ? new ArrayList<>(java.util.Arrays.asList(base + "click/" + f.id)) : new ArrayList<>(),
                "downloadReportUrls", f.feedCategory == 4 ? new ArrayList<>(java.util.Arrays.asList(base + "download/" + f.id)) : new ArrayList<>());
        return d;
    }

    private List<Object> items(List<Store.Feed> feeds, Store.User viewer) {
        List<Object> list = new ArrayList<>();
        for (Store.Feed f : feeds) {
            list.add(feedItem(f, viewer));
        }
        return list;
    }

    private Store.Feed addFeed(Store.User me, Map<String, String> p, int topicId) {
        Store.Feed f = new Store.Feed();
        f.id = store.nextId();
        f.userId = me.id;
        f.content = text(p, "content");
        f.feedType = num(p, "feedType", 10);
        f.privateType = num(p, "privateType", 0);
        f.memberId = num(p, "memberId", 0);
        f.topicId = topicId;
        f.pubTime = System.currentTimeMillis();
        if (!text(p, "resource").isEmpty()) {
            for (JsonElement e : JsonParser.parseString(text(p, "resource")).getAsJsonArray()) {
                JsonObject r = e.getAsJsonObject();
                String key = r.get("content").getAsString();
                f.resList.add(new Store.Res(r.get("resType").getAsInt(), Store.fileUrl(key)));
            }
            if (f.feedType == 10) {
                f.feedType = f.resList.get(0).resType == 1 ? 11 : 12;
            }
        }
        store.feeds.put(f.id, f);
        award(me, "feed/add");
        return f;
    }

    private Object feed(String path, Map<String, String> p, Store.User me) {
        switch (path) {
            case "feed/home": {
                List<Store.Feed> list = new ArrayList<>();
                for (Store.Feed f : newestFirst()) {
                    if (f.topicId == 0 && visible(f, me)) {
                        list.add(f);
                    }
                }
                return ok(withItems(page(list, p, 5), me));
            }
            case "feed/group/city":
            case "feed/group/month":
            case "feed/group/follow": {
                if (me == null) {
                    return notSignedIn();
                }
                List<Store.Feed> list = new ArrayList<>();
                String myMonth = babyMonth(me);
                for (Store.Feed f : newestFirst()) {
                    Store.User a = store.users.get(f.userId);
                    if (a == null || a == me || f.feedCategory != 0 || !visible(f, me)) {
                        continue;
                    }
                    boolean in = path.endsWith("city") ? a.cityName.equals(me.cityName)
                            : path.endsWith("follow") ? me.follows.contains(a.id)
                            : !myMonth.isEmpty() && myMonth.equals(babyMonth(a));
                    if (in) {
                        list.add(f);
                    }
                }
                return ok(withItems(page(list, p, 5), me));
            }
            case "feed/list": {
                Store.User u = store.users.get(num(p, "userId", me == null ? -1 : me.id));
                if (u == null) {
                    return fail(1, "用户不存在");
                }
                return ok(withItems(page(feedsOf(u, me), p, 5), me));
            }
            case "feed/list/filter": {
                Store.User u = store.users.get(num(p, "userId", me == null ? -1 : me.id));
                if (u == null) {
                    return fail(1, "用户不存在");
                }
                List<Store.Feed> list = new ArrayList<>();
                for (Store.Feed f : feedsOf(u, me)) {
                    if (day(f.pubTime).equals(text(p, "date"))) {
                        list.add(f);
                    }
                }
                return ok(withItems(page(list, p, 5), me));
            }
            case "feed/detail": {
                Store.Feed f = store.feeds.get(num(p, "feedId", -1));
                if (f == null || !visible(f, me)) {
                    return fail(1, "动态已删除");
                }
                return ok(feedItem(f, me));
            }
            case "comment/list": {
                Store.Feed f = store.feeds.get(num(p, "feedId", -1));
                if (f == null) {
                    return fail(1, "动态已删除");
                }
                List<Object> rows = new ArrayList<>();
                for (Store.Comment c : f.comments) {
                    Store.User u = store.users.get(c.userId);
                    Store.User target = store.users.get(c.targetUserId);
                    rows.add(obj("id", c.id, "feedId", f.id, "targetType", c.targetType, "pubTimeNice", nice(c.time),
                            "userId", c.userId, "userName", u.name, "userLogo", u.logo, "content", c.content,
                            "targetUserName", target == null ? "" : target.name));
                }
                return ok(page(rows, p, 20));
            }
            case "feed/likelist": {
                Store.Feed f = store.feeds.get(num(p, "feedId", -1));
                if (f == null) {
                    return fail(1, "动态已删除");
                }
                List<Object> rows = new ArrayList<>();
                for (Map.Entry<Integer, Long> like : f.likes.entrySet()) {
                    Store.User u = store.users.get(like.getKey());
                    Map<String, Object> row = userRow(u, me);
                    row.put("actionTime", like.getValue());
                    rows.add(row);
                }
                Collections.reverse(rows);
                return ok(page(rows, p, 10));
            }
            case "feed/related": {
                Store.Feed f = store.feeds.get(num(p, "feedId", -1));
                List<Object> rows = new ArrayList<>();
                for (Store.Feed o : store.feeds.values()) {
                    if (o.feedCategory == 1 && o != f) {
                        rows.add(obj("link", o.link, "title", o.title));
                    }
                }
                return ok(obj("list", rows));
            }
            case "topic/detail": {
                Store.Feed topic = store.feeds.get(num(p, "feedId", -1));
                if (topic == null || topic.feedCategory != 3) {
                    return fail(1, "话题不存在");
                }
                java.util.Set<Integer> posters = new java.util.HashSet<>();
                for (Store.Feed f : store.feeds.values()) {
                    if (f.topicId == topic.id) {
                        posters.add(f.userId);
                    }
                }
                return ok(obj("memberCount", posters.size()));
            }
            case "topic/feed/list": {
                List<Store.Feed> list = new ArrayList<>();
                for (Store.Feed f : newestFirst()) {
                    if (f.topicId == num(p, "feedId", -1) && visible(f, me)) {
                        list.add(f);
                    }
                }
                return ok(withItems(page(list, p, 5), me));
            }
            case "feed/topic/list": {
                List<Object> rows = new ArrayList<>();
                for (Store.Feed f : store.feeds.values()) {
                    if (f.feedCategory == 3) {
                        rows.add(obj("id", f.id, "name", f.title, "imageUrl", f.resList.isEmpty() ? "" : f.resList.get(0).content));
                    }
                }
                return ok(page(rows, p, 20));
            }
            case "search/all": {
                String keyword = text(p, "keyword").trim();
                List<Object> users = new ArrayList<>();
                List<Store.Feed> found = new ArrayList<>();
                if (!keyword.isEmpty()) {
                    for (Store.User u : store.users.values()) {
                        if (u.name.contains(keyword)) {
                            users.add(userRow(u, me));
                        }
                    }
                    for (Store.Feed f : newestFirst()) {
                        if ((f.content.contains(keyword) || f.title.contains(keyword)) && visible(f, me)) {
                            found.add(f);
                        }
                    }
                }
                Map<String, Object> d = withItems(page(found, p, 10), me);
                return ok(obj("userList", num(p, "pageNo", 1) == 1 ? users : new ArrayList<>(),
                        "feedList", d.get("list"), "extras", d.get("extras")));
            }
            case "search/user": {
                List<Object> rows = new ArrayList<>();
                String keyword = text(p, "keyword").trim();
                for (Store.User u : store.users.values()) {
                    if (!keyword.isEmpty() && u.name.contains(keyword)) {
                        rows.add(userRow(u, me));
                    }
                }
                return ok(page(rows, p, 20));
            }
            case "search/user/feed": {
                Store.User u = store.users.get(num(p, "userId", -1));
                List<Store.Feed> list = new ArrayList<>();
                if (u != null) {
                    for (Store.Feed f : feedsOf(u, me)) {
                        if (f.content.contains(text(p, "keyword").trim())) {
                            list.add(f);
                        }
                    }
                }
                return ok(withItems(page(list, p, 10), me));
            }
            default:
                break;
        }
        if (me == null) {
            return notSignedIn();
        }
        Store.Feed f = store.feeds.get(num(p, "feedId", -1));
        switch (path) {
            case "file/requestUpload": {
                List<Object> tokens = new ArrayList<>();
                for (JsonElement e : JsonParser.parseString(text(p, "files")).getAsJsonArray()) {
                    tokens.add(obj("uploadToken", store.issueUploadToken(e.getAsString())));
                }
                return ok(tokens);
            }
            case "feed/add":
                if (text(p, "content").trim().isEmpty() && text(p, "resource").isEmpty()) {
                    return fail(1, "内容不能为空");
                }
                return ok(obj("feedId", addFeed(me, p, 0).id));
            case "feed/favorite/list":
                return favorites(p, me);
            case "topic/feed/add": {
                Store.Feed topic = store.feeds.get(num(p, "topicId", -1));
                if (topic == null || topic.feedCategory != 3) {
                    return fail(1, "话题不存在");
                }
                return ok(obj("feedId", addFeed(me, p, topic.id).id));
            }
            default:
                break;
        }
        if (f == null || !visible(f, me)) {
            return fail(1, "动态已删除");
        }
        Store.User author = store.users.get(f.userId);
        switch (path) {
            case "feed/like":
                if (!f.likes.containsKey(me.id)) {
                    f.likes.put(me.id, System.currentTimeMillis());
                    if (author != null && author != me) {
                        Store.Message m = message(author, "like", me, f.id, 0, "", 0);
                        m.feedId = f.id;
                    }
                }
                return ok("");
            case "feed/dislike":
                f.likes.remove(me.id);
                return ok("");
            case "feed/favorite/add":
                me.favorites.add(f.id);
                return ok("");
            case "feed/favorite/remove":
                me.favorites.remove(f.id);
                return ok("");
            case "feed/delete":
                if (f.userId != me.id) {
                    return fail(1, "只能删除自己的动态");
                }
                store.feeds.remove(f.id);
                for (Store.User u : store.users.values()) {
                    u.favorites.remove(f.id);
                }
                return ok("");
            case "feed/private/update":
                if (f.userId != me.id) {
                    return fail(1, "只能修改自己的动态");
                }
                f.privateType = num(p, "privateType", 0);
                return ok("");
            case "feed/report":
                f.reports.add(me.id + ":" + text(p, "reportContent"));
                return ok("");
            case "comment/add": {
                if (text(p, "content").trim().isEmpty()) {
                    return fail(1, "评论不能为空");
                }
                Store.Comment c = new Store.Comment();
                c.id = store.nextId();
                c.feedId = f.id;
                c.userId = me.id;
                c.targetType = num(p, "targetType", 1);
                c.content = text(p, "content");
                c.time = System.currentTimeMillis();
                if (c.targetType == 2) {
                    for (Store.Comment t : f.comments) {
                        if (t.id == num(p, "targetId", -1)) {
                            c.targetUserId = t.userId;
                        }
                    }
                }
                f.comments.add(c);
                award(me, "comment/add");
                Store.User to = store.users.get(c.targetType == 2 ? c.targetUserId : f.userId);
                if (to != null && to != me) {
                    message(to, "comment", me, f.id, c.id, c.content, 0);
                }
                return ok("");
            }
            default:
                return fail(-1, "unknown path " + path);
        }
    }

    Object favorites(Map<String, String> p, Store.User me) {
        List<Store.Feed> list = new ArrayList<>();
        List<Integer> ids = new ArrayList<>(me.favorites);
        Collections.reverse(ids);
        for (int id : ids) {
            Store.Feed f = store.feeds.get(id);
            if (f != null && visible(f, me)) {
                list.add(f);
            }
        }
        return ok(withItems(page(list, p, 10), me));
    }

    private String babyMonth(Store.User u) {
        for (Store.Member m : store.family(u.familyId)) {
            if (m.babyMember && m.birthDate.length() >= 7) {
                return m.birthDate.substring(0, 7);
            }
        }
        return "";
    }

    @SuppressWarnings("unchecked")
    private Map<String, Object> withItems(Map<String, Object> page, Store.User viewer) {
        page.put("list", items((List<Store.Feed>) page.get("list"), viewer));
        return page;
    }

    // ---- message centre ------------------------------------------------------------------

    Store.Message message(Store.User to, String kind, Store.User from, int feedId, int commentId, String content, int category) {
        Store.Message m = new Store.Message();
        m.id = store.nextId();
        m.kind = kind;
        m.fromUserId = from == null ? 0 : from.id;
        m.feedId = feedId;
        m.commentId = commentId;
        m.content = content;
        m.msgCategory = category;
        m.time = System.currentTimeMillis();
        to.messages.add(0, m);
        return m;
    }

    private Object messages(String path, Map<String, String> p, Store.User me) {
        if (me == null) {
            return notSignedIn();
        }
        String kind = path.startsWith("msg/notify") ? "notify" : path.startsWith("msg/comment") ? "comment" : "like";
        if (path.endsWith("/delete")) {
            int id = num(p, "ids", -1);
            for (java.util.Iterator<Store.Message> it = me.messages.iterator(); it.hasNext(); ) {
                Store.Message m = it.next();
                if (m.id == id && m.kind.equals(kind)) {
                    it.remove();
                    return ok("");
                }
            }
            return fail(1, "消息不存在");
        }
        if (!path.endsWith("/list")) {
            return fail(-1, "unknown path " + path);
        }
        List<Store.Message> mine = new ArrayList<>();
        for (Store.Message m : me.messages) {
            if (m.kind.equals(kind)) {
                mine.add(m);
            }
        }
        Map<String, Object> page = page(mine, p, 15);
        List<Object> rows = new ArrayList<>();
        for (Object o : (List<?>) page.get("list")) {
            Store.Message m = (Store.Message) o;
            Store.User from = store.users.get(m.fromUserId);
            Store.Feed f = store.feeds.get(m.feedId);
            List<Object> res = new ArrayList<>();
            if (f != null) {
                for (Store.Res r : f.resList) {
                    res.add(obj("resType", r.resType, "content", r.content));
                }
            }
            rows.add(obj("id", m.id, "createTimeNice", nice(m.time), "userLogo", from == null ? "" : from.logo,
                    "userName", from == null ? "" : from.name, "content", m.content, "status", m.status,
                    "msgCategory", m.msgCategory, "feedId", m.feedId, "commentId", m.commentId,
                    "feedCategory", f == null ? 0 : f.feedCategory, "resList", res));
            m.status = 0;
        }
        page.put("list", rows);
        return ok(page);
    }
}
