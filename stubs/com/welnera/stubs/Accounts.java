package com.welnera.stubs;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the server's account endpoints (user/...): SMS codes, registration, login, token
 * refresh, password reset and change, and the user agreement page. Accounts live in the Store.
 * A password is kept as the Base64 RSA ciphertext the client sends: the client's RSA has no padding,
 * so one password always gives the same ciphertext, and login compares the two. Codes are random,
 * go to the device through SmsGateway and are spent by their first use.
 */
public class Accounts {

    static final int WRONG_CODE = 1000;
    static final int USER_EXISTS = 1001;
    static final int BAD_PHONE = 1002;
    static final int TOO_FREQUENT = 1004;
    static final int REGISTER_FAILED = 1005;
    static final int WRONG_LOGIN = 1007;
    static final int WRONG_OLD_PASSWORD = 1010;

    /** A phone gets one code of a kind per minute; a code holds ten minutes. */
    private static final long CODE_INTERVAL_MS = 60_000;
    private static final long CODE_LIFE_MS = 600_000;
    /** Refreshes sent at once with the same old refresh token all get the pair the first one got. */
    private static final long REFRESH_GRACE_MS = 30_000;

    private static final SecureRandom RANDOM = new SecureRandom();

    /** An issued SMS code. */
    private static class Code {
        final String code;
        final long time;

        Code(String code, long time) {
            this.code = code;
            this.time = time;
        }
    }

    /** A refresh answered lately: the pair it issued. */
    private static class Refreshed {
        final int accountId;
        final String accessToken;
        final String refreshToken;
        final long time;

        Refreshed(int accountId, String accessToken, String refreshToken, long time) {
            this.accountId = accountId;
            this.accessToken = accessToken;
            this.refreshToken = refreshToken;
            this.time = time;
        }
    }

    /** Codes by purpose and phone ("register:138..."). */
    private static final Map<String, Code> codes = new HashMap<>();
    /** Refreshes by the refresh token they spent. */
    private static final Map<String, Refreshed> refreshed = new HashMap<>();

    static void register(ApiServer server, Store store) {
        server.route("user/registerverifycode", request -> sendCode("register", phone(request), "注册"));
        server.route("user/registerver", request -> register(store, request));
        server.route("user/loginver", request -> login(store, account(store, request)));
        server.route("user/refreshtoken", request -> refresh(store, request));
        server.route("user/resetpassverifycode", request -> {
            String phone = phone(request);
            if (store.account(phone) == null) {
                throw new ApiServer.ApiError(BAD_PHONE);
            }
            return sendCode("reset", phone, "重置密码");
        });
        server.route("user/resetpassver", request -> resetPassword(store, request));
        server.route("user/changepassver", request -> changePassword(store, request));
        server.page("/userprotocol", ("<html><head><meta charset=\"utf-8\"><title>用户协议</title></head><body>"
                + "<h1>用户协议</h1><p>注册即表示您同意本协议。您的手机号用于登录和找回密码；"
                + "测量数据仅保存在您的账号下，用于生成体成分报告和运动饮食方案。</p></body></html>")
                .getBytes(StandardCharsets.UTF_8));
    }

    /** The request's phone number, normalised; error 1002 unless it is a mainland mobile number. */
    private static String phone(ApiServer.Request request) throws ApiServer.ApiError {
        String phone = Store.normalisePhone(request.get("phone"));
        if (!phone.matches("1[3-9]\\d{9}")) {
            throw new ApiServer.ApiError(BAD_PHONE);
        }
        return phone;
    }

    private static Object sendCode(String purpose, String phone, String action) throws ApiServer.ApiError {
        long now = System.currentTimeMillis();
        Code last = codes.get(purpose + ":" + phone);
        if (last != null && now - last.time < CODE_INTERVAL_MS) {
            throw new ApiServer.ApiError(TOO_FREQUENT);
        }
        String code = String.format("%06d", RANDOM.nextInt(1_000_000));
        codes.put(purpose + ":" + phone, new Code(code, now));
        SmsGateway.send("您正在" + action + "，验证码" + code + "，10分钟内有效，请勿告诉他人。");
        return null;
    }

    /** Spends the phone's code of that purpose if it is the one given; error 1000 otherwise. */
    private static void useCode(String purpose, String phone, String given) throws ApiServer.ApiError {
        Code code = codes.get(purpose + ":" + phone);
        if (code == null || System.currentTimeMillis() - code.time > CODE_LIFE_MS
                || !code.code.equals(given == null ? null : given.trim())) {
            throw new ApiServer.ApiError(WRONG_CODE);
        }
        codes.remove(purpose + ":" + phone);
    }

