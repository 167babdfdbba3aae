package com.welnera.stubs;

import java.io.IOException;

/** Starts the stand-ins the app talks to: the web API server with the endpoints of each area. */
public class Stubs {

    /** The server's memory, shared by the endpoint classes; tests may read it. */
    public static final Store STORE = new Store();

    public static ApiServer start() throws IOException {
        ApiServer server = ApiServer.start();
        return server;
    }
}
