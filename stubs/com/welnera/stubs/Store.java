package com.welnera.stubs;

import java.time.LocalDate;
import java.time.Period;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * The server stand-in's memory: people (accounts and family members in one id space), their
 * measurements and sessions.
 * An access token maps to its account; a refresh of the session issues a new pair.
 */
public class Store {

    public static final int TOKEN_EXPIRED = 1006;

    final Map<Integer, Person> people = new HashMap<>();
    final Map<String, Integer> accessTokens = new HashMap<>();
    /** Every measurement, oldest first; record ids are unique across people. */
    final List<Record> records = new ArrayList<>();
    private int nextId = 1000;

    Person newPerson() {
        Person person = new Person();
        person.id = ++nextId;
        people.put(person.id, person);
        return person;
    }

    /**
     * Creates an account with a session, as a registration does, for a test's set-up; returns the access
     * token and the account as the server's JSON.
     */
    public synchronized String[] createAccount(String phone, String name, int gender, String birthdate, int height) {
        Person account = newPerson();
        account.phone = normalisePhone(phone);
        account.username = name;
        account.gender = gender;
        account.birthdate = birthdate;
        account.age = ageOn(birthdate, LocalDate.now());
        account.height = height;
        return new String[]{startSession(account), new com.google.gson.Gson().toJson(account)};
    }

    /** The account whose phone this is (digits only, without the country code 86). */
    Person account(String phone) {
        String wanted = normalisePhone(phone);
        for (Person person : people.values()) {
            if (person.owner == 0 && person.phone.equals(wanted)) {
                return person;
            }
        }
        return null;
    }

    /** Starts a new session for an account: a new access token and refresh token; older sessions end. */
    String startSession(Person account) {
        accessTokens.values().removeIf(id -> id == account.id);
        String token = UUID.randomUUID().toString();
        accessTokens.put(token, account.id);
        account.refreshtoken = UUID.randomUUID().toString();
        return token;
    }

    /** The account that the request's access token belongs to, or error 1006. */
    Person caller(ApiServer.Request request) throws ApiServer.ApiError {
        Integer id = request.get("token") == null ? null : accessTokens.get(request.get("token"));
        if (id == null) {
            throw new ApiServer.ApiError(TOKEN_EXPIRED);
        }
        return people.get(id);
    }

    /** A person the caller may see: the account itself or one of its family members; else error 1013. */
    Person person(ApiServer.Request request, String idParam) throws ApiServer.ApiError {
        Person caller = caller(request);
        Person person = people.get(number(request.get(idParam)));
        if (person == null || (person.id != caller.id && person.owner != caller.id)) {
            throw new ApiServer.ApiError(1013);
        }
        return person;
    }

    /** Ends every access token of the account, as an expiry does. */
    public void expireTokens(int accountId) {
        accessTokens.values().removeIf(id -> id == accountId);
    }

    static String normalisePhone(String phone) {
        String digits = phone == null ? "" : phone.replaceAll("\\D", "");
        return digits.length() == 13 && digits.startsWith("86") ? digits.substring(2) : digits;
    }

    static int ageOn(String birthdate, LocalDate day) {
        try {
            return Period.between(LocalDate.parse(birthdate.substring(0, 10)), day).getYears();
        } catch (RuntimeException e) {
            return 0;
        }
    }

    /** Numbers arrive as text ("170", "170.0"); a missing or bad one is 0. */
    static int number(String text) {
        return Math.round(decimal(text));
    }

    static float decimal(String text) {
        try {
            return Float.parseFloat(text.trim());
        } catch (RuntimeException e) {
            return 0f;
        }
    }
}
