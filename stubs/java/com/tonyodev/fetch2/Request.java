// Stand-in for Fetch2 (com.tonyodev.fetch2), which Maven Central does not serve: what to download
// (url) and where to (file).
package com.tonyodev.fetch2;

import java.util.LinkedHashMap;
import java.util.Map;

public class Request {
    public final String url;
    public final String file;
    public final int id;
    public int groupId;
    public Priority priority = Priority.NORMAL;
    public final Map<String, String> headers = new LinkedHashMap<>();

    /**
     * The id follows from url and file, as in Fetch, so the same pair is the same download.
     */
    public Request(String url, String file) {
        this.url = url;
        this.file = file;
        this.id = (url.hashCode() * 31) + file.hashCode();
    }

    public int getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }

    public String getFile() {
        return file;
    }

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public Priority getPriority() {
        return priority;
    }

    public void setPriority(Priority priority) {
        this.priority = priority;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public void addHeader(String key, String value) {
        headers.put(key, value);
    }
}
