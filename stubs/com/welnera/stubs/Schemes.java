package com.welnera.stubs;

import com.google.gson.Gson;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Server stand-in for the sport and diet plans (api.md §3 #24-#30): the body-control overview (changes
 * of weight, fat and muscle toward the ideal values of the newest record's ranges, and a safe number of
 * weeks), the recommended and the custom plan (target weight, cycle in weeks, sport level, kept per
 * person), the plan itself computed from the newest record (daily energy balance of 7700 kcal per kg
 * spread over the cycle, split between sport and diet by the sport level; daily intake turned into food
 * amounts), and batches of sports drawn from a catalogue, by level or by the person's custom choice of
 * place, kind and intensity, with minutes from each sport's MET and the person's weight.
 * <p>
 * Energy: everyday use = BMR of the record (Katch-McArdle) x activity factor of the level (1.2 none, 1.375 little,
 * 1.55 normal, 1.725 a lot); planned sport comes on top (at least 150 kcal a day); intake never below the
 * BMR nor 1200 kcal (women) / 1500 kcal (men). Food amounts scale the 2000 kcal row of the Chinese dietary
 * pagoda (grain 300 g, vegetables 400 g, fruit 250 g, meat 60 g, fish 60 g, milk 300 ml, beans 30 g, oil 25 g,
 * salt 6 g, one egg). Sport kcal per minute = MET x 3.5 x kg / 200; MET values after the Compendium of
 * Physical Activities.
 */
public class Schemes {

    /** No target weight set yet (changesport, customsport). */
    static final int NO_TARGET = 1024;
    /** Bad scheme type or plan values. */
    static final int BAD_SCHEME = 1025;
    /** No plan yet (getnewscheme). */
    static final int NO_SCHEME = 1026;

    static final int RECOMMENDED = 1;
    static final int CUSTOM = 2;
    /** schemetype asked by the client: the newest plan of either kind. */
    static final int ANY = 3;

    private static final float KCAL_PER_KG = 7700f;
    private static final float MIN_SPORT_KCAL = 150f;
    private static final DateTimeFormatter CREATED = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    /** An applied plan. */
    static class Plan {
        int id;
        int type;
        float target;
        float cycle;
        int level;
        String created;
    }

    /** A sport of the catalogue with the keys it answers to. */
    static class Sport {
        final String name;
        final float met;
        final int[] wheres;
        final int what;
        final int how;

        Sport(String name, float met, int[] wheres, int what, int how) {
            this.name = name;
            this.met = met;
            this.wheres = wheres;
            this.what = what;
            this.how = how;
        }
    }

    // keys of getcustomsportkey: where, what, how
    static final int HOME = 1, OUTDOOR = 2, GYM = 3, HALL = 4, ROAD = 5;
    static final int RUN = 11, BALL = 12, FITNESS = 13, OUTDOOR_SPORT = 14;
    static final int LOW = 21, MIDDLE = 22, HIGH = 23;
    static final Object[][] WHERE = {{HOME, "居家"}, {OUTDOOR, "户外"}, {GYM, "健身房"}, {HALL, "场馆"}, {ROAD, "道路"}};
    static final Object[][] WHAT = {{RUN, "跑步"}, {BALL, "球类"}, {FITNESS, "健身"}, {OUTDOOR_SPORT, "户外运动"}};
    static final Object[][] HOW = {{LOW, "低强度"}, {MIDDLE, "中等强度"}, {HIGH, "高强度"}};

