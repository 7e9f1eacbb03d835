// Stand-in for the Instana Android agent's custom event (Maven Central does not serve the agent).
package com.instana.android;

import java.util.Map;

public final class CustomEvent {
    public final String eventName;
    public Map<String, String> meta;

    public CustomEvent(String eventName) {
        this.eventName = eventName;
    }
}
