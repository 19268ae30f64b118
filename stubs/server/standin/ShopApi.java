package standin;

import static standin.Api.fail;
import static standin.Api.notSignedIn;
import static standin.Api.num;
import static standin.Api.obj;
import static standin.Api.ok;
import static standin.Api.page;
import static standin.Api.text;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * The stand-in server's shop paths: group buys and their orders and payment, the gift store,
 * addresses, and score. An order is paid only when the payment stand-in answered paid
 * (Alipay's resultStatus 9000, WeChat's errCode 0).
 */
class ShopApi {
    static final int UNPAID = 6;
    static final int PAID = 7;
    static final int CANCELLED = 8;

    private final Api api;
    private final Store store;

    ShopApi(Api api) {
        this.api = api;
        this.store = api.store;
    }

    private static String yuan(int cents) {
        return String.format("%d.%02d", cents / 100, cents % 100);
    }

    private static int cents(JsonObject o, String key) {
        return (int) Math.round(Double.parseDouble(Store.str(o, key)) * 100);
    }

    private Map<String, Object> groupBuy(JsonObject g, Store.User me, boolean detail) {
        long now = System.currentTimeMillis();
        long start = g.get("startTime").getAsLong();
        int id = g.get("id").getAsInt();
        boolean joined = false;
        for (Store.Order o : store.orders.values()) {
            joined |= me != null && o.userId == me.id && o.productId == id && o.status == PAID;
        }
        List<Object> res = new ArrayList<>();
        for (JsonElement img : g.getAsJsonArray("images")) {
            res.add(obj("content", img.getAsString()));
        }
        int count = g.get("groupCount").getAsInt() + store.groupBuyJoined.getOrDefault(id, 0);
        Map<String, Object> d = obj("id", id, "title", Store.str(g, "title"), "price", Store.str(g, "price"),
                "discount", Store.str(g, "discount"), "groupCount", count, "groupThreshold", g.get("groupThreshold").getAsInt(),
                "startTime", start, "endTime", g.get("endTime").getAsLong(), "currentTime", now, "resList", res);
        if (detail) {
            int total = cents(g, "discount") + cents(g, "postage");
            d.put("buyStatus", joined ? 2 : 1);
            d.put("groupCount", String.valueOf(count));
            d.put("groupThreshold", String.valueOf(g.get("groupThreshold").getAsInt()));
            d.put("description", Store.str(g, "description"));
            d.put("shareUrl", "http://" + StandInServer.API_HOST + "/share/groupbuy/" + id);
            d.put("detailUrl", "http://" + StandInServer.API_HOST + "/groupbuy/" + id);
            d.put("postage", Store.str(g, "postage"));
            d.put("needMoneyCalculate", yuan(total));
            d.put("status", start <= now ? "今日" : "预告");
            d.put("discountNum", Store.str(g, "discount"));
            d.put("postageNum", Store.str(g, "postage"));
            d.put("propertyList", g.get("propertyList"));
        } else {
            d.put("buyStatus", joined ? 2 : 1);
            d.put("status", Api.day(start).equals(Api.day(now)) ? "1" : "0");
            d.put("extras", "");
        }
        return d;
    }

    private Store.Address address(Store.User me, int id) {
        for (Store.Address a : me.addresses) {
            if (a.id == id) {
                return a;
            }
        }
        return null;
    }

    private Store.Order order(Map<String, String> p, Store.User me) {
        Store.Order o = store.orders.get(num(p, "orderId", -1));
        return o != null && o.userId == me.id ? o : null;
    }

    private Map<String, Object> giftItem(JsonObject g, Store.User me) {
        int id = g.get("id").getAsInt();
        int status = 0;
        for (Store.Order o : store.orders.values()) {
            if (me != null && o.userId == me.id && o.giftId == id) {
                status = 1;
            }
        }
        return obj("requirement", Store.str(g, "requirement"), "giftType", g.get("giftType").getAsInt(), "id", id,
                "logo", Store.str(g, "logo"), "score", g.get("score").getAsInt(), "price", g.get("price").getAsInt(),
                "title", Store.str(g, "title"), "description", Store.str(g, "description"),
                "total", g.get("total").getAsInt(), "remain", g.get("remain").getAsInt(),
                "minUserGrade", g.get("minUserGrade").getAsInt(),
                "startTimeNice", Api.day(g.get("startTime").getAsLong()), "endTimeNice", Api.day(g.get("endTime").getAsLong()),
                "userStatus", status, "startTime", g.get("startTime").getAsLong(), "endTime", g.get("endTime").getAsLong(),
                "currentTime", System.currentTimeMillis());
    }