    static final List<Sport> CATALOGUE = Arrays.asList(
            new Sport("快走", 4.3f, new int[]{OUTDOOR, ROAD}, RUN, LOW),
            new Sport("慢跑", 7.0f, new int[]{OUTDOOR, ROAD, HALL}, RUN, MIDDLE),
            new Sport("跑步", 9.8f, new int[]{OUTDOOR, ROAD, HALL}, RUN, HIGH),
            new Sport("跑步机快走", 4.3f, new int[]{GYM}, RUN, LOW),
            new Sport("跑步机慢跑", 7.0f, new int[]{GYM}, RUN, MIDDLE),
            new Sport("原地跑", 8.0f, new int[]{HOME}, RUN, HIGH),
            new Sport("乒乓球", 4.0f, new int[]{HALL, HOME}, BALL, LOW),
            new Sport("羽毛球", 5.5f, new int[]{HALL, OUTDOOR}, BALL, MIDDLE),
            new Sport("篮球", 6.5f, new int[]{HALL, OUTDOOR}, BALL, HIGH),
            new Sport("足球", 7.0f, new int[]{OUTDOOR}, BALL, HIGH),
            new Sport("网球", 7.3f, new int[]{HALL, OUTDOOR}, BALL, HIGH),
            new Sport("瑜伽", 2.5f, new int[]{HOME, GYM}, FITNESS, LOW),
            new Sport("太极拳", 3.0f, new int[]{HOME, OUTDOOR}, FITNESS, LOW),
            new Sport("健身操", 5.0f, new int[]{HOME, GYM}, FITNESS, MIDDLE),
            new Sport("力量训练", 5.0f, new int[]{GYM}, FITNESS, MIDDLE),
            new Sport("游泳", 6.0f, new int[]{HALL}, FITNESS, MIDDLE),
            new Sport("跳绳", 11.0f, new int[]{HOME, OUTDOOR}, FITNESS, HIGH),
            new Sport("动感单车", 8.5f, new int[]{GYM}, FITNESS, HIGH),
            new Sport("散步", 3.0f, new int[]{OUTDOOR, ROAD}, OUTDOOR_SPORT, LOW),
            new Sport("骑自行车", 6.8f, new int[]{OUTDOOR, ROAD}, OUTDOOR_SPORT, MIDDLE),
            new Sport("广场舞", 5.0f, new int[]{OUTDOOR}, OUTDOOR_SPORT, MIDDLE),
            new Sport("登山", 7.3f, new int[]{OUTDOOR}, OUTDOOR_SPORT, HIGH));

    /** Applied plan, custom sport choice (where, what, how) and batch number, per person id. */
    static final Map<Integer, Plan> PLANS = new HashMap<>();
    static final Map<Integer, int[]> CHOICES = new HashMap<>();
    static final Map<Integer, Integer> BATCHES = new HashMap<>();
    private static int nextPlanId = 0;

