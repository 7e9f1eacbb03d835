/*
 * Holds one immutable record for an audio track asset: identifiers, download status and URL,
 * sizes, expiry, key and IV strings, processing details, track number, duration, track and book
 * titles, availability and restrictions. All fields are public and final and are set once by the
 * only constructor. Equality, hashing and the text form walk the same 21 fields in constructor
 * order. This keeps equal records hashing alike, and it means any new field must be added to all
 * three in the same position.
 */
package app.asset;

import com.calvano.digital.library.mobile.android.the_kraken.download.DownloadStatus;
import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class TrackAssetEntity {
    public final String audioBookTitle;
    public final boolean available;
    public final String downloadUrl;
    public final DownloadStatus downloadStatus;
    /**
     * A long, so hashCode folds it with the same high-XOR-low step as the sizes and expiry.
     */
    public final long duration;
    public final String encryptionIV;
    public final String encryptionKey;
    public final long estimatedFileSize;
    public final long expireDate;
    public final long fileSize;
    public final String fileId;
    public final String loanId;
    public final String distributionProcessing;
    public final String processor;
    public final String processorVersions;
    public final String productId;
    public final int priority;
    public final boolean primaryContent;
    /**
     * Raw list that may be null; equality uses List.equals, so two lists with the same elements in
     * a different order differ.
     */
    public final List restrictions;
    public final String trackTitle;
    /**
     * A plain int, added to the hash as is with no folding.
     */
    public final int trackNumber;

    /**
     * Every reference parameter except downloadUrl, encryptionKey, encryptionIV and restrictions
     * passes through Intrinsics.checkNotNullParameter. Those four are exactly the ones hashCode guards against null.
     */
    public TrackAssetEntity(String loanId, String fileId, String productId, boolean primaryContent, int priority, String downloadUrl, DownloadStatus downloadStatus, long fileSize, long estimatedFileSize, long expireDate, String encryptionKey, String encryptionIV, String distributionProcessing, String processor, String processorVersions, int trackNumber, long duration, String trackTitle, String audioBookTitle, boolean available, List restrictions) {
        // Checks run before any assignment, so a null required parameter throws, naming it, before
        // the record exists.
        Intrinsics.checkNotNullParameter(loanId, "loanId");
        Intrinsics.checkNotNullParameter(fileId, "fileId");
        Intrinsics.checkNotNullParameter(productId, "productId");
        Intrinsics.checkNotNullParameter(downloadStatus, "downloadStatus");
        Intrinsics.checkNotNullParameter(distributionProcessing, "distributionProcessing");
        Intrinsics.checkNotNullParameter(processor, "processor");
        Intrinsics.checkNotNullParameter(processorVersions, "processorVersions");
        Intrinsics.checkNotNullParameter(trackTitle, "trackTitle");
        Intrinsics.checkNotNullParameter(audioBookTitle, "audioBookTitle");
        this.loanId = loanId;
        this.fileId = fileId;
        this.productId = productId;
        this.primaryContent = primaryContent;
        this.priority = priority;
        this.downloadUrl = downloadUrl;
        this.downloadStatus = downloadStatus;
        this.fileSize = fileSize;
        this.estimatedFileSize = estimatedFileSize;
        this.expireDate = expireDate;
        this.encryptionKey = encryptionKey;
        this.encryptionIV = encryptionIV;
        this.distributionProcessing = distributionProcessing;
        this.processor = processor;
        this.processorVersions = processorVersions;
        this.trackNumber = trackNumber;
        this.duration = duration;
        this.trackTitle = trackTitle;
        this.audioBookTitle = audioBookTitle;
        this.available = available;
        this.restrictions = restrictions;
    }

    @Override
    public boolean equals(Object obj) {
        // Identity shortcut ahead of the long comparison chain.
        if (this == obj) {
            return true;
        }
        // The instanceof test also rejects null; the class is final, so equality stays symmetric.
        if (!(obj instanceof TrackAssetEntity)) {
            return false;
        }
        TrackAssetEntity trackAssetEntity = (TrackAssetEntity) obj;
        // Comparison follows constructor order and stops at the first mismatch; areEqual handles
        // the nullable strings and list, enums compare by identity, and primitives by value.
        return Intrinsics.areEqual(this.loanId, trackAssetEntity.loanId) && Intrinsics.areEqual(this.fileId, trackAssetEntity.fileId) && Intrinsics.areEqual(this.productId, trackAssetEntity.productId) && this.primaryContent == trackAssetEntity.primaryContent && this.priority == trackAssetEntity.priority && Intrinsics.areEqual(this.downloadUrl, trackAssetEntity.downloadUrl) && this.downloadStatus == trackAssetEntity.downloadStatus && this.fileSize == trackAssetEntity.fileSize && this.estimatedFileSize == trackAssetEntity.estimatedFileSize && this.expireDate == trackAssetEntity.expireDate && Intrinsics.areEqual(this.encryptionKey, trackAssetEntity.encryptionKey) && Intrinsics.areEqual(this.encryptionIV, trackAssetEntity.encryptionIV) && Intrinsics.areEqual(this.distributionProcessing, trackAssetEntity.distributionProcessing) && Intrinsics.areEqual(this.processor, trackAssetEntity.processor) && Intrinsics.areEqual(this.processorVersions, trackAssetEntity.processorVersions) && this.trackNumber == trackAssetEntity.trackNumber && this.duration == trackAssetEntity.duration && Intrinsics.areEqual(this.trackTitle, trackAssetEntity.trackTitle) && Intrinsics.areEqual(this.audioBookTitle, trackAssetEntity.audioBookTitle) && this.available == trackAssetEntity.available && Intrinsics.areEqual(this.restrictions, trackAssetEntity.restrictions);
    }

    @Override
    public int hashCode() {
        // A 31-multiplier chain whose int overflow wraps silently; with ids "a", "b", "c" (hashes
        // 97, 98, 99) this gives 2986974.
        int hashCode = ((this.loanId.hashCode() * 31 + this.fileId.hashCode()) * 31 + this.productId.hashCode()) * 31;
        // true adds 1231 and false adds 1237, matching Boolean.hashCode.
        int i3 = (((hashCode + (this.primaryContent ? 1231 : 1237)) * 31) + this.priority) * 31;
        String str = this.downloadUrl;
        // downloadStatus is an enum whose identity-based hash changes between runs, so the whole
        // result must not be persisted.
        int hashCode2 = (((i3 + (str == null ? 0 : str.hashCode())) * 31) + this.downloadStatus.hashCode()) * 31;
        // Each long folds its high 32 bits into its low ones: 5000 stays 5000, while 4294967297
        // (2^32+1) folds to 4294967296 and casts to 0.
        int hashCode3 = (((((hashCode2 + (int) (this.fileSize ^ (this.fileSize >>> 32))) * 31) + (int) (this.estimatedFileSize ^ (this.estimatedFileSize >>> 32))) * 31) + (int) (this.expireDate ^ (this.expireDate >>> 32))) * 31;
        String str2 = this.encryptionKey;
        int hashCode4 = (hashCode3 + (str2 == null ? 0 : str2.hashCode())) * 31;
        String str3 = this.encryptionIV;
        int hashCode5 = (hashCode4 + (str3 == null ? 0 : str3.hashCode())) * 31;
        int hashCode6 = ((hashCode5 + this.distributionProcessing.hashCode()) * 31 + this.processor.hashCode()) * 31;
        int hashCode7 = ((hashCode6 + this.processorVersions.hashCode()) * 31 + this.trackNumber) * 31;
        // duration is folded like the other longs before the track title is mixed in.
        int hashCode8 = ((hashCode7 + (int) (this.duration ^ (this.duration >>> 32))) * 31 + this.trackTitle.hashCode()) * 31;
        int hashCode9 = ((hashCode8 + this.audioBookTitle.hashCode()) * 31 + (this.available ? 1231 : 1237)) * 31;
        List list = this.restrictions;
        // A null restrictions list contributes 0; otherwise List.hashCode depends on every element
        // and its position.
        return hashCode9 + (list != null ? list.hashCode() : 0);
    }

    @Override
    public String toString() {
        // Prints each field in constructor order, with nulls shown as "null" and the key and IV
        // strings included as stored.
        return "TrackAssetEntity(loanId=" + this.loanId + ", fileId=" + this.fileId + ", productId=" + this.productId + ", primaryContent=" + this.primaryContent + ", priority=" + this.priority + ", downloadUrl=" + this.downloadUrl + ", downloadStatus=" + this.downloadStatus + ", fileSize=" + this.fileSize + ", estimatedFileSize=" + this.estimatedFileSize + ", expireDate=" + this.expireDate + ", encryptionKey=" + this.encryptionKey + ", encryptionIV=" + this.encryptionIV + ", distributionProcessing=" + this.distributionProcessing + ", processor=" + this.processor + ", processorVersions=" + this.processorVersions + ", trackNumber=" + this.trackNumber + ", duration=" + this.duration + ", trackTitle=" + this.trackTitle + ", audioBookTitle=" + this.audioBookTitle + ", available=" + this.available + ", restrictions=" + this.restrictions + ")";
    }
}
