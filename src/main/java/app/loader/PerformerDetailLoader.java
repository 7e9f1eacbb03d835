/*
 * Fetches a performer by integer id and turns the first performer in the response into a
 * PerformerDetail. It returns null when the response lists none.
 */
package app.loader;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.calvano.digital.library.mobile.android.entity.model.Performer;
import com.calvano.digital.library.mobile.android.entity.model.PerformerDetail;
import com.calvano.digital.library.mobile.android.entity.model.cache.PolyEntity;
import com.calvano.digital.library.mobile.android.util.retrofitcommunication.retrofitdata.PerformerDetails;

import app.cache.store.PolyEntityLoader;

public final class PerformerDetailLoader extends PolyEntityLoader {
    public final RemoteDataSource api;

    public PerformerDetailLoader(RemoteDataSource remoteAPI) {
        api = remoteAPI;
    }

    @Override
    @Nullable
    public PolyEntity collect(@NonNull Comparable id) {
        PerformerDetail pd;
        // The id must be an Integer; any other Comparable fails the cast.
        PerformerDetails retrofitObject = api.executeCall(RemoteDataSource.getApi(api).getPerformer((Integer) id));
        // A null or empty performer list gives a null result. When several performers come back,
        // only the first is used.
        if (retrofitObject.getPerformers() != null && !retrofitObject.getPerformers().isEmpty()) {
            // The URL fields come from the response's validated accessors rather than its raw
            // values.
            Performer p = new Performer(
                    (int) retrofitObject.getPerformers().get(0).getPerformerId(),
                    retrofitObject.getPerformers().get(0).getPerformerName(),
                    retrofitObject.getPerformers().get(0).getBiography(),
                    retrofitObject.getPerformers().get(0).validatedWebsiteURL(),
                    retrofitObject.getPerformers().get(0).validatedPhotoURL(),
                    retrofitObject.getPerformers().get(0).validatedBlogURL());
            pd = new PerformerDetail(p);
        } else {
            pd = null;
        }
        return pd;
    }
}