    static void register(ApiServer server, Store store) {
        server.route("scheme/getcontrol", request -> {
            Person person = store.person(request, "userid");
            float[] control = control(store, person);
            person.autoweightgoal = round1(weight(store, person) + control[0]);
            person.autocycle = control[3];
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("cmw", control[0]);
            data.put("cmf", control[1]);
            data.put("cmm", control[2]);
            data.put("cycle", control[3]);
            return data;
        });
        server.route("scheme/recommendedscheme", request -> {
            Person person = store.person(request, "userid");
            if (person.autoweightgoal == 0) {
                float[] control = control(store, person);
                person.autoweightgoal = round1(weight(store, person) + control[0]);
                person.autocycle = control[3];
            }
            apply(person, RECOMMENDED, person.autoweightgoal, person.autocycle, person.userstatus);
            return null;
        });
        server.route("scheme/customscheme", request -> {
            Person person = store.person(request, "userid");
            float target = Store.decimal(request.get("objectweight"));
            float cycle = Store.decimal(request.get("cycle"));
            int level = Store.number(request.get("sporttype"));
            if (target <= 0 || cycle <= 0 || level < 0 || level > 3) {
                throw new ApiServer.ApiError(BAD_SCHEME);
            }
            weight(store, person);
            apply(person, CUSTOM, target, cycle, level);
            return null;
        });
        server.route("scheme/getnewscheme", request -> {
            Person person = store.person(request, "userid");
            int type = Store.number(request.get("schemetype"));
            if (type != RECOMMENDED && type != CUSTOM && type != ANY) {
                throw new ApiServer.ApiError(BAD_SCHEME);
            }
            Plan plan = PLANS.get(person.id);
            if (plan == null || (type != ANY && plan.type != type)) {
                throw new ApiServer.ApiError(NO_SCHEME);
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("scheme", scheme(store, person, plan));
            data.put("sportlist", batch(store, person, plan));
            return data;
        });
        server.route("scheme/changesport", request -> {
            Person person = store.person(request, "userid");
            Plan plan = planOf(person);
            BATCHES.merge(person.id, 1, Integer::sum);
            return batch(store, person, plan);
        });
        server.route("scheme/getcustomsportkey", request -> {
            store.caller(request);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("wherelist", keys(WHERE));
            data.put("whatlist", keys(WHAT));
            data.put("howlist", keys(HOW));
            return data;
        });
        server.route("scheme/customsport", request -> {
            Person person = store.person(request, "userid");
            Plan plan = planOf(person);
            String[] ids = request.get("keyidlist") == null ? new String[0] : request.get("keyidlist").split(",");
            if (ids.length != 3 || !isKey(WHERE, Store.number(ids[0])) || !isKey(WHAT, Store.number(ids[1]))
                    || !isKey(HOW, Store.number(ids[2]))) {
                throw new ApiServer.ApiError(BAD_SCHEME);
            }
            CHOICES.put(person.id, new int[]{Store.number(ids[0]), Store.number(ids[1]), Store.number(ids[2])});
            BATCHES.put(person.id, 0);
            return batch(store, person, plan);
        });
    }

    /** For tests: measures the person (Records.measure) and returns the person and the record as the server's JSON. */
    public static String[] measure(int personId, float weight, float[] impedances04, float[] impedances07) {
        synchronized (Stubs.STORE) {
            Person person = Stubs.STORE.people.get(personId);
            Record record = Records.measure(Stubs.STORE, person, weight, impedances04, impedances07);
            return new String[]{new Gson().toJson(person), new Gson().toJson(record)};
        }
    }

    /** For tests: the person's applied plan as {target, cycle, level, type}, or null. */
    public static float[] plan(int personId) {
        synchronized (Stubs.STORE) {
            Plan plan = PLANS.get(personId);
            return plan == null ? null : new float[]{plan.target, plan.cycle, plan.level, plan.type};
        }
    }

    private static void apply(Person person, int type, float target, float cycle, int level) {
        Plan plan = new Plan();
        plan.id = ++nextPlanId;
        plan.type = type;
        plan.target = target;
        plan.cycle = cycle;
        plan.level = level;
        plan.created = LocalDateTime.now().format(CREATED);
        PLANS.put(person.id, plan);
        BATCHES.put(person.id, 0);
        person.weightgoal = target;
        person.cycle = cycle;
        person.userstatus = level;
    }

    private static Plan planOf(Person person) throws ApiServer.ApiError {
        Plan plan = PLANS.get(person.id);
        if (plan == null || person.weightgoal == 0) {
            throw new ApiServer.ApiError(NO_TARGET);
        }
        return plan;
    }

    /** The weight of the person's newest record; a plan needs one. */
    private static float weight(Store store, Person person) throws ApiServer.ApiError {
        Record record = Records.newest(store, person);
        if (record == null) {
            throw new ApiServer.ApiError(Records.NO_RECORD);
        }
        return record.weight;
    }

    /**
     * Changes toward the ideal values of the newest record's ranges: {weight, fat mass, muscle mass, weeks}.
     * Weeks: losing at most 0.5 kg and gaining at most 0.25 kg a week, at least 4 weeks.
     */
    @SuppressWarnings("unchecked")
    static float[] control(Store store, Person person) throws ApiServer.ApiError {
        Record record = Records.newest(store, person);
        if (record == null) {
            throw new ApiServer.ApiError(Records.NO_RECORD);
        }
        Map<String, Object> range = (Map<String, Object>) Records.allData(store, record).get("range");
        float cmw = round1((Float) range.get("weight_ideal") - record.weight);
        float cmf = round1((Float) range.get("bodyfat_ideal") - record.bodyfat);
        float cmm = round1((Float) range.get("musclemass_ideal") - record.musclemass);
        float weeks = (float) Math.ceil(Math.abs(cmw) / (cmw < 0 ? 0.5f : 0.25f));
        return new float[]{cmw, cmf, cmm, Math.max(4f, weeks)};
    }

    private static float activityFactor(int level) {
        switch (level) {
            case 1:
                return 1.2f;
            case 2:
                return 1.375f;
            case 3:
                return 1.725f;
            default:
                return 1.55f;
        }
    }

    /** Share of a weight loss's deficit taken by sport; the rest by diet. */
    private static float sportShare(int level) {
        switch (level) {
            case 1:
                return 0.25f;
            case 2:
                return 0.4f;
            case 3:
                return 0.6f;
            default:
                return 0.5f;
        }
    }

    /** Daily kcal of the plan: {sport, intake, bmr}. */
    static float[] energy(Record record, Plan plan) {
        float bmr = record.basalmetabolicrate;
        float everyday = bmr * activityFactor(plan.level);
        float balance = (plan.target - record.weight) * KCAL_PER_KG / (plan.cycle * 7f);
        float sport = balance < 0 ? Math.max(MIN_SPORT_KCAL, -balance * sportShare(plan.level)) : MIN_SPORT_KCAL;
        float floor = Math.max(bmr, record.gender == 1 ? 1500f : 1200f);
        float intake = Math.max(floor, everyday + sport + balance);
        return new float[]{Math.round(sport), Math.round(intake), Math.round(bmr)};
    }

    /** The SportEatScheme JSON object of the person's plan. */
    static Map<String, Object> scheme(Store store, Person person, Plan plan) throws ApiServer.ApiError {
        Record record = Records.newest(store, person);
        if (record == null) {
            throw new ApiServer.ApiError(Records.NO_RECORD);
        }
        float[] kcal = energy(record, plan);
        float f = kcal[1] / 2000f;
        float change = plan.target - record.weight;
        Map<String, Object> s = new LinkedHashMap<>();
        s.put("id", plan.id);
        s.put("userid", person.id);
        s.put("recorded", record.id);
        s.put("intake", kcal[1]);
        s.put("intakedesc", "每天摄入约" + (int) kcal[1] + "kcal，其中基础代谢" + (int) kcal[2] + "kcal。<br />"
                + "主食粗细搭配，多吃蔬菜水果，少油少盐，每天足量饮水。");
        s.put("consumption", kcal[0]);
        s.put("consumptiondesc", "目标体重" + round1(plan.target) + "kg，周期" + Math.round(plan.cycle) + "周，"
                + (change < 0 ? "每周减重" : change > 0 ? "每周增重" : "保持")
                + (change == 0 ? "体重" : round1(Math.abs(change) / plan.cycle) + "kg") + "。<br />"
                + "每天运动消耗" + (int) kcal[0] + "kcal，以下运动任选其一。");
        s.put("paddy", Math.round(300f * f));
        s.put("vegetables", Math.round(400f * f));
        s.put("fruit", Math.round(250f * f));
        s.put("fish", Math.round(60f * f));
        s.put("meat", Math.round(60f * f));
        s.put("eggs", kcal[1] >= 2600f ? 2 : 1);
        s.put("beans", Math.round(30f * f));
        s.put("milk", 300);
        s.put("oil", Math.round(Math.max(20f, Math.min(30f, 25f * f))));
        s.put("salt", 6);
        s.put("cycle", plan.cycle);
        s.put("schemetype", plan.type);
        s.put("created", plan.created);
        return s;
    }

    /**
     * The current batch of three sports: the catalogue ranked by how many of the custom keys a sport answers
     * (or, without a choice, by the intensity of the sport level), the best ones (at least six) taken in turn.
     */
    static List<Map<String, Object>> batch(Store store, Person person, Plan plan) throws ApiServer.ApiError {
        Record record = Records.newest(store, person);
        if (record == null) {
            throw new ApiServer.ApiError(Records.NO_RECORD);
        }
        int[] choice = CHOICES.get(person.id);
        int intensity = plan.level == 3 ? HIGH : plan.level == 0 ? MIDDLE : LOW;
        List<Sport> ranked = new ArrayList<>(CATALOGUE);
        ranked.sort((a, b) -> score(b, choice, intensity) - score(a, choice, intensity));
        int best = score(ranked.get(0), choice, intensity);
        int size = 0;
        while (size < ranked.size() && (score(ranked.get(size), choice, intensity) == best || size < 6)) {
            size++;
        }
        float sportKcal = energy(record, plan)[0];
        int start = BATCHES.getOrDefault(person.id, 0) * 3;
        List<Map<String, Object>> sports = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            Sport sport = ranked.get((start + i) % size);
            float perMinute = sport.met * 3.5f * record.weight / 200f;
            int minutes = Math.max(10, (int) Math.ceil(sportKcal / perMinute / 5f) * 5);
            Map<String, Object> way = new LinkedHashMap<>();
            way.put("sportname", sport.name);
            way.put("sporttime", minutes);
            sports.add(way);
        }
        return sports;
    }

    private static int score(Sport sport, int[] choice, int intensity) {
        if (choice == null) {
            return sport.how == intensity ? 1 : 0;
        }
        int score = 0;
        for (int where : sport.wheres) {
            if (where == choice[0]) {
                score++;
            }
        }
        return score + (sport.what == choice[1] ? 1 : 0) + (sport.how == choice[2] ? 1 : 0);
    }

    private static List<Map<String, Object>> keys(Object[][] keys) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Object[] key : keys) {
            Map<String, Object> valueKey = new LinkedHashMap<>();
            valueKey.put("id", key[0]);
            valueKey.put("name", key[1]);
            list.add(valueKey);
        }
        return list;
    }

    private static boolean isKey(Object[][] keys, int id) {
        for (Object[] key : keys) {
            if ((Integer) key[0] == id) {
                return true;
            }
        }
        return false;
    }

    private static float round1(float value) {
        return Math.round(value * 10f) / 10f;
    }
}
