package com.welnera.stubs;

import java.io.IOException;

/** Starts the stand-ins the app talks to: the web API server with the endpoints of each area. */
public class Stubs {

    /** The server's memory, shared by the endpoint classes; tests may read it. */
    public static final Store STORE = new Store();

    public static ApiServer start() throws IOException {
        ApiServer server = ApiServer.start();
        Records.register(server, STORE);
        RecordQueries.register(server, STORE);
        Profile.register(server, STORE);
        Accounts.register(server, STORE);
        Schemes.register(server, STORE);
        return server;
    }
}
