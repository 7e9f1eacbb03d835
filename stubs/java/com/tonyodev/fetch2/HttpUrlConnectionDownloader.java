// Stand-in for Fetch2 (com.tonyodev.fetch2), which Maven Central does not serve: opens downloads
// with HttpURLConnection.
package com.tonyodev.fetch2;

import com.tonyodev.fetch2core.Downloader;
import com.tonyodev.fetch2core.InterruptMonitor;
import com.tonyodev.fetch2core.OutputResourceWrapper;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Always reports the sequential downloader type. It has no constructor for choosing parallel
 * downloads, unlike Fetch's, which takes the downloader type to use.
 */
public class HttpUrlConnectionDownloader implements Downloader {

    public static final class HttpUrlConnectionPreferences {
        public int readTimeout = 20_000;
        public int connectTimeout = 15_000;
        public boolean followsRedirect = true;
    }

    public final HttpUrlConnectionPreferences connectionPrefs = new HttpUrlConnectionPreferences();
    private final Map<Response, HttpURLConnection> connections = Collections.synchronizedMap(new HashMap<>());

    @Override
    public Response execute(ServerRequest request, InterruptMonitor interruptMonitor) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(request.url).openConnection();
        connection.setRequestMethod(request.requestMethod);
        connection.setReadTimeout(connectionPrefs.readTimeout);
        connection.setConnectTimeout(connectionPrefs.connectTimeout);
        connection.setInstanceFollowRedirects(connectionPrefs.followsRedirect);
        for (Map.Entry<String, String> header : request.headers.entrySet()) {
            connection.addRequestProperty(header.getKey(), header.getValue());
        }
        connection.connect();
        int code = connection.getResponseCode();
        boolean successful = code >= 200 && code < 300;
        Map<String, List<String>> headers = new HashMap<>();
        for (Map.Entry<String, List<String>> header : connection.getHeaderFields().entrySet()) {
            if (header.getKey() != null) {
                headers.put(header.getKey(), header.getValue());
            }
        }
        InputStream body = successful ? connection.getInputStream() : null;
        String errorResponse = "";
        if (!successful) {
            InputStream errorStream = connection.getErrorStream();
            if (errorStream != null) {
                errorResponse = new String(readAll(errorStream), "UTF-8");
                errorStream.close();
            }
        }
        String acceptRanges = connection.getHeaderField("Accept-Ranges");
        Response response = new Response(code, successful, connection.getContentLengthLong(), body, request,
                "", headers, code == 206 || "bytes".equals(acceptRanges), errorResponse);
        connections.put(response, connection);
        onServerResponse(request, response);
        return response;
    }

    private static byte[] readAll(InputStream stream) throws IOException {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int read;
        while ((read = stream.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
        return out.toByteArray();
    }

    @Override
    public void disconnect(Response response) {
        HttpURLConnection connection = connections.remove(response);
        if (connection != null) {
            connection.disconnect();
        }
    }

    @Override
    public OutputResourceWrapper getRequestOutputResourceWrapper(ServerRequest request) throws IOException {
        return null;
    }

    @Override
    public Set<FileDownloaderType> getRequestSupportedFileDownloaderTypes(ServerRequest request) {
        return EnumSet.of(FileDownloaderType.SEQUENTIAL);
    }

    @Override
    public FileDownloaderType getRequestFileDownloaderType(ServerRequest request, Set<FileDownloaderType> supportedFileDownloaderTypes) {
        return FileDownloaderType.SEQUENTIAL;
    }

    @Override
    public void onServerResponse(ServerRequest request, Response response) {
    }
}