    private static Object register(Store store, ApiServer.Request request) throws ApiServer.ApiError {
        String phone = phone(request);
        if (store.account(phone) != null) {
            throw new ApiServer.ApiError(USER_EXISTS);
        }
        useCode("register", phone, request.get("verifity"));
        if (ciphertext(request.get("password")).length == 0 || isEmpty(request.get("username"))
                || isEmpty(request.get("birthdate"))) {
            throw new ApiServer.ApiError(REGISTER_FAILED);
        }
        Person account = store.newPerson();
        account.phone = phone;
        account.password = request.get("password");
        account.username = request.get("username");
        account.gender = Store.number(request.get("gender"));
        account.birthdate = request.get("birthdate");
        account.height = Store.decimal(request.get("height"));
        return login(store, account);
    }

    /** The account of the request's phone whose password matches; error 1007 otherwise. */
    private static Person account(Store store, ApiServer.Request request) throws ApiServer.ApiError {
        Person account = store.account(request.get("phone"));
        if (account == null || !samePassword(account.password, request.get("password"))) {
            throw new ApiServer.ApiError(WRONG_LOGIN);
        }
        return account;
    }

    /** Starts the account's session (ending older ones): the user, with the access token beside it. */
    private static Object login(Store store, Person account) {
        String token = store.startSession(account);
        return new ApiServer.Reply(Profile.fresh(store, account), "token", token);
    }

    private static Object refresh(Store store, ApiServer.Request request) throws ApiServer.ApiError {
        Person account = store.people.get(Store.number(request.get("userid")));
        String spent = request.get("refreshtoken");
        if (account == null || account.owner != 0 || spent == null) {
            throw new ApiServer.ApiError(Store.TOKEN_EXPIRED);
        }
        long now = System.currentTimeMillis();
        refreshed.values().removeIf(r -> now - r.time > REFRESH_GRACE_MS);
        Refreshed again = refreshed.get(spent);
        Map<String, String> pair = new LinkedHashMap<>();
        if (again != null && again.accountId == account.id && store.accessTokens.containsKey(again.accessToken)) {
            // A second refresh with the same old token, sent before the first one's answer arrived
            pair.put("accesstoken", again.accessToken);
            pair.put("refreshtoken", again.refreshToken);
            return pair;
        }
        if (!spent.equals(account.refreshtoken)) {
            throw new ApiServer.ApiError(Store.TOKEN_EXPIRED);
        }
        String accessToken = store.startSession(account);
        refreshed.put(spent, new Refreshed(account.id, accessToken, account.refreshtoken, now));
        pair.put("accesstoken", accessToken);
        pair.put("refreshtoken", account.refreshtoken);
        return pair;
    }

    private static Object resetPassword(Store store, ApiServer.Request request) throws ApiServer.ApiError {
        String phone = phone(request);
        Person account = store.account(phone);
        if (account == null) {
            throw new ApiServer.ApiError(BAD_PHONE);
        }
        useCode("reset", phone, request.get("verify"));
        if (ciphertext(request.get("newpass")).length == 0) {
            throw new ApiServer.ApiError(REGISTER_FAILED);
        }
        account.password = request.get("newpass");
        return null;
    }

    private static Object changePassword(Store store, ApiServer.Request request) throws ApiServer.ApiError {
        Person account = store.caller(request);
        if (!samePassword(account.password, request.get("oldpass"))) {
            throw new ApiServer.ApiError(WRONG_OLD_PASSWORD);
        }
        if (ciphertext(request.get("newpass")).length == 0) {
            throw new ApiServer.ApiError(REGISTER_FAILED);
        }
        account.password = request.get("newpass");
        return null;
    }

    /** Equal non-empty ciphertexts, whatever line breaks the Base64 texts hold. */
    private static boolean samePassword(String kept, String given) {
        byte[] a = ciphertext(kept);
        return a.length > 0 && Arrays.equals(a, ciphertext(given));
    }

    private static byte[] ciphertext(String base64) {
        try {
            return base64 == null ? new byte[0] : Base64.getMimeDecoder().decode(base64);
        } catch (IllegalArgumentException e) {
            return new byte[0];
        }
    }

    private static boolean isEmpty(String text) {
        return text == null || text.isEmpty();
    }
}
