/*
 * Issues an HTTP HEAD request for a URL through the shared OkHttp client, so the body is never
 * downloaded. It records the URL with its ETag and content length as a RawContentUrlHead. The
 * header names come from the api object.
 */
package app.loader;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.calvano.digital.library.mobile.android.entity.model.RawContentUrlHead;
import com.calvano.digital.library.mobile.android.entity.model.cache.PolyEntity;

import app.analytics.ApiException;
import app.cache.store.PolyEntityLoader;

import lombok.SneakyThrows;

import okhttp3.Request;
import okhttp3.Response;

public final class RawContentUrlHeadLoader extends PolyEntityLoader {

    public final RemoteDataSource api;

    public RawContentUrlHeadLoader(RemoteDataSource remoteAPI) {
        api = remoteAPI;
    }

    /**
     * SneakyThrows lets checked exceptions from execute(), such as IOException, leave the method
     * without being declared.
     */
    @SneakyThrows
    @Nullable
    @Override
    public PolyEntity collect(@NonNull Comparable id) {
        //prepare request
        String url = (String) id;
        Request headRequest = new Request.Builder().head().url(url).build();

        //retrieve metadata w/o actual artifacts
        RawContentUrlHead retrofitObject;
        retrofitObject = null;
        // try-with-resources closes the response on every path, including the throws below.
        try (Response response = api.httpClient.newCall(headRequest).execute()) {
            String eTag = response.header(api.etagHeader);
            // A response without an ETag is treated as an API failure, not as a null result.
            if (eTag == null) {
                throw new ApiException(null);
            }
            // Long.parseLong throws NumberFormatException for a missing or non-numeric length.
            // That exception is caught, so the method then returns null.
            Long size = Long.parseLong(response.header(api.contentLengthHeader));
            retrofitObject = new RawContentUrlHead(url, eTag, size);
        } catch (NumberFormatException ignored) {
        }
        return retrofitObject;
    }
}
