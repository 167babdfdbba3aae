package com.welnera.healtheveryone;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/** Test helper: a form POST to the server stand-in as the app sends one, with the session's token. */
public class Api {

    /** Posts name/value pairs to http://api.example/PATH and returns the reply's body. */
    public static String post(String path, String... pairs) throws Exception {
        StringBuilder form = new StringBuilder("token=" + HealthEverOneApplication.getInstance().getToken());
        for (int i = 0; i < pairs.length; i += 2) {
            form.append('&').append(pairs[i]).append('=').append(URLEncoder.encode(pairs[i + 1], "UTF-8"));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL("http://api.example/" + path).openConnection();
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(form.toString().getBytes(StandardCharsets.UTF_8));
        }
        return new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }
}
