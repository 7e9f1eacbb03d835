/*
 * Converts a ProgressEntity to a Progress by passing all eleven fields, in constructor order, to
 * the Progress constructor; a null entity fails the check before any field is read.
 */
package app.progress;

import kotlin.jvm.internal.Intrinsics;

import com.calvano.digital.library.mobile.android.new_package_structure.progress.model.Progress;

public abstract class ProgressEntityMappingKt {
    public static final Progress toProgress(ProgressEntity progressEntity) {
        Intrinsics.checkNotNullParameter(progressEntity, "<this>");
        return new Progress(progressEntity.productId, progressEntity.selleVex, progressEntity.created, progressEntity.majorPosition, progressEntity.minorPosition, progressEntity.progressNormalized, progressEntity.progressLeft, progressEntity.lastUpdateTimeMillis, progressEntity.syncedToServer, progressEntity.lastUsedReader, progressEntity.reflowPosition);
    }
}