    /** What the catalog holds for an order: its gift or its group buy. */
    private JsonObject product(Store.Order o) {
        return o.orderType == 3 ? store.groupBuys.get(o.productId) : store.gifts.get(o.giftId);
    }

    private String logoOf(JsonObject product, Store.Order o) {
        if (o.orderType == 3) {
            return product.getAsJsonArray("images").get(0).getAsString();
        }
        return Store.str(product, "logo");
    }

    Object call(String path, Map<String, String> p, Store.User me) {
        // Group buys and gifts are shown to anyone; buying, redeeming and the rest need a user.
        boolean browsing = path.equals("shop/groupbuy/list") || path.equals("shop/groupbuy/detail") || path.equals("shop/gift/list");
        if (me == null && !browsing) {
            return notSignedIn();
        }
        switch (path) {
            case "shop/groupbuy/list": {
                List<Object> rows = new ArrayList<>();
                for (JsonObject g : store.groupBuys.values()) {
                    rows.add(groupBuy(g, me, false));
                }
                return ok(page(rows, p, 5));
            }
            case "shop/groupbuy/detail": {
                JsonObject g = store.groupBuys.get(num(p, "pid", -1));
                return g == null ? fail(1, "团购不存在") : ok(groupBuy(g, me, true));
            }
            case "shop/groupbuy/confirmOrder": {
                JsonObject g = store.groupBuys.get(num(p, "productId", -1));
                Store.Address a = address(me, num(p, "addressId", -1));
                if (g == null) {
                    return fail(1, "团购不存在");
                }
                if (a == null) {
                    return fail(1, "请选择收货地址");
                }
                if (g.get("endTime").getAsLong() < System.currentTimeMillis()) {
                    return fail(1, "团购已结束");
                }
                Store.Order o = new Store.Order();
                o.id = store.nextId();
                o.userId = me.id;
                o.orderType = 3;
                o.status = UNPAID;
                o.productId = g.get("id").getAsInt();
                o.propertyId = num(p, "propertyId", -1);
                o.addressId = a.id;
                int count = Math.max(1, num(p, "buyCount", 1));
                o.price = cents(g, "price") * count;
                o.discount = cents(g, "discount") * count;
                o.postage = cents(g, "postage");
                o.cost = o.discount + o.postage;
                o.time = System.currentTimeMillis();
                store.orders.put(o.id, o);
                return ok(obj("orderId", o.id));
            }
            case "user/address/list": {
                List<Object> rows = new ArrayList<>();
                for (Store.Address a : me.addresses) {
                    rows.add(obj("id", a.id, "userId", me.id, "name", a.name, "address", a.address, "postCode", a.postCode,
                            "mobile", a.mobile, "status", a.status));
                }
                return ok(obj("list", rows));
            }
            case "user/address/add":
            case "user/address/edit": {
                Store.Address a = path.endsWith("add") ? new Store.Address() : address(me, num(p, "id", -1));
                if (a == null) {
                    return fail(1, "地址不存在");
                }
                if (text(p, "name").trim().isEmpty() || text(p, "address").trim().isEmpty()
                        || !text(p, "mobile").matches("1\\d{10}")) {
                    return fail(1, "请填写正确的收货信息");
                }
                a.name = text(p, "name").trim();
                a.address = text(p, "address").trim();
                a.postCode = text(p, "postCode");
                a.mobile = text(p, "mobile");
                if (path.endsWith("add")) {
                    a.id = store.nextId();
                    a.userId = me.id;
                    me.addresses.add(a);
                }
                String status = text(p, "status");
                if (status.equals("true") || status.equals("1") || me.addresses.size() == 1) {
                    setDefault(me, a);
                }
                return ok(obj("addressId", a.id));
            }
            case "user/address/setdefault":
            case "user/address/remove": {
                Store.Address a = address(me, num(p, "addressId", -1));
                if (a == null) {
                    return fail(1, "地址不存在");
                }
                if (path.endsWith("setdefault")) {
                    setDefault(me, a);
                } else {
                    me.addresses.remove(a);
                    if (a.status == 1 && !me.addresses.isEmpty()) {
                        setDefault(me, me.addresses.get(0));
                    }
                }
                return ok("");
            }
            case "shop/gift/list": {
                List<Object> rows = new ArrayList<>();
                for (JsonObject g : store.gifts.values()) {
                    rows.add(giftItem(g, me));
                }
                return ok(page(rows, p, 8));
            }
            case "shop/gift/buy":
            case "shop/gift/apply":
                return redeem(path.endsWith("buy"), p, me);
            case "user/gift/list": {
                List<Store.Order> mine = new ArrayList<>();
                for (Store.Order o : store.orders.values()) {
                    if (o.userId == me.id) {
                        mine.add(o);
                    }
                }
                Collections.reverse(mine);
                List<Object> rows = new ArrayList<>();
                for (Store.Order o : mine) {
                    JsonObject g = product(o);
                    Store.Address a = address(me, o.addressId);
                    // The list is in yuan, as gift orders are; group-buy orders are kept in cents.
                    int unit = o.orderType == 3 ? 100 : 1;
                    rows.add(obj("id", o.id, "score", o.score, "price", o.price / unit, "total", g.has("total") ? g.get("total").getAsInt() : 0,
                            "remain", g.has("remain") ? g.get("remain").getAsInt() : 0,
                            "minUserGrade", g.has("minUserGrade") ? g.get("minUserGrade").getAsInt() : 0, "userStatus", 1,
                            "giftId", o.orderType == 3 ? o.productId : o.giftId, "addressId", o.addressId, "userId", me.id,
                            "status", o.status, "orderType", o.orderType, "cost", o.cost / unit, "discount", o.discount / unit,
                            "postage", o.postage / unit, "logo", logoOf(g, o), "title", Store.str(g, "title"),
                            "description", Store.str(g, "description"), "startTimeNice", Api.day(o.time),
                            "endTimeNice", Api.day(g.get("endTime").getAsLong()),
                            "address", a == null ? "" : a.address, "expressNo", o.expressNo.isEmpty() ? "null" : o.expressNo,
                            "expressDetailUrl", "http://" + StandInServer.API_HOST + "/express/" + o.id,
                            "expressCompany", o.expressCompany));
                }
                return ok(page(rows, p, 4));
            }
            case "user/score/detail": {
                List<Object> rules = new ArrayList<>();
                for (JsonElement e : store.catalog.getAsJsonArray("scoreRules")) {
                    JsonObject r = e.getAsJsonObject();
                    rules.add(obj("title", Store.str(r, "title"), "description", Store.str(r, "description"),
                            "score", r.get("score").getAsInt(), "dailyLimitDesc", Store.str(r, "dailyLimitDesc"),
                            "conditionDesc", Store.str(r, "conditionDesc"), "iconUrl", Store.str(r, "iconUrl")));
                }
                int nextMin = me.grade * 200;
                int percent = (int) ((me.growthValue - (me.grade - 1) * 200) * 100L / 200);
                return ok(obj("records", rules, "userId", me.id, "score", me.score, "growValue", me.growthValue,
                        "level", "Lv" + me.grade, "nextLevel", "Lv" + Math.min(9, me.grade + 1), "maxGrowValue", nextMin,
                        "percent", Math.max(0, Math.min(100, percent)), "nextLevelMinValue", nextMin));
            }
            case "user/score/records": {
                List<Object> rows = new ArrayList<>();
                for (Store.ScoreRecord r : me.scoreRecords) {
                    rows.add(obj("userId", me.id, "createTime", r.createTime, "categoryTitle", r.categoryTitle,
                            "score", r.score, "growCategory", r.growCategory, "growValue", r.growValue));
                }
                return ok(page(rows, p, 10).get("list"));
            }
            default:
                break;
        }
        Store.Order o = order(p, me);
        if (o == null) {
            return fail(1, "订单不存在");
        }
        switch (path) {
            case "shop/order/detail": {
                JsonObject g = product(o);
                Store.Address a = address(me, o.addressId);
                String property = "";
                if (o.orderType == 3) {
                    for (JsonElement e : g.getAsJsonArray("propertyList")) {
                        if (e.getAsJsonObject().get("id").getAsInt() == o.propertyId) {
                            property = Store.str(e.getAsJsonObject(), "value");
                        }
                    }
                }
                return ok(obj("logo", logoOf(g, o), "title", Store.str(g, "title"), "description", Store.str(g, "description"),
                        "id", o.id, "state", o.status, "addressId", o.addressId, "userId", me.id,
                        "userName", a == null ? "" : a.name, "userAddress", a == null ? "" : a.address,
                        "userMobile", a == null ? "" : a.mobile, "postage", o.postage, "cost", o.cost, "price", o.price,
                        "discount", o.discount, "giftId", o.orderType == 3 ? o.productId : o.giftId, "productProperty", property));
            }
            case "shop/order/checkForPay": {
                JsonObject g = product(o);
                if (o.status != UNPAID || g.get("endTime").getAsLong() < System.currentTimeMillis()) {
                    return fail(1, "订单已失效");
                }
                return ok("");
            }
            case "shop/order/cancel":
                if (o.status != UNPAID) {
                    return fail(1, "订单不能取消");
                }
                o.status = CANCELLED;
                return ok("");
            case "user/gift/receive":
                if (o.status != 4) {
                    return fail(1, "订单未发货");
                }
                o.status = 5;
                return ok("");
            case "shop/groupbuy/requestPay": {
                if (o.status != UNPAID) {
                    return fail(1, "订单已失效");
                }
                if (num(p, "platform", 0) == 2) {
                    String info = "partner=\"standin\"&out_trade_no=\"" + o.id + "\"&total_fee=\"" + yuan(o.cost)
                            + "\"&subject=\"" + Store.str(product(o), "title") + "\"";
                    return ok(obj("orderInfo", info + "&sign=\"" + Store.md5(info.getBytes(java.nio.charset.StandardCharsets.UTF_8)) + "\""));
                }
                String prepay = "prepay" + o.id;
                String nonce = Long.toHexString(System.nanoTime());
                String stamp = String.valueOf(System.currentTimeMillis() / 1000);
                // The sign here is an MD5 of prepayId, nonce and timestamp run together, and appId
                // and partnerId are fixed values, while WeChat Pay signs all of these fields as
                // sorted key=value pairs with the merchant key appended.
                return ok(obj("appId", "standin", "partnerId", "standin", "prepayId", prepay, "nonceStr", nonce,
                        "timestamp", stamp, "packageValue", "Sign=WXPay",
                        "sign", Store.md5((prepay + nonce + stamp).getBytes(java.nio.charset.StandardCharsets.UTF_8))));
            }
            case "shop/pay/checkResult": {
                String result = text(p, "resultStatus");
                boolean paid = num(p, "platform", 0) == 2 ? result.equals("9000") : result.equals("0");
                if (paid && o.status == UNPAID) {
                    o.status = PAID;
                    store.groupBuyJoined.merge(o.productId, 1, Integer::sum);
                }
                return ok(obj("dataStatus", o.status == PAID ? "SUCCESS" : "FAIL"));
            }
            default:
                return fail(-1, "unknown path " + path);
        }
    }

