// Stand-in for Fetch2 (com.tonyodev.fetch2core), which Maven Central does not serve: the part of
// Fetch that opens the connection of a download.
package com.tonyodev.fetch2core;

import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Declares fewer methods than Fetch's Downloader, which also has ones such as getFileSlicingCount
 * and verifyContentHash; code built against this stub sees only the methods listed here.
 */
public interface Downloader {

    enum FileDownloaderType {
        SEQUENTIAL,
        PARALLEL
    }

    /**
     * Opens the connection for the request; null when no response can be given.
     */
    Response execute(ServerRequest request, InterruptMonitor interruptMonitor) throws IOException;

    void disconnect(Response response);

    /**
     * Where the body is written; null lets Fetch write the request's file from the start.
     */
    OutputResourceWrapper getRequestOutputResourceWrapper(ServerRequest request) throws IOException;

    Set<FileDownloaderType> getRequestSupportedFileDownloaderTypes(ServerRequest request);

    FileDownloaderType getRequestFileDownloaderType(ServerRequest request, Set<FileDownloaderType> supportedFileDownloaderTypes);

    void onServerResponse(ServerRequest request, Response response);

    final class ServerRequest {
        public final int id;
        public final String url;
        public final Map<String, String> headers;
        public final String file;
        public final Uri fileUri;
        public final String tag;
        public final long identifier;
        public final String requestMethod;
        /**
         * A plain string map in this stub, where Fetch's ServerRequest carries its extras as an
         * Extras object.
         */
        public final Map<String, String> extras;
        public final boolean redirected;
        public final String redirectUrl;
        public final int segment;

        public ServerRequest(int id, String url, Map<String, String> headers, String file, Uri fileUri, String tag,
                long identifier, String requestMethod, Map<String, String> extras, boolean redirected,
                String redirectUrl, int segment) {
            this.id = id;
            this.url = url;
            this.headers = headers;
            this.file = file;
            this.fileUri = fileUri;
            this.tag = tag;
            this.identifier = identifier;
            this.requestMethod = requestMethod;
            this.extras = extras;
            this.redirected = redirected;
            this.redirectUrl = redirectUrl;
            this.segment = segment;
        }
    }

    final class Response {
        public final int code;
        public final boolean isSuccessful;
        public final long contentLength;
        public final InputStream byteStream;
        public final ServerRequest request;
        public final String hash;
        public final Map<String, List<String>> responseHeaders;
        public final boolean acceptsRanges;
        public final String errorResponse;

        public Response(int code, boolean isSuccessful, long contentLength, InputStream byteStream, ServerRequest request,
                String hash, Map<String, List<String>> responseHeaders, boolean acceptsRanges, String errorResponse) {
            this.code = code;
            this.isSuccessful = isSuccessful;
            this.contentLength = contentLength;
            this.byteStream = byteStream;
            this.request = request;
            this.hash = hash;
            this.responseHeaders = responseHeaders;
            this.acceptsRanges = acceptsRanges;
            this.errorResponse = errorResponse;
        }
    }
}
