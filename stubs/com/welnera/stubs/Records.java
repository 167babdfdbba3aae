package com.welnera.stubs;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Server stand-in for the measurement records (api.md §3 #17, #18, #19, #22): a body test computes a
 * new record from the weight, the scale's impedances and the person's stored height, age and sex; a
 * child-height upload sets the height; the newest record and a record with its interpretation
 * (HealthAllData, api.md §4.3-4.6) are read back.
 * <p>
 * Equations: fat-free mass and total body water after Sun et al. 2003 (NHANES III BIA, H in cm, R in ohm),
 * skeletal muscle after Janssen et al. 2000, BMR after Katch-McArdle (370 + 21.6 FFM), bone mineral as
 * 5.6 % of FFM (the mineral share of FFM in the four-compartment model), healthy body-fat ranges after
 * Gallagher et al. 2000. Visceral fat index, physical age and score are this stand-in's own scales.
 * Impedances Rs1..Rs5 are taken as right arm, left arm, right leg, left leg, trunk; band "04" is the
 * lower frequency (fat-free mass, muscle), band "07" the higher one (total body water).
 */
public class Records {

    /** No such record for that person (shows the client's generic text). */
    static final int NO_RECORD = 1027;

    private static final DateTimeFormatter CREATED = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    static void register(ApiServer server, Store store) {
        server.route("measurerecord/upload", request -> {
            Person person = store.person(request, "userid");
            if (request.get("weight") == null) {
                person.height = Store.number(request.get("height"));
                return null;
            }
            float[] r04 = new float[5];
            float[] r07 = new float[5];
            for (int i = 0; i < 5; i++) {
                r04[i] = Store.decimal(request.get("r1" + i));
                r07[i] = Store.decimal(request.get("r2" + i));
            }
            return measure(store, person, Store.decimal(request.get("weight")), r04, r07);
        });
        server.route("measurerecord/getnewone", request -> newest(store, store.person(request, "userid")));
        server.route("measurerecord/getrecordwithinterpretationbyid", request -> {
            Person person = store.person(request, "userid");
            int id = Store.number(request.get("recordid"));
            for (Record record : store.records) {
                if (record.id == id && record.userid == person.id) {
                    return allData(store, record);
                }
            }
            throw new ApiServer.ApiError(NO_RECORD);
        });
    }

    /** The person's newest record, or null. */
    static Record newest(Store store, Person person) {
        Record newest = null;
        for (Record record : store.records) {
            if (record.userid == person.id && (newest == null || record.id > newest.id)) {
                newest = record;
            }
        }
        return newest;
    }

    /**
     * Computes a new record for the person from a weighing and stores it; updates the person's weight,
     * initial weight (if unset), score and update time.
     */
    public static Record measure(Store store, Person person, float weight, float[] impedances04, float[] impedances07) {
        synchronized (store) {
            Record r = new Record();
            int nextId = 1;
            for (Record old : store.records) {
                nextId = Math.max(nextId, old.id + 1);
            }
            r.id = nextId;
            r.userid = person.id;
            r.age = Store.ageOn(person.birthdate, LocalDate.now());
            r.gender = person.gender;
            r.birthdate = person.birthdate;
            r.weight = weight;
            r.height = person.height;
            boolean male = person.gender == 1;
            float h = person.height;
            r.bmi = round1(weight / (h / 100f * h / 100f));

            // whole-body (right side) resistance: right arm + trunk + right leg
            float whole04 = impedances04[0] + impedances04[4] + impedances04[2];
            float whole07 = impedances07[0] + impedances07[4] + impedances07[2];
            float index04 = h * h / whole04;
            float index07 = h * h / whole07;
            float ffm = male ? -10.678f + 0.262f * weight + 0.652f * index04 + 0.015f * whole04
                    : -9.529f + 0.168f * weight + 0.696f * index04 + 0.016f * whole04;
            ffm = clamp(ffm, weight * 0.4f, weight * 0.97f);
            float tbw = male ? 1.203f + 0.176f * weight + 0.449f * index07
                    : 3.747f + 0.113f * weight + 0.450f * index07;
            tbw = clamp(tbw, ffm * 0.6f, ffm * 0.8f);
            float muscle = 0.401f * index04 + (male ? 3.825f : 0f) - 0.071f * r.age + 5.102f;
            muscle = clamp(muscle, ffm * 0.3f, ffm * 0.8f);
            float fat = weight - ffm;

            r.fatfreemass = round1(ffm);
            r.bodyfat = round1(fat);
            r.bodyfatrate = round1(fat / weight * 100f);
            r.watercontent = round1(tbw);
            r.watercontentrate = round1(tbw / weight * 100f);
            r.bonemass = round1(ffm * 0.056f);
            r.musclemass = round1(muscle);
            r.basalmetabolicrate = Math.round(370f + 21.6f * ffm);
            float[] fatRange = fatRateRange(male, r.age);
            r.visceralfatindex = Math.round(clamp((r.bodyfatrate - fatRange[0]) / 2f
                    + Math.max(0, r.age - 20) * 0.1f + Math.max(0f, r.bmi - 22f) * 0.5f, 1f, 30f));
            r.physicalage = Math.round(Math.max(10f, r.age + (r.bodyfatrate - fatRange[2]) * 0.5f
                    + (r.bmi - 22f) * 0.3f));

            // segments: lean by the segment's length²/resistance, fat by its usual share, sides by resistance
            float[] length = {0.35f, 0.35f, 0.47f, 0.47f, 0.30f};
            float[] leanIndex = new float[5];
            float leanSum = 0;
            for (int i = 0; i < 5; i++) {
                leanIndex[i] = length[i] * length[i] / impedances04[i];
                leanSum += leanIndex[i];
            }
            r.lmar = round1(muscle * leanIndex[0] / leanSum);
            r.lmal = round1(muscle * leanIndex[1] / leanSum);
            r.lmlr = round1(muscle * leanIndex[2] / leanSum);
            r.lmll = round1(muscle * leanIndex[3] / leanSum);
            r.lmt = round1(muscle * leanIndex[4] / leanSum);
            float arms = impedances04[0] + impedances04[1];
            float legs = impedances04[2] + impedances04[3];
            r.bfmt = round1(fat * 0.50f);
            r.bfmar = round1(fat * 0.12f * impedances04[0] / arms);
            r.bfmal = round1(fat * 0.12f * impedances04[1] / arms);
            r.bfmlr = round1(fat * 0.38f * impedances04[2] / legs);
            r.bfmll = round1(fat * 0.38f * impedances04[3] / legs);

            float score = 100f;
            score -= 3f * outside(r.bmi, 18.5f, 24f);
            score -= 1.5f * outside(r.bodyfatrate, fatRange[0], fatRange[1]);
            score -= 2f * Math.max(0f, r.visceralfatindex - 9f);
            r.score = Math.round(clamp(score, 30f, 100f));
            r.created = LocalDateTime.now().format(CREATED);
            store.records.add(r);

            person.weight = weight;
            if (person.weightinitial == 0) {
                person.weightinitial = weight;
            }
            person.score = r.score;
            person.updatetime = r.created;
            return r;
        }
    }

    /** The HealthAllData JSON object of a record: record, detection, interpretation, range, assessment. */
    public static Map<String, Object> allData(Store store, Record r) {
        boolean male = r.gender == 1;
        float h = r.height / 100f;
        float idealWeight = (male ? 22f : 21f) * h * h;
        float[] fatRate = fatRateRange(male, r.age);
        float musclePct = male ? 0.384f : 0.306f;
        float idealFfm = idealWeight * (1f - fatRate[2] / 100f);
        float idealFat = idealWeight * fatRate[2] / 100f;
        float idealMuscle = idealWeight * musclePct;

        Map<String, float[]> bounds = new LinkedHashMap<>();
        bounds.put("weight", new float[]{18.5f * h * h, 24f * h * h, idealWeight});
        bounds.put("bmi", new float[]{18.5f, 24f, male ? 22f : 21f});
        bounds.put("bodyfat", new float[]{idealWeight * fatRate[0] / 100f, idealWeight * fatRate[1] / 100f, idealFat});
        bounds.put("bodyfatrate", fatRate);
        bounds.put("fatfreemass", new float[]{idealFfm * 0.9f, idealFfm * 1.1f, idealFfm});
        bounds.put("watercontent", new float[]{idealWeight * (male ? 0.55f : 0.45f), idealWeight * (male ? 0.65f : 0.60f),
                idealWeight * (male ? 0.60f : 0.52f)});
        bounds.put("watercontentrate", new float[]{male ? 55f : 45f, male ? 65f : 60f, male ? 60f : 52f});
        bounds.put("visceralfatindex", new float[]{1f, 9f, 5f});
        bounds.put("bonemass", new float[]{idealFfm * 0.056f * 0.9f, idealFfm * 0.056f * 1.1f, idealFfm * 0.056f});
        bounds.put("musclemass", new float[]{idealMuscle * 0.9f, idealMuscle * 1.1f, idealMuscle});
        float idealBmr = 370f + 21.6f * idealFfm;
        bounds.put("basalmetabolicrate", new float[]{idealBmr * 0.9f, idealBmr * 1.1f, idealBmr});
        String[] fatSegments = {"bfmt", "bfmal", "bfmar", "bfmll", "bfmlr"};
        float[] fatShare = {0.50f, 0.06f, 0.06f, 0.19f, 0.19f};
        String[] leanSegments = {"lmt", "lmal", "lmar", "lmll", "lmlr"};
        float[] leanShare = {0.50f, 0.05f, 0.05f, 0.20f, 0.20f};
        for (int i = 0; i < 5; i++) {
            float fat = idealFat * fatShare[i];
            bounds.put(fatSegments[i], new float[]{fat * 0.8f, fat * 1.2f, fat});
            float lean = idealMuscle * leanShare[i];
            bounds.put(leanSegments[i], new float[]{lean * 0.9f, lean * 1.1f, lean});
        }

        Map<String, Float> values = values(r);
        Map<String, Object> range = new LinkedHashMap<>();
        Map<String, Object> detection = new LinkedHashMap<>();
        Map<String, Object> interpretation = new LinkedHashMap<>();
        StringBuilder assessment = new StringBuilder();
        for (Map.Entry<String, float[]> bound : bounds.entrySet()) {
            String stem = bound.getKey();
            float[] b = bound.getValue();
            range.put(stem + "_min", round1(b[0]));
            range.put(stem + "_max", round1(b[1]));
            range.put(stem + "_ideal", round1(b[2]));
            int level = level(values.get(stem), b[0], b[1]);
            detection.put(stem + "_con", level);
            String text = NAMES.get(stem) + LEVEL_TEXT[level] + "，标准范围" + format(b[0]) + "~" + format(b[1]) + "。";
            interpretation.put(stem + "_desc", text);
            if (level != 0 && STEMS_IN_ASSESSMENT.contains(stem)) {
                assessment.append(NAMES.get(stem)).append(LEVEL_TEXT[level]).append("；");
            }
        }
        // children: height against the usual growth band for the age (about 6 cm a year from 75 cm at one)
        float expected = r.age < 18 ? 75f + 6f * Math.max(0, r.age - 1) : r.height;
        int heightLevel = r.age < 18 ? level(r.height, expected * 0.93f, expected * 1.07f) : 0;
        detection.put("height_con", heightLevel);
        interpretation.put("height_desc", "身高" + LEVEL_TEXT[heightLevel] + "，同龄参考身高" + format(expected) + "厘米。");

        Map<String, Object> all = new LinkedHashMap<>();
        all.put("record", r);
        all.put("detection", detection);
        all.put("interpretation", interpretation);
        all.put("range", range);
        all.put("assessment", assessment.length() == 0 ? "您的各项指标均在标准范围内，请继续保持。"
                : assessment + "请注意饮食与运动。");
        return all;
    }

    private static final String STEMS_IN_ASSESSMENT = "weight,bmi,bodyfatrate,watercontentrate,visceralfatindex,musclemass";
    private static final String[] LEVEL_TEXT = {"正常", "偏高", "偏低", "过高"};
    private static final Map<String, String> NAMES = new LinkedHashMap<>();

    static {
        String[] names = {"weight", "体重", "bmi", "BMI", "bodyfat", "脂肪量", "bodyfatrate", "体脂率", "fatfreemass", "去脂体重",
                "watercontent", "水分", "watercontentrate", "水分率", "visceralfatindex", "内脏脂肪", "bonemass", "骨量",
                "musclemass", "肌肉量", "basalmetabolicrate", "基础代谢", "bfmt", "躯干脂肪量", "bfmal", "左上肢脂肪量",
                "bfmar", "右上肢脂肪量", "bfmll", "左下肢脂肪量", "bfmlr", "右下肢脂肪量", "lmt", "躯干肌肉量", "lmal", "左上肢肌肉量",
                "lmar", "右上肢肌肉量", "lmll", "左下肢肌肉量", "lmlr", "右下肢肌肉量"};
        for (int i = 0; i < names.length; i += 2) {
            NAMES.put(names[i], names[i + 1]);
        }
    }

    private static Map<String, Float> values(Record r) {
        Map<String, Float> v = new LinkedHashMap<>();
        v.put("weight", r.weight);
        v.put("bmi", r.bmi);
        v.put("bodyfat", r.bodyfat);
        v.put("bodyfatrate", r.bodyfatrate);
        v.put("fatfreemass", r.fatfreemass);
        v.put("watercontent", r.watercontent);
        v.put("watercontentrate", r.watercontentrate);
        v.put("visceralfatindex", r.visceralfatindex);
        v.put("bonemass", r.bonemass);
        v.put("musclemass", r.musclemass);
        v.put("basalmetabolicrate", r.basalmetabolicrate);
        v.put("bfmt", r.bfmt);
        v.put("bfmal", r.bfmal);
        v.put("bfmar", r.bfmar);
        v.put("bfmll", r.bfmll);
        v.put("bfmlr", r.bfmlr);
        v.put("lmt", r.lmt);
        v.put("lmal", r.lmal);
        v.put("lmar", r.lmar);
        v.put("lmll", r.lmll);
        v.put("lmlr", r.lmlr);
        return v;
    }

    /** Healthy body-fat % (Gallagher et al. 2000) by sex and age band: min, max, middle as ideal. */
    static float[] fatRateRange(boolean male, int age) {
        float min;
        float max;
        if (age < 40) {
            min = male ? 8f : 21f;
            max = male ? 19f : 32f;
        } else if (age < 60) {
            min = male ? 11f : 23f;
            max = male ? 21f : 33f;
        } else {
            min = male ? 13f : 24f;
            max = male ? 24f : 35f;
        }
        return new float[]{min, max, (min + max) / 2f};
    }

    /** 0 normal, 1 higher, 2 lower, 3 highest (above max by more than the range's width). */
    static int level(float value, float min, float max) {
        if (value < min) {
            return 2;
        }
        if (value <= max) {
            return 0;
        }
        return value > max + (max - min) ? 3 : 1;
    }

    private static float outside(float value, float min, float max) {
        return value < min ? min - value : value > max ? value - max : 0f;
    }

    private static float clamp(float value, float min, float max) {
        return Math.max(min, Math.min(max, value));
    }

    private static float round1(float value) {
        return Math.round(value * 10f) / 10f;
    }

    private static String format(float value) {
        return String.valueOf(round1(value));
    }
}