    private void setDefault(Store.User me, Store.Address a) {
        for (Store.Address o : me.addresses) {
            o.status = o == a ? 1 : 0;
        }
    }

    /** Exchange (buy, costs score) or apply for a gift, to an address of the user's. */
    private Object redeem(boolean buy, Map<String, String> p, Store.User me) {
        JsonObject g = store.gifts.get(num(p, "giftId", -1));
        Store.Address a = address(me, num(p, "addressId", -1));
        long now = System.currentTimeMillis();
        if (g == null) {
            return fail(1, "礼品不存在");
        }
        if (a == null) {
            return fail(1, "请选择收货地址");
        }
        if (g.get("remain").getAsInt() <= 0 || g.get("startTime").getAsLong() > now || g.get("endTime").getAsLong() < now) {
            return fail(1, "礼品已兑完");
        }
        if (me.grade < g.get("minUserGrade").getAsInt()) {
            return fail(1, "等级不足");
        }
        int score = buy ? g.get("score").getAsInt() : 0;
        if (me.score < score) {
            return fail(1, "积分不足");
        }
        Store.Order o = new Store.Order();
        o.id = store.nextId();
        o.userId = me.id;
        o.orderType = buy ? 1 : 2;
        o.status = 1;
        o.giftId = g.get("id").getAsInt();
        o.addressId = a.id;
        o.score = score;
        o.price = g.get("price").getAsInt();
        o.time = now;
        store.orders.put(o.id, o);
        g.addProperty("remain", g.get("remain").getAsInt() - 1);
        if (score > 0) {
            api.addScore(me, "兑换" + Store.str(g, "title"), -score, 0);
        }
        return ok(obj("orderId", o.id));
    }
}
