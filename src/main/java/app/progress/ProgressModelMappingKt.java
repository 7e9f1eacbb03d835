/*
 * Converts a Progress to a ProgressEntity and back, one field to one field. toProgressEntity reads
 * through the Progress getters, so the entity constructor's null checks then apply to productId,
 * selleVex and majorPosition. toProgress reads the entity's public fields directly and passes them
 * in the same positional order. Neither direction changes a value, so a round trip keeps every
 * field.
 */
package app.progress;

import kotlin.jvm.internal.Intrinsics;

import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD;
import com.calvano.digital.library.mobile.android.new_package_structure.progress.model.Progress;
import com.calvano.digital.library.mobile.android.util.retrofitcommunication.retrofitdata.ReflowPosition;

public abstract class ProgressModelMappingKt {
    /**
     * A null progress throws at the first check; a null id, kind or major position from the
     * getters throws in the ProgressEntity constructor instead.
     */
    public static final ProgressEntity toProgressEntity(Progress progress) {
        Intrinsics.checkNotNullParameter(progress, "<this>");
        String productId = progress.getProductId();
        // No unit conversion happens: the created field stores whatever getCreatedTimeSeconds
        // returns, unlike lastUpdateTimeMillis, which is named for milliseconds.
        long createdTimeSeconds = progress.getCreatedTimeSeconds();
        ProductShort_OLD.SelleVex selleVex = progress.getSelleVex();
        String majorPosition = progress.getMajorPosition();
        double minorPosition = progress.getMinorPosition();
        Double progressNormalized = progress.getProgressNormalized();
        Long progressLeft = progress.getProgressLeft();
        long lastUpdateTimeMillis = progress.getLastUpdateTimeMillis();
        boolean syncedToServer = progress.getSyncedToServer();
        ProductShort_OLD.Format lastUsedReader = progress.getLastUsedReader();
        ReflowPosition reflowPosition = progress.getReflowPosition();
        // Arguments follow the constructor's order, with selleVex before created, not the order
        // the getters are read above. Nullable fields pass through as null.
        return new ProgressEntity(productId, selleVex, createdTimeSeconds, majorPosition, minorPosition, progressNormalized, progressLeft, lastUpdateTimeMillis, syncedToServer, lastUsedReader, reflowPosition);
    }

    /**
     * The inverse of toProgressEntity: created becomes createdTimeSeconds, the other fields keep
     * their names.
     */
    public static final Progress toProgress(ProgressEntity entity) {
        // The "<this>" label is the name the null check reports if the entity is null.
        Intrinsics.checkNotNullParameter(entity, "<this>");
        return new Progress(entity.productId, entity.selleVex, entity.created, entity.majorPosition, entity.minorPosition, entity.progressNormalized, entity.progressLeft, entity.lastUpdateTimeMillis, entity.syncedToServer, entity.lastUsedReader, entity.reflowPosition);
    }
}
