// Stand-in for the Instana Android agent (com.instana.android), which Maven Central does not
// serve. It keeps what the app sets (view name, metadata, user profile) and records reported
// events locally; nothing is sent anywhere.
package com.instana.android;

import android.app.Application;

import com.instana.android.core.InstanaConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class Instana {
    public static final Map<String, String> meta = new HashMap<>();
    public static final UserProfile userProfile = new UserProfile();
    public static final List<CustomEvent> reportedEvents = new ArrayList<>();
    public static String view;
    public static String sessionId;
    public static InstanaConfig config;
    public static Application app;

    private Instana() {
    }

    public static void setup(Application application, InstanaConfig instanaConfig) {
        app = application;
        config = instanaConfig;
    }

    /**
     * Events are only kept once setup has run, as the agent drops them before.
     */
    public static void reportEvent(CustomEvent event) {
        if (config != null) {
            reportedEvents.add(event);
        }
    }
}
