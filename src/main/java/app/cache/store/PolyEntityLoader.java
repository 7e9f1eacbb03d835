/*
 * Base for loaders that fetch multi-id entities. loadAll stores the null treatment and freshness
 * in fields and then calls collectAll, which reads them. A subclass overrides either collectAll or
 * the per-id collect that the default collectAll loops over.
 */
package app.cache.store;

import android.support.wearable.complications.CacheResultBuilder;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.calvano.digital.library.mobile.android.entity.model.cache.PolyEntity;

import app.access.CacheResult;

import app.analytics.ApiException;
import app.analytics.ErrorCode;
import app.log.AppLog;

import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.List;

public abstract class PolyEntityLoader {
    public Freshness freshness;
    public NullTreatment nullTreatment;

    @NonNull
    public final CacheResult loadAll(@NonNull AbstractCollection<String> ids, @NonNull final NullTreatment treatmentOfNull, @NonNull final Freshness freshness) {

        // Set on every call; the default collectAll reads these fields, so it depends on loadAll
        // running first.
        this.nullTreatment = treatmentOfNull;
        this.freshness = freshness;

        try {
            return collectAll(ids);
        } catch (ApiException e) {
            final CacheResultBuilder builder = new CacheResultBuilder(ids);
            builder.error = ErrorCode.MISC;
            return builder.build();
        }
    }

    @Nullable
    public PolyEntity collect(@NonNull final Comparable id) throws ApiException {
        // Reached only when a subclass overrides neither collect nor collectAll.
        throw new RuntimeException("You have to override either collectAll or collect.");
    }

    @NonNull
    public CacheResult collectAll(@NonNull final AbstractCollection<String> ids) throws ApiException {

        final List<PolyEntity> tmp = new ArrayList();

        // The ids are the loader's own keys (product ids, or page queries for the paged searches).
        for (final Comparable id : (Iterable<Comparable>) (Iterable) ids) {
            PolyEntity tmpentity = null;
            try {
                // A failure for one id is swallowed; that id is logged as not retrieved and the
                // rest continue.
                tmpentity = collect(id);
            } catch (ApiException e) {

            }

            if (tmpentity != null) {
                // Each loaded entity is initialised with the id it was requested under.
                tmpentity.init(id);
                tmp.add(tmpentity);
            } else {
                AppLog.reportWarningWithTag("l", "Could not retrieve id=" + id);
            }
        }

        final CacheResultBuilder builder = new CacheResultBuilder(ids);
        // All loaded entities go into one list, outdated or fresh, chosen by the freshness given
        // to loadAll.
        switch (freshness) {
            case OUTDATED:
                builder.outdated = tmp;
                break;
            case FRESH:
                builder.fresh = tmp;
                break;
            default:
                throw new RuntimeException("what?");
        }

        switch (nullTreatment) {
            case MISSING:
                return builder.build();
            case DENIED:
                builder.markDenied();
                return builder.build();
            default:
                throw new RuntimeException("treatmentOfNulls of type " + nullTreatment + " is not implemented.");
        }
    }
}
