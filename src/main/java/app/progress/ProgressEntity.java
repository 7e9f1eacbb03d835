/*
 * An immutable value holding eleven fields about a product: its id and enum kind, a creation time,
 * a position split into a string part and a double part, optional progress measures, a last-update
 * time in milliseconds, a sync flag, an optional reader format and an optional reflow position.
 * The constructor rejects a null productId, selleVex or majorPosition, so code reading those
 * fields can skip null checks. equals compares every field, and hashCode folds the same fields in
 * the same order, so equal instances always hash alike and the class works as a map key or set
 * element.
 */
package app.progress;

import kotlin.jvm.internal.Intrinsics;

import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD;
import com.calvano.digital.library.mobile.android.util.retrofitcommunication.retrofitdata.ReflowPosition;

public final class ProgressEntity {
    public final String productId;
    public final ProductShort_OLD.SelleVex selleVex;
    public final long created;
    public final String majorPosition;
    public final double minorPosition;
    public final Double progressNormalized;
    public final Long progressLeft;
    public final long lastUpdateTimeMillis;
    public final boolean syncedToServer;
    public final ProductShort_OLD.Format lastUsedReader;
    public final ReflowPosition reflowPosition;

    /**
     * Only the three reference parameters checked here are required; progressNormalized,
     * progressLeft, lastUsedReader and reflowPosition may be null. A null in a checked one throws
     * from checkNotNullParameter before any field is assigned.
     */
    public ProgressEntity(String productId, ProductShort_OLD.SelleVex selleVex, long created, String majorPosition, double minorPosition, Double progressNormalized, Long progressLeft, long lastUpdateTimeMillis, boolean syncedToServer, ProductShort_OLD.Format lastUsedReader, ReflowPosition reflowPosition) {
        Intrinsics.checkNotNullParameter(productId, "productId");
        Intrinsics.checkNotNullParameter(selleVex, "selleVex");
        Intrinsics.checkNotNullParameter(majorPosition, "majorPosition");
        this.productId = productId;
        this.selleVex = selleVex;
        this.created = created;
        this.majorPosition = majorPosition;
        this.minorPosition = minorPosition;
        this.progressNormalized = progressNormalized;
        this.progressLeft = progressLeft;
        this.lastUpdateTimeMillis = lastUpdateTimeMillis;
        this.syncedToServer = syncedToServer;
        this.lastUsedReader = lastUsedReader;
        this.reflowPosition = reflowPosition;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ProgressEntity)) {
            return false;
        }
        ProgressEntity progressEntity = (ProgressEntity) o;
        if (!Intrinsics.areEqual(this.productId, progressEntity.productId)) {
            return false;
        }
        // Enum values are single instances, so identity comparison is enough for selleVex and
        // lastUsedReader, and it also treats two nulls as equal.
        if (this.selleVex != progressEntity.selleVex) {
            return false;
        }
        if (this.created != progressEntity.created) {
            return false;
        }
        if (!Intrinsics.areEqual(this.majorPosition, progressEntity.majorPosition)) {
            return false;
        }
        // Double.compare instead of == makes NaN equal to NaN and 0.0 different from -0.0, which
        // matches the doubleToLongBits fold in hashCode.
        if (Double.compare(this.minorPosition, progressEntity.minorPosition) != 0) {
            return false;
        }
        // Intrinsics.areEqual tolerates null on either side: two nulls are equal, and a null
        // against a value is not.
        if (!Intrinsics.areEqual(this.progressNormalized, progressEntity.progressNormalized)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.progressLeft, progressEntity.progressLeft)) {
            return false;
        }
        if (this.lastUpdateTimeMillis != progressEntity.lastUpdateTimeMillis) {
            return false;
        }
        if (this.syncedToServer != progressEntity.syncedToServer) {
            return false;
        }
        if (this.lastUsedReader != progressEntity.lastUsedReader) {
            return false;
        }
        if (!Intrinsics.areEqual(this.reflowPosition, progressEntity.reflowPosition)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // productId and selleVex are dereferenced without a null check, so they must never be
        // null. The nullable fields below hash to 0 when null.
        int hashCode = this.productId.hashCode();
        // Each step multiplies the running total by 31 and adds the next field's hash, so swapping
        // two fields changes the result.
        int hashCode2 = (this.selleVex.hashCode() + (hashCode * 31)) * 31;
        long j = this.created;
        // A long is folded to an int by XOR of its high and low halves, as Long.hashCode does:
        // created = 0x1_00000005 gives 1 XOR 0x1_00000005 = 0x1_00000004, cast to int 4.
        int majorHash = ((hashCode2 + ((int) (j ^ (j >>> 32)))) * 31 + this.majorPosition.hashCode()) * 31;
        long doubleToLongBits = Double.doubleToLongBits(this.minorPosition);
        // The double's raw bits are folded the same way, as Double.hashCode does, so values that
        // Double.compare calls equal also hash equally.
        int i = (majorHash + ((int) ((doubleToLongBits >>> 32) ^ doubleToLongBits))) * 31;
        Double d = this.progressNormalized;
        int i2 = 0;
        int hashCode3 = (i + (d == null ? 0 : d.hashCode())) * 31;
        Long l = this.progressLeft;
        if (l != null) {
            i2 = l.hashCode();
        }
        int i3 = (hashCode3 + i2) * 31;
        long j2 = this.lastUpdateTimeMillis;
        // 1231 and 1237 are the values Boolean.hashCode returns for true and false.
        int i4 = (((i3 + ((int) (j2 ^ (j2 >>> 32)))) * 31) + (this.syncedToServer ? 1231 : 1237)) * 31;
        ProductShort_OLD.Format format = this.lastUsedReader;
        int i5 = 0;
        int hashCode4 = (i4 + (format == null ? 0 : format.hashCode())) * 31;
        ReflowPosition reflowPosition2 = this.reflowPosition;
        if (reflowPosition2 != null) {
            i5 = reflowPosition2.hashCode();
        }
        return hashCode4 + i5;
    }

    @Override
    public final String toString() {
        // Every field is printed, nulls as "null", in the same order as the constructor's
        // parameters.
        return "ProgressEntity(productId=" + this.productId + ", selleVex=" + this.selleVex + ", created=" + this.created
                + ", majorPosition=" + this.majorPosition + ", minorPosition=" + this.minorPosition
                + ", progressNormalized=" + this.progressNormalized + ", progressLeft=" + this.progressLeft
                + ", lastUpdateTimeMillis=" + this.lastUpdateTimeMillis + ", syncedToServer=" + this.syncedToServer
                + ", lastUsedReader=" + this.lastUsedReader + ", reflowPosition=" + this.reflowPosition + ")";
    }
}
