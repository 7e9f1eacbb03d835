// Stand-in for Fetch2 (com.tonyodev.fetch2core), which Maven Central does not serve: the string
// key/value extras a download carries.
package com.tonyodev.fetch2core;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public class Extras {
    private final Map<String, String> map;

    public Extras(Map<String, String> map) {
        this.map = new LinkedHashMap<>(map);
    }

    public Map<String, String> getMap() {
        return Collections.unmodifiableMap(map);
    }
}
