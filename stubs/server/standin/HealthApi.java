package standin;

import static standin.Api.dbl;
import static standin.Api.fail;
import static standin.Api.notSignedIn;
import static standin.Api.num;
import static standin.Api.obj;
import static standin.Api.ok;
import static standin.Api.page;
import static standin.Api.text;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/** The stand-in server's health and family paths: members, meals, growth and weight. */
class HealthApi {
    private static final String[] MEAL_KEYS = {"breakfast", "lunch", "supper", "extra"};
    private static final int[] MEAL_LIMITS = {600, 700, 500, 200};

    private final Api api;
    private final Store store;

    HealthApi(Api api) {
        this.api = api;
        this.store = api.store;
    }

    private static SimpleDateFormat dayFormat() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US);
    }

    /** The member the request names, in the user's family; 0 (or none) is the user's own member. */
    private Store.Member member(Map<String, String> p, Store.User me) {
        List<Store.Member> family = selfFirst(me);
        int id = num(p, "memberId", 0);
        for (Store.Member m : family) {
            if (m.id == id) {
                return m;
            }
        }
        return id == 0 && !family.isEmpty() ? family.get(0) : null;
    }

    /** Babies first, then the adults, each by id. */
    private List<Store.Member> ordered(Store.User me) {
        List<Store.Member> list = new ArrayList<>(store.family(me.familyId));
        Collections.sort(list, (a, b) -> a.babyMember != b.babyMember ? (a.babyMember ? -1 : 1) : Integer.compare(a.id, b.id));
        return list;
    }

    /**
     * The health tab's order: the user's own member first (the app caches the first as babyid with
     * the name "自己" at sign-in, and health/home/all with memberId 0 shows it), then the others.
     */
    private List<Store.Member> selfFirst(Store.User me) {
        List<Store.Member> list = ordered(me);
        Collections.sort(list, (a, b) -> Boolean.compare(!isSelf(a), !isSelf(b)));
        return list;
    }

    /** Role 1 is "本人": the user's own member. */
    private static boolean isSelf(Store.Member m) {
        return !m.babyMember && m.roleId == 1;
    }

    private String roleName(int roleId) {
        for (JsonElement e : store.catalog.getAsJsonArray("roles")) {
            if (e.getAsJsonObject().get("id").getAsInt() == roleId) {
                return Store.str(e.getAsJsonObject(), "name");
            }
        }
        return "";
    }

    private static long millis(String date) {
        try {
            return dayFormat().parse(date).getTime();
        } catch (ParseException | RuntimeException e) {
            return 0;
        }
    }

    private int monthsOld(Store.Member m) {
        long born = millis(m.birthDate);
        return born == 0 ? 0 : (int) Math.max(0, (System.currentTimeMillis() - born) / (30 * Store.DAY));
    }

    private int energyOn(Store.Member m, String day) {
        int sum = 0;
        for (Store.Meal meal : store.meals) {
            if (meal.memberId == m.id && Api.day(meal.mealTime).equals(day)) {
                sum += meal.energy;
            }
        }
        return sum;
    }

    /** The gauges of a member: a baby's height and weight bands by age, an adult's BMI bands. */
    private Map<String, Object> healthIndex(Store.Member m) {
        int months = monthsOld(m);
        double h = 50 + (months <= 12 ? 2.1 * months : 25.2 + (months - 12) * 0.9);
        double w = 3.3 + (months <= 12 ? 0.55 * months : 6.6 + (months - 12) * 0.2);
        return obj("minHeight", round(h * 0.85), "fitMinHeight", round(h * 0.94), "fitMaxHeight", round(h * 1.06),
                "maxHeight", round(h * 1.15), "minWeight", round(w * 0.7), "fitMinWeight", round(w * 0.88),
                "fitMaxWeight", round(w * 1.12), "maxWeight", round(w * 1.3),
                "minValue", 10, "fitMinValue", 18.5, "overWeightMinValue", 24, "fatMinValue", 28, "maxValue", 40);
    }

    private static double round(double v) {
        return Math.round(v * 10) / 10.0;
    }

    private Map<String, Object> babyInfo(Store.Member m) {
        String today = Api.day(System.currentTimeMillis());
        double bmi = m.height > 0 ? m.weight / Math.pow(m.height / 100, 2) : 0;
        List<Object> items = new ArrayList<>();
        if (m.babyMember) {
            items.add(obj("title", "宝宝喂养", "keyword", "今日摄入", "value", String.valueOf(energyOn(m, today)), "unit", "千卡"));
            items.add(obj("title", "宝宝发育", "keyword", "身高", "value", String.valueOf(m.height), "unit", "cm"));
        } else {
            items.add(obj("title", "体重记录", "keyword", "体重", "value", String.valueOf(m.weight), "unit", "kg"));
            items.add(obj("title", "饮食记录", "keyword", "今日摄入", "value", String.valueOf(energyOn(m, today)), "unit", "千卡"));
        }
        return obj("id", m.id, "familyId", m.familyId, "roleId", m.roleId, "roleName", roleName(m.roleId),
                "weight", m.weight, "height", m.height, "bmi", round(bmi), "headSize", m.headSize,
                "gender", m.gender, "birthDate", millis(m.birthDate), "birthDateNice", m.birthDate,
                "userName", m.userName, "userLogo", m.userLogo, "babyMember", m.babyMember,
                "healthIndex", healthIndex(m), "healthItemList", items);
    }

    private Object growthOf(Store.Member m, String date) {
        Store.Growth latest = null;
        for (Store.Growth g : store.growths) {
            if (g.memberId == m.id && (date == null ? latest == null || g.date.compareTo(latest.date) >= 0 : g.date.equals(date))) {
                latest = g;
            }
        }
        if (latest == null) {
            return date == null ? obj("height", m.height, "weight", m.weight, "headSize", m.headSize, "date", Api.day(System.currentTimeMillis()))
                    : obj("height", 0, "weight", 0, "headSize", 0, "date", date);
        }
        return obj("height", latest.height, "weight", latest.weight, "headSize", latest.headSize, "date", latest.date);
    }

    /** Records a measurement of a date (replacing that date's) and keeps the member's latest values. */
    private void record(Store.Member m, String date, double height, double weight, double headSize) {
        for (java.util.Iterator<Store.Growth> it = store.growths.iterator(); it.hasNext(); ) {
            Store.Growth g = it.next();
            if (g.memberId == m.id && g.date.equals(date)) {
                it.remove();
            }
        }
        Store.Growth g = new Store.Growth();
        g.memberId = m.id;
        g.date = date;
        g.height = height;
        g.weight = weight;
        g.headSize = headSize;
        store.growths.add(g);
        boolean newest = true;
        for (Store.Growth o : store.growths) {
            if (o.memberId == m.id && o.date.compareTo(date) > 0) {
                newest = false;
            }
        }
        if (newest) {
            if (height > 0) {
                m.height = height;
            }
            m.weight = weight;
            if (headSize > 0) {
                m.headSize = headSize;
            }
        }
    }

    private List<Store.Growth> growthsOf(Store.Member m) {
        List<Store.Growth> list = new ArrayList<>();
        for (Store.Growth g : store.growths) {
            if (g.memberId == m.id) {
                list.add(g);
            }
        }
        Collections.sort(list, (a, b) -> b.date.compareTo(a.date));
        return list;
    }

    private JsonObject food(int id) {
        for (JsonElement e : store.catalog.getAsJsonArray("foods")) {
            if (e.getAsJsonObject().get("id").getAsInt() == id) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static long mealTime(String value) {
        if (value.matches("\\d{10,}")) {
            long t = Long.parseLong(value);
            return value.length() == 10 ? t * 1000 : t;
        }
        for (String pattern : new String[]{"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "HH:mm"}) {
            try {
                Date d = new SimpleDateFormat(pattern, Locale.US).parse(value);
                if (pattern.equals("HH:mm")) {
                    return millis(Api.day(System.currentTimeMillis())) + d.getTime() - millis("1970-01-01");
                }
                return d.getTime();
            } catch (ParseException e) {
                // try the next form
            }
        }
        return System.currentTimeMillis();
    }

    private boolean addMeals(Store.Member m, Map<String, String> p, int mealType, long time) {
        List<Store.Meal> added = new ArrayList<>();
        for (JsonElement e : JsonParser.parseString(text(p, "foodList")).getAsJsonArray()) {
            JsonObject o = e.getAsJsonObject();
            JsonObject food = food(o.get("foodId").getAsInt());
            if (food == null) {
                return false;
            }
            Store.Meal meal = new Store.Meal();
            meal.memberId = m.id;
            meal.mealType = mealType;
            meal.mealTime = time;
            meal.foodId = food.get("id").getAsInt();
            meal.amount = o.get("amount").getAsInt();
            meal.energy = o.has("energy") ? o.get("energy").getAsInt() : food.get("energy").getAsInt() * meal.amount / 100;
            added.add(meal);
        }
        store.meals.addAll(added);
        return !added.isEmpty();
    }

    private Map<String, Object> mealUnit(Store.Meal meal) {
        JsonObject food = food(meal.foodId);
        return obj("mealTime", meal.mealTime, "foodName", Store.str(food, "name"), "amount", meal.amount,
                "energy", meal.energy, "foodImage", Store.str(food, "image"), "foodLargeImage", Store.str(food, "largeImage"));
    }

    private Map<String, Object> daySummary(Store.Member m, String day) {
        Map<String, Object> d = new LinkedHashMap<>();
        int total = 0;
        int limit = 0;
        for (int type = 1; type <= 4; type++) {
            List<Object> foods = new ArrayList<>();
            int energy = 0;
            for (Store.Meal meal : store.meals) {
                if (meal.memberId == m.id && meal.mealType == type && Api.day(meal.mealTime).equals(day)) {
                    foods.add(mealUnit(meal));
                    energy += meal.energy;
                }
            }
            d.put(MEAL_KEYS[type - 1] + "Energy", energy);
            d.put(MEAL_KEYS[type - 1] + "EnergyLimit", MEAL_LIMITS[type - 1]);
            d.put(MEAL_KEYS[type - 1] + "Foods", foods);
            total += energy;
            limit += MEAL_LIMITS[type - 1];
        }
        d.put("totalEnergy", total);
        d.put("totalEnergyLimit", limit);
        return d;
    }

    Object call(String path, Map<String, String> p, Store.User me) {
        if (me == null) {
            return notSignedIn();
        }
        switch (path) {
            case "health/member/list": {
                List<Object> rows = new ArrayList<>();
                for (Store.Member m : selfFirst(me)) {
                    rows.add(obj("id", m.id, "userName", m.userName));
                }
                return ok(obj("list", rows));
            }
            case "family/member/list": {
                List<Object> rows = new ArrayList<>();
                for (Store.Member m : ordered(me)) {
                    rows.add(obj("id", m.id, "userName", m.userName, "birthDateNice", m.birthDate,
                            "babyMember", m.babyMember, "roleName", roleName(m.roleId)));
                }
                return ok(obj("list", rows));
            }
            case "family/role/list": {
                List<Object> rows = new ArrayList<>();
                for (JsonElement e : store.catalog.getAsJsonArray("roles")) {
                    rows.add(obj("id", e.getAsJsonObject().get("id").getAsInt(), "name", Store.str(e.getAsJsonObject(), "name")));
                }
                return ok(obj("list", rows));
            }
            case "family/member/invite/url": {
                if (!text(p, "mobile").matches("1\\d{10}")) {
                    return fail(1, "手机号格式不正确");
                }
                return ok("http://" + StandInServer.API_HOST + "/invite/family/" + me.familyId + "/" + text(p, "mobile"));
            }
            case "family/baby/add": {
                if (text(p, "userName").trim().isEmpty() || millis(text(p, "birthDate")) == 0) {
                    return fail(1, "请填写宝宝昵称和生日");
                }
                Store.Member m = new Store.Member();
                m.id = store.nextId();
                m.familyId = me.familyId;
                m.babyMember = true;
                editBaby(m, p);
                store.members.put(m.id, m);
                return ok(obj("memberId", m.id));
            }
            case "health/food/list":
            case "health/food/search": {
                List<Object> rows = new ArrayList<>();
                for (JsonElement e : store.catalog.getAsJsonArray("foods")) {
                    JsonObject f = e.getAsJsonObject();
                    if (path.endsWith("list") || Store.str(f, "name").contains(text(p, "keyword").trim())) {
                        rows.add(obj("id", f.get("id").getAsInt(), "name", Store.str(f, "name"),
                                "energy", f.get("energy").getAsInt(), "image", Store.str(f, "image")));
                    }
                }
                return ok(obj("list", rows));
            }
            default:
                break;
        }
        Store.Member m = member(p, me);
        if (m == null) {
            return fail(1, "成员不存在");
        }
        switch (path) {
            case "health/home/all":
            case "family/member/detail":
                return ok(babyInfo(m));
            case "family/member/delete":
                if (m.roleId == 1 && !m.babyMember) {
                    return fail(1, "不能删除自己");
                }
                store.members.remove(m.id);
                return ok("");
            case "family/baby/edit":
                if (!m.babyMember) {
                    return fail(1, "只能编辑宝宝");
                }
                editBaby(m, p);
                return ok("");
            case "family/member/role/edit":
                m.roleId = num(p, "value", m.roleId);
                return ok("");
            case "health/baby/meal":
                return addMeals(m, p, 0, mealTime(text(p, "mealTime"))) ? ok("") : fail(1, "请选择食物");
            case "health/adult/meal": {
                int type = num(p, "mealType", 0);
                if (type < 1 || type > 4) {
                    return fail(1, "请选择餐次");
                }
                return addMeals(m, p, type, System.currentTimeMillis()) ? ok("") : fail(1, "请选择食物");
            }
            case "health/baby/meal/today":
            case "health/baby/meal/list": {
                boolean today = path.endsWith("today");
                List<Store.Meal> list = new ArrayList<>();
                for (Store.Meal meal : store.meals) {
                    if (meal.memberId == m.id && (!today || Api.day(meal.mealTime).equals(Api.day(System.currentTimeMillis())))) {
                        list.add(meal);
                    }
                }
                Collections.sort(list, (a, b) -> today ? Long.compare(a.mealTime, b.mealTime) : Long.compare(b.mealTime, a.mealTime));
                List<Object> rows = new ArrayList<>();
                for (Store.Meal meal : list) {
                    rows.add(mealUnit(meal));
                }
                return ok(today ? obj("list", rows) : page(rows, p, 20));
            }
            case "health/meal/today":
                return ok(daySummary(m, Api.day(System.currentTimeMillis())));
            case "health/meal/detail":
                return ok(daySummary(m, text(p, "date")));
            case "health/meal/list": {
                List<String> days = new ArrayList<>();
                for (Store.Meal meal : store.meals) {
                    String d = Api.day(meal.mealTime);
                    if (meal.memberId == m.id && meal.mealType > 0 && !days.contains(d)) {
                        days.add(d);
                    }
                }
                Collections.sort(days, Collections.reverseOrder());
                List<Object> rows = new ArrayList<>();
                for (String d : days) {
                    Map<String, Object> s = daySummary(m, d);
                    rows.add(obj("memberId", m.id, "totalEnergy", s.get("totalEnergy"), "breakfastEnergy", s.get("breakfastEnergy"),
                            "lunchEnergy", s.get("lunchEnergy"), "supperEnergy", s.get("supperEnergy"),
                            "extraEnergy", s.get("extraEnergy"), "mealTime", millis(d)));
                }
                return ok(page(rows, p, 20));
            }
            case "health/baby/grow/add":
                if (dbl(p, "height") <= 0 || dbl(p, "weight") <= 0 || millis(text(p, "date")) == 0) {
                    return fail(1, "请填写身高、体重和日期");
                }
                record(m, text(p, "date"), dbl(p, "height"), dbl(p, "weight"), dbl(p, "headSize"));
                return ok("");
            case "health/weight/add":
                if (dbl(p, "weight") <= 0 || millis(text(p, "date")) == 0) {
                    return fail(1, "请填写体重和日期");
                }
                record(m, text(p, "date"), 0, dbl(p, "weight"), 0);
                return ok("");
            case "health/baby/grow/current":
            case "health/healthdata/current":
                return ok(growthOf(m, null));
            case "health/baby/grow/detail":
            case "health/healthdata/detail":
                return ok(growthOf(m, text(p, "date")));
            case "health/baby/grow/list":
            case "health/weight/list": {
                List<Object> rows = new ArrayList<>();
                for (Store.Growth g : growthsOf(m)) {
                    rows.add(obj("height", g.height, "weight", g.weight, "headSize", g.headSize, "date", g.date, "dateNice", g.date));
                }
                return ok(page(rows, p, 20));
            }
            default:
                return fail(-1, "unknown path " + path);
        }
    }

    private void editBaby(Store.Member m, Map<String, String> p) {
        if (!text(p, "userName").trim().isEmpty()) {
            m.userName = text(p, "userName").trim();
        }
        if (millis(text(p, "birthDate")) != 0) {
            m.birthDate = text(p, "birthDate");
        }
        if (!text(p, "gender").isEmpty()) {
            m.gender = text(p, "gender");
        }
        if (dbl(p, "height") > 0 || dbl(p, "weight") > 0) {
            record(m, Api.day(System.currentTimeMillis()), dbl(p, "height"), dbl(p, "weight"), dbl(p, "headSize"));
        }
    }
}
