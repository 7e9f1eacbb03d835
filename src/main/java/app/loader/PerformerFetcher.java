/*
 * Loads one Performer by integer id from the web service, building it from the first performer in
 * the returned details and returning null when there is none.
 */
package app.loader;

import com.calvano.digital.library.mobile.android.entity.model.Performer;
import com.calvano.digital.library.mobile.android.entity.model.cache.PolyEntity;
import com.calvano.digital.library.mobile.android.util.retrofitcommunication.retrofitdata.PerformerDetails;

import app.cache.store.PolyEntityLoader;

import java.net.MalformedURLException;
import java.net.URL;

public final class PerformerFetcher extends PolyEntityLoader {

    public final RemoteDataSource service;

    public PerformerFetcher(RemoteDataSource remoteDataSource) {
        this.service = remoteDataSource;
    }

    @Override
    public final PolyEntity collect(Comparable comparable) {
        try {
            // The key must be an Integer; any other type fails with ClassCastException, which the
            // catch rethrows.
            Integer id = (Integer) comparable;
            RemoteDataSource remoteDataSource = this.service;
            // executeCall throws on an error status or an empty body, so details is not null past
            // this line.
            PerformerDetails details = remoteDataSource.executeCall(RemoteDataSource.getApi(remoteDataSource).getPerformer(id));

            // Only the first performer is used and any further entries are ignored; its id is
            // narrowed to int.
            if (details.getPerformers() != null && !details.getPerformers().isEmpty()) {
                // A null or malformed link is left out (null) rather than failing the whole load.
                return new Performer(
                        (int) details.getPerformers().get(0).getPerformerId(),
                        details.getPerformers().get(0).getPerformerName(),
                        details.getPerformers().get(0).getBiography(),
                        toUrlOrNull(details.getPerformers().get(0).getWebsite()),
                        toUrlOrNull(details.getPerformers().get(0).getPhoto()),
                        toUrlOrNull(details.getPerformers().get(0).getBlog()));
            }
            return null;
        } catch (Throwable thrown) {
            // checked exceptions propagate undeclared
            throw sneakyThrow(thrown);
        }
    }

    /**
     * For example, a string without a scheme such as "example" makes the URL constructor throw
     * MalformedURLException, and the result is null.
     */
    private static URL toUrlOrNull(String link) {
        if (link == null) {
            return null;
        }
        try {
            return new URL(link);
        } catch (MalformedURLException e) {
            return null;
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
