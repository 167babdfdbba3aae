package com.welnera.stubs;

import java.io.IOException;

/** Starts the stand-ins the app talks to: the web API server with its endpoints. */
public class Stubs {

    public static ApiServer start() throws IOException {
        return ApiServer.start();
    }
}
