package app.entrypoint;

import okhttp3.OkHttpClient;

/**
 * Entry point to the singleton component for the shared HTTP client.
 */
public interface HttpClientModule {
    OkHttpClient okHttpClient();
}
