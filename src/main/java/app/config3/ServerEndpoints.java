/*
 * Fixes the server addresses for each Environment2 in two maps keyed by environment, built once
 * when the class loads.
 */
package app.config3;

import java.util.Map;

import kotlin.Pair;
import kotlin.collections.MapsKt;

public abstract class ServerEndpoints {
    /**
     * Maps each Environment2 to the ServerUrl of its main service; MOCK points at a local port.
     */
    public static final Map endpoints;
    /** Address of the library announcements (GetAllSiteMessagesTask) for each environment. */
    public static final Map siteMessages;

    static {
        Pair live = new Pair(Environment2.LIVE, new ServerUrl("https://jws.service.example"));
        Pair stage = new Pair(Environment2.STAGE, new ServerUrl("https://jws-dev.service.example"));
        Pair mock = new Pair(Environment2.MOCK, new ServerUrl("https://localhost:12345"));
        endpoints = MapsKt.mapOf(new Pair[] {live, stage, mock});
        // LIVE and STAGE share this one ServerUrl instance; only MOCK has its own local address.
        ServerUrl messages = new ServerUrl("https://aem.example/messages.json");
        siteMessages = MapsKt.mapOf(new Pair[] {new Pair(Environment2.LIVE, messages), new Pair(Environment2.STAGE, messages), new Pair(Environment2.MOCK, new ServerUrl("https://localhost:12345/messages.json"))});
    }

}
