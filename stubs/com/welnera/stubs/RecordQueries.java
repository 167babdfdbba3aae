package com.welnera.stubs;

import java.time.LocalDate;
import java.time.YearMonth;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Server stand-in for reading back a person's measurements (api.md §3 #20, #21, #23): the record list and
 * one item's value list, newest first, page by page within optional whole-day date bounds; and one item's
 * chart for a week (7 days), month (28 days), quarter (12 weeks) or year (12 months) ending on a date, each
 * point the last reading of its day, week or month (0 = none), with the HealthAllData of the latest record.
 * Also serves the body data page that the app opens for a user's phone, age and name (api.md §6).
 */
public class RecordQueries {

    static final int PAGE_SIZE = 10;
    /** Shows the phone, age and name that its query string carries. */
    static final String BODY_DATA_PAGE = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>身体数据</title></head>"
            + "<body><h3>身体数据</h3><p id=\"who\"></p><script>var q = new URLSearchParams(location.search);"
            + "document.getElementById('who').textContent = q.get('name') + ' ' + q.get('age') + '岁 ' + q.get('mobilePhone');"
            + "</script></body></html>";
    /** An unknown kpi/type or granularity (shows the client's generic text). */
    static final int BAD_FORMAT = 1009;

    static void register(ApiServer server, Store store) {
        server.page("/bodyanaly.php", BODY_DATA_PAGE.getBytes(java.nio.charset.StandardCharsets.UTF_8));
        server.route("measurerecord/getrecordlist", request -> {
            Person person = store.person(request, "userid");
            return page(request, matching(store, person, request));
        });
        server.route("measurerecord/gettyperecordlist", request -> {
            Person person = store.person(request, "userid");
            String type = request.get("type");
            if (value(new Record(), type) == null) {
                throw new ApiServer.ApiError(BAD_FORMAT);
            }
            List<Object> items = new ArrayList<>();
            for (Record record : matching(store, person, request)) {
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("created", record.created);
                item.put("viewfield", value(record, type));
                item.put("viewcon", level(store, record, type));
                items.add(item);
            }
            return page(request, items);
        });
        server.route("measurerecord/getchartdata", request -> {
            Person person = store.person(request, "userid");
            String kpi = request.get("kpi");
            Record latest = Records.newest(store, person);
            if (value(new Record(), kpi) == null) {
                throw new ApiServer.ApiError(BAD_FORMAT);
            }
            if (latest == null) {
                throw new ApiServer.ApiError(Records.NO_RECORD);
            }
            LocalDate end = day(request.get("enddt"));
            if (end == null) {
                throw new ApiServer.ApiError(BAD_FORMAT);
            }
            // bucket i covers the days after starts[i - 1]'s bucket up to ends[i], both inclusive
            List<LocalDate> ends = new ArrayList<>();
            List<LocalDate> starts = new ArrayList<>();
            String granularity = String.valueOf(request.get("granularity"));
            switch (granularity) {
                case "week":
                case "month":
                    for (int i = granularity.equals("week") ? 6 : 27; i >= 0; i--) {
                        starts.add(end.minusDays(i));
                        ends.add(end.minusDays(i));
                    }
                    break;
                case "quarter":
                    for (int i = 11; i >= 0; i--) {
                        starts.add(end.minusWeeks(i).minusDays(6));
                        ends.add(end.minusWeeks(i));
                    }
                    break;
                case "year":
                    for (int i = 11; i >= 0; i--) {
                        YearMonth month = YearMonth.from(end).minusMonths(i);
                        starts.add(month.atDay(1));
                        ends.add(i == 0 ? end : month.atEndOfMonth());
                    }
                    break;
                default:
                    throw new ApiServer.ApiError(BAD_FORMAT);
            }
            List<Object> chart = new ArrayList<>();
            for (int i = 0; i < ends.size(); i++) {
                Record last = null;
                for (Record record : store.records) {
                    LocalDate on = day(record.created);
                    if (record.userid == person.id && !on.isBefore(starts.get(i)) && !on.isAfter(ends.get(i))
                            && (last == null || newer(record, last))) {
                        last = record;
                    }
                }
                Map<String, Object> point = new LinkedHashMap<>();
                point.put("created", ends.get(i).toString());
                point.put("value", last == null ? 0f : value(last, kpi));
                chart.add(point);
            }
            Map<String, Object> graph = new LinkedHashMap<>();
            graph.put("chart", chart);
            graph.put("lastrecord", Records.allData(store, latest));
            return graph;
        });
    }

    /** The person's records within the request's startdt/enddt (whole days, both optional), newest first. */
    private static List<Record> matching(Store store, Person person, ApiServer.Request request) {
        LocalDate start = day(request.get("startdt"));
        LocalDate end = day(request.get("enddt"));
        List<Record> found = new ArrayList<>();
        for (Record record : store.records) {
            LocalDate on = day(record.created);
            if (record.userid == person.id && (start == null || !on.isBefore(start)) && (end == null || !on.isAfter(end))) {
                found.add(record);
            }
        }
        found.sort((a, b) -> newer(a, b) ? -1 : newer(b, a) ? 1 : 0);
        return found;
    }

    private static boolean newer(Record a, Record b) {
        int byDate = a.created.compareTo(b.created);
        return byDate != 0 ? byDate > 0 : a.id > b.id;
    }

    /** The paging object of #20/#21 for the request's 1-based page. */
    private static Map<String, Object> page(ApiServer.Request request, List<?> all) {
        int page = Math.max(1, Store.number(request.get("page")));
        int from = Math.min(all.size(), (page - 1) * PAGE_SIZE);
        Map<String, Object> paged = new LinkedHashMap<>();
        paged.put("pagesize", PAGE_SIZE);
        paged.put("currentpage", page);
        paged.put("rows", all.size());
        paged.put("pages", (all.size() + PAGE_SIZE - 1) / PAGE_SIZE);
        paged.put("list", new ArrayList<>(all.subList(from, Math.min(all.size(), from + PAGE_SIZE))));
        return paged;
    }

    /** A kpi's value in a record; null for an unknown kpi. */
    private static Float value(Record r, String kpi) {
        switch (String.valueOf(kpi)) {
            case "height": return r.height;
            case "weight": return r.weight;
            case "bmi": return r.bmi;
            case "bodyfatrate": return r.bodyfatrate;
            case "fatfreemass": return r.fatfreemass;
            case "bonemass": return r.bonemass;
            case "musclemass": return r.musclemass;
            case "watercontentrate": return r.watercontentrate;
            case "visceralfatindex": return r.visceralfatindex;
            case "basalmetabolicrate": return r.basalmetabolicrate;
            default: return null;
        }
    }

    /** The kpi's level (0-3) as the record's interpretation gives it. */
    private static int level(Store store, Record record, String kpi) {
        @SuppressWarnings("unchecked")
        Map<String, Object> detection = (Map<String, Object>) Records.allData(store, record).get("detection");
        return (Integer) detection.get(kpi + "_con");
    }

    /** The date part of "yyyy-MM-dd[ HH:mm:ss]", or null when absent or unreadable. */
    private static LocalDate day(String text) {
        try {
            return LocalDate.parse(text.trim().substring(0, 10));
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** For tests: a person of the store by id. */
    public static Person person(Store store, int id) {
        return store.people.get(id);
    }

    /** For tests: dates a record back to the given "yyyy-MM-dd HH:mm:ss". */
    public static Record created(Record record, String created) {
        record.created = created;
        return record;
    }
}
