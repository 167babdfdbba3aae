package com.welnera.stubs;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Server stand-in for the profile, family and settings area (api.md §3 #9-#16, #31, §6): the profile
 * (user/getuser, user/changeinfo), portraits (user/headimgupload, stored and served by the image host
 * under /head/ with a new name per upload), family members (user/getmemberlist, addmember, modifymember,
 * delmember; members share the accounts' id space and belong to the account, usertype = its id),
 * feedback (user/feedback, kept), the settings' about and instructions pages, and versions (ver, with
 * an APK file served by a file host).
 * Every person sent out carries its age from the birthdate and its newest record's weight, score and time.
 */
public class Profile {

    /** Not a member of the caller (modifymember, delmember). */
    static final int NOT_MEMBER = 1013;
    /** Missing or malformed field. */
    static final int BAD_FORMAT = 1009;

    /** The file host's piece: it sends a file in pieces of this size. */
    private static final int PIECE = 32 * 1024;

    /** A version the server offers: name, code and its APK file (plain bytes, two pieces long). */
    static class Version {
        final String name;
        final int code;
        final byte[] apk;

        Version(String name, int code) {
            this.name = name;
            this.code = code;
            this.apk = new byte[2 * PIECE];
            Arrays.fill(apk, (byte) code);
        }
    }

    /** Feedback texts as sent, oldest first: [userid, content]. */
    static final List<String[]> FEEDBACK = new ArrayList<>();
    /** Versions, oldest first; the newest is offered. */
    static final List<Version> VERSIONS = new ArrayList<>();
    private static final Map<String, byte[]> FILES = new LinkedHashMap<>();
    private static int portraits;
    private static HttpServer fileHost;
    /** While set, the file host stops after the first piece of a file, as a stalled network does (a test's cancel). */
    public static volatile boolean holdDownloads;

    static {
        VERSIONS.add(new Version("1.0.0", 1));
        VERSIONS.add(new Version("1.1.0", 2));
    }

    static void register(ApiServer server, Store store) throws IOException {
        startFileHost();
        server.route("user/getuser", request -> fresh(store, store.person(request, "userid")));
        server.route("user/changeinfo", request -> {
            Person person = store.person(request, "userid");
            edit(person, request);
            return fresh(store, person);
        });
        server.route("user/headimgupload", request -> {
            Person person = store.person(request, "userid");
            byte[] image = request.files.get("fileField");
            if (image == null || image.length == 0) {
                throw new ApiServer.ApiError(BAD_FORMAT);
            }
            String name = person.id + "_" + (++portraits) + ".jpg";
            server.page("/head/" + name, image);
            person.headimg = name;
            return name;
        });
        server.route("user/getmemberlist", request -> {
            Person caller = store.caller(request);
            List<Person> members = new ArrayList<>();
            for (Person person : store.people.values()) {
                if (person.owner == caller.id) {
                    members.add(fresh(store, person));
                }
            }
            members.sort((a, b) -> a.id - b.id);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("count", members.size());
            data.put("list", members);
            return data;
        });
        server.route("user/addmember", request -> {
            Person caller = store.caller(request);
            Person member = new Person();
            edit(member, request);
            Person added = store.newPerson();
            added.username = member.username;
            added.birthdate = member.birthdate;
            added.gender = member.gender;
            added.height = member.height;
            added.phone = caller.phone;
            added.owner = caller.id;
            added.usertype = String.valueOf(caller.id);
            return fresh(store, added);
        });
        server.route("user/modifymember", request -> {
            Person person = store.person(request, "id");
            edit(person, request);
            return fresh(store, person);
        });
        server.route("user/delmember", request -> {
            Person caller = store.caller(request);
            Set<Integer> ids = new LinkedHashSet<>();
            for (String id : String.valueOf(request.get("idlist")).split(",")) {
                Person member = store.people.get(Store.number(id));
                if (member == null || member.owner != caller.id) {
                    throw new ApiServer.ApiError(NOT_MEMBER);
                }
                ids.add(member.id);
            }
            for (int id : ids) {
                store.people.remove(id);
                store.records.removeIf(record -> record.userid == id);
            }
            return null;
        });
        server.route("user/feedback", request -> {
            Person person = store.person(request, "userid");
            String content = request.get("content");
            if (content == null || content.isEmpty()) {
                throw new ApiServer.ApiError(BAD_FORMAT);
            }
            FEEDBACK.add(new String[]{String.valueOf(person.id), content});
            return null;
        });
        server.page("/aboutus", page("关于我们",
                "健康每一刻：体成分秤的手机伴侣，记录每一次测量，为您和家人提供身体报告与运动饮食方案。"));
        server.page("/instructions", page("使用说明",
                "1. 打开手机蓝牙，在首页连接体脂秤。<br />2. 赤脚站上秤面，双手握住手柄，保持静止直到测量完成。"
                        + "<br />3. 测量结果自动上传，可在测量记录和身体报告中查看。<br />4. 在亲友中添加家人，选中后即可为其测量。"));
        server.route("ver", request -> {
            Version newest = VERSIONS.get(VERSIONS.size() - 1);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("version", newest.name);
            data.put("versioncode", newest.code);
            data.put("downloadurl", "http://api.example:" + fileHost.getAddress().getPort() + "/apk/"
                    + fileName(newest));
            return data;
        });
    }

    /** The feedback texts a person has sent, oldest first (for tests). */
    public static List<String> feedback(int userId) {
        List<String> texts = new ArrayList<>();
        synchronized (Stubs.STORE) {
            for (String[] entry : FEEDBACK) {
                if (entry[0].equals(String.valueOf(userId))) {
                    texts.add(entry[1]);
                }
            }
        }
        return texts;
    }

    /** The APK file of the newest version as served (for tests). */
    public static byte[] newestApk() {
        return VERSIONS.get(VERSIONS.size() - 1).apk;
    }

    /** A person as the server keeps it, e.g. to give a member a measurement (for tests). */
    public static Person person(int id) {
        return Stubs.STORE.people.get(id);
    }

    /** Sets name, birth date, sex and height from the request; error 1009 for a missing name or bad date. */
    private static void edit(Person person, ApiServer.Request request) throws ApiServer.ApiError {
        String name = request.get("username");
        String birthdate = request.get("birthdate");
        if (name == null || name.isEmpty() || birthdate == null) {
            throw new ApiServer.ApiError(BAD_FORMAT);
        }
        try {
            LocalDate.parse(birthdate);
        } catch (DateTimeParseException e) {
            throw new ApiServer.ApiError(BAD_FORMAT);
        }
        person.username = name;
        person.birthdate = birthdate;
        person.gender = Store.number(request.get("gender"));
        person.height = Store.decimal(request.get("height"));
    }

    /** Fills the derived fields: age from the birth date; weight, score and time of the newest record. */
    static Person fresh(Store store, Person person) {
        person.age = Store.ageOn(person.birthdate, LocalDate.now());
        Record newest = null;
        for (Record record : store.records) {
            if (record.userid == person.id && (newest == null || record.id > newest.id)) {
                newest = record;
            }
        }
        if (newest != null) {
            person.weight = newest.weight;
            person.score = newest.score;
            person.updatetime = newest.created;
        } else {
            person.weight = 0;
            person.score = 0;
            person.updatetime = null;
        }
        return person;
    }

    private static byte[] page(String title, String body) {
        return ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>"
                + title + "</h3><p>" + body + "</p></body></html>").getBytes(StandardCharsets.UTF_8);
    }

    private static String fileName(Version version) {
        return "healtheveryone-" + version.name + ".apk";
    }

    /**
     * The file host for the APKs (same loopback address, a free port): sends Content-Length and then
     * the file in pieces, each one held while holdDownloads is set.
     */
    private static synchronized void startFileHost() throws IOException {
        if (fileHost != null) {
            return;
        }
        for (Version version : VERSIONS) {
            FILES.put("/apk/" + fileName(version), version.apk);
        }
        fileHost = HttpServer.create(new InetSocketAddress(System.getProperty("stub.address", "127.0.0.1"), 0), 0);
        fileHost.createContext("/", exchange -> {
            byte[] file = FILES.get(exchange.getRequestURI().getPath());
            if (file == null) {
                byte[] notFound = "not found".getBytes(StandardCharsets.UTF_8);
                exchange.sendResponseHeaders(404, notFound.length);
                exchange.getResponseBody().write(notFound);
                exchange.close();
                return;
            }
            exchange.sendResponseHeaders(200, file.length);
            try (OutputStream out = exchange.getResponseBody()) {
                for (int at = 0; at < file.length; at += PIECE) {
                    out.write(file, at, Math.min(PIECE, file.length - at));
                    out.flush();
                    for (int waited = 0; holdDownloads && waited < 10000; waited += 20) {
                        Thread.sleep(20);
                    }
                }
            } catch (IOException | InterruptedException e) {
                // the client stopped the download
            } finally {
                exchange.close();
            }
        });
        fileHost.start();
    }
}
