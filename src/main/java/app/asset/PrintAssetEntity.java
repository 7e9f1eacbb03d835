/*
 * Holds one immutable record for a print asset: identifiers, download status and URL, sizes,
 * expiry, key and IV strings, processing details, title, author, format, page count, availability,
 * translations text and restrictions. Every field is public and final and is set once by the full
 * constructor; the shorter constructor delegates to it with defaults for the last four fields.
 * Equality, hashing and the text form all walk the same 22 fields in constructor order. As a
 * result, two records are equal only when every field matches, and equal records always hash
 * alike.
 */
package app.asset;

import com.calvano.digital.library.mobile.android.the_kraken.data.ReadableType;
import com.calvano.digital.library.mobile.android.the_kraken.download.DownloadStatus;
import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class PrintAssetEntity {
    public final ReadableType assetFormat;
    public final String author;
    public final boolean available;
    public final String distributionProcessing;
    public final String downloadUrl;
    public final DownloadStatus downloadStatus;
    public final String encryptionIV;
    public final String encryptionKey;
    public final long estimatedFileSize;
    public final long expireDate;
    public final long fileSize;
    public final String fileId;
    public final String loanId;
    public final String processor;
    public final String processorVersions;
    public final String productId;
    public final int priority;
    public final boolean primaryContent;
    /**
     * Raw list that may be null; equals compares it with List.equals, so element order matters,
     * and hashCode maps null to 0.
     */
    public final List restrictions;
    public final String supportedTranslations;
    public final String title;
    /**
     * Boxed so it can be null; null and an Integer of 0 both hash to 0 but are not equal, because
     * areEqual tells them apart.
     */
    public final Integer totalPages;

    /**
     * Every reference parameter except downloadUrl, encryptionKey, encryptionIV, totalPages and
     * restrictions passes through Intrinsics.checkNotNullParameter. Those five are exactly the ones hashCode guards against
     * null.
     */
    public PrintAssetEntity(String loanId, String fileId, String productId, boolean primaryContent, int priority, String downloadUrl, DownloadStatus downloadStatus, long fileSize, long estimatedFileSize, long expireDate, String encryptionKey, String encryptionIV, String distributionProcessing, String processor, String processorVersions, String title, String author, ReadableType assetFormat, Integer totalPages, boolean available, String supportedTranslations, List restrictions) {
        // All checks run before any field is assigned, so a null in a required parameter throws
        // naming that parameter and no half-built record exists.
        Intrinsics.checkNotNullParameter(loanId, "loanId");
        Intrinsics.checkNotNullParameter(fileId, "fileId");
        Intrinsics.checkNotNullParameter(productId, "productId");
        Intrinsics.checkNotNullParameter(downloadStatus, "downloadStatus");
        Intrinsics.checkNotNullParameter(distributionProcessing, "distributionProcessing");
        Intrinsics.checkNotNullParameter(processor, "processor");
        Intrinsics.checkNotNullParameter(processorVersions, "processorVersions");
        Intrinsics.checkNotNullParameter(title, "title");
        Intrinsics.checkNotNullParameter(author, "author");
        Intrinsics.checkNotNullParameter(assetFormat, "assetFormat");
        Intrinsics.checkNotNullParameter(supportedTranslations, "supportedTranslations");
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
        this.title = title;
        this.author = author;
        this.assetFormat = assetFormat;
        this.totalPages = totalPages;
        this.available = available;
        this.supportedTranslations = supportedTranslations;
        this.restrictions = restrictions;
    }

    @Override
    public boolean equals(Object obj) {
        // Identity shortcut; it also makes comparing a record with itself cheap despite the long
        // field chain.
        if (this == obj) {
            return true;
        }
        // The instanceof test also rejects null, and because the class is final no subclass can
        // break symmetry.
        if (!(obj instanceof PrintAssetEntity)) {
            return false;
        }
        PrintAssetEntity printAssetEntity = (PrintAssetEntity) obj;
        // Fields are compared in constructor order and the chain stops at the first mismatch;
        // areEqual is null-safe for the nullable fields, enums are compared by identity, and
        // primitives by value.
        return Intrinsics.areEqual(this.loanId, printAssetEntity.loanId) && Intrinsics.areEqual(this.fileId, printAssetEntity.fileId) && Intrinsics.areEqual(this.productId, printAssetEntity.productId) && this.primaryContent == printAssetEntity.primaryContent && this.priority == printAssetEntity.priority && Intrinsics.areEqual(this.downloadUrl, printAssetEntity.downloadUrl) && this.downloadStatus == printAssetEntity.downloadStatus && this.fileSize == printAssetEntity.fileSize && this.estimatedFileSize == printAssetEntity.estimatedFileSize && this.expireDate == printAssetEntity.expireDate && Intrinsics.areEqual(this.encryptionKey, printAssetEntity.encryptionKey) && Intrinsics.areEqual(this.encryptionIV, printAssetEntity.encryptionIV) && Intrinsics.areEqual(this.distributionProcessing, printAssetEntity.distributionProcessing) && Intrinsics.areEqual(this.processor, printAssetEntity.processor) && Intrinsics.areEqual(this.processorVersions, printAssetEntity.processorVersions) && Intrinsics.areEqual(this.title, printAssetEntity.title) && Intrinsics.areEqual(this.author, printAssetEntity.author) && this.assetFormat == printAssetEntity.assetFormat && Intrinsics.areEqual(this.totalPages, printAssetEntity.totalPages) && this.available == printAssetEntity.available && Intrinsics.areEqual(this.supportedTranslations, printAssetEntity.supportedTranslations) && Intrinsics.areEqual(this.restrictions, printAssetEntity.restrictions);
    }

    @Override
    public int hashCode() {
        // The standard 31-multiplier hash chain, with overflow wrapping silently in int
        // arithmetic; if loanId, fileId and productId hash to 97, 98 and 99 ("a", "b", "c"), this
        // yields ((97*31+98)*31+99)*31 = 2986974.
        int hashCode = ((this.loanId.hashCode() * 31 + this.fileId.hashCode()) * 31 + this.productId.hashCode()) * 31;
        // Booleans contribute 1231 for true and 1237 for false, the same values Boolean.hashCode
        // uses.
        int i3 = (((hashCode + (this.primaryContent ? 1231 : 1237)) * 31) + this.priority) * 31;
        String str = this.downloadUrl;
        int hashCode2 = (((i3 + (str == null ? 0 : str.hashCode())) * 31) + this.downloadStatus.hashCode()) * 31;
        // Each long is folded into an int by XOR-ing its high half into its low half: fileSize
        // 5000 contributes 5000, while 4294967297 (2^32+1) becomes 4294967296, which casts to 0.
        int hashCode3 = (((((hashCode2 + (int) (this.fileSize ^ (this.fileSize >>> 32))) * 31) + (int) (this.estimatedFileSize ^ (this.estimatedFileSize >>> 32))) * 31) + (int) (this.expireDate ^ (this.expireDate >>> 32))) * 31;
        String str2 = this.encryptionKey;
        int hashCode4 = (hashCode3 + (str2 == null ? 0 : str2.hashCode())) * 31;
        String str3 = this.encryptionIV;
        int hashCode5 = (hashCode4 + (str3 == null ? 0 : str3.hashCode())) * 31;
        int hashCode6 = (((((hashCode5 + this.distributionProcessing.hashCode()) * 31 + this.processor.hashCode()) * 31 + this.processorVersions.hashCode()) * 31 + this.title.hashCode()) * 31 + this.author.hashCode()) * 31;
        // Enum hashCode is identity based, so the result varies between runs and must not be
        // stored or compared across processes; adding before the multiply gives the same value as
        // the usual order.
        int hashCode7 = (this.assetFormat.hashCode() + hashCode6) * 31;
        Integer num = this.totalPages;
        // A null page count contributes 0, the same as an Integer holding 0.
        int hashCode8 = (((hashCode7 + (num == null ? 0 : num.hashCode())) * 31) + (this.available ? 1231 : 1237)) * 31;
        int hashCode9 = (hashCode8 + this.supportedTranslations.hashCode()) * 31;
        List list = this.restrictions;
        // Any field added to equals must be added here in the same position, or equal records
        // could hash differently.
        return hashCode9 + (list != null ? list.hashCode() : 0);
    }

    @Override
    public String toString() {
        // Lists every field in constructor order, with nulls rendered as "null" and the key and IV
        // strings included as stored.
        return "PrintAssetEntity(loanId=" + this.loanId + ", fileId=" + this.fileId + ", productId=" + this.productId + ", primaryContent=" + this.primaryContent + ", priority=" + this.priority + ", downloadUrl=" + this.downloadUrl + ", downloadStatus=" + this.downloadStatus + ", fileSize=" + this.fileSize + ", estimatedFileSize=" + this.estimatedFileSize + ", expireDate=" + this.expireDate + ", encryptionKey=" + this.encryptionKey + ", encryptionIV=" + this.encryptionIV + ", distributionProcessing=" + this.distributionProcessing + ", processor=" + this.processor + ", processorVersions=" + this.processorVersions + ", title=" + this.title + ", author=" + this.author + ", assetFormat=" + this.assetFormat + ", totalPages=" + this.totalPages + ", available=" + this.available + ", supportedTranslations=" + this.supportedTranslations + ", restrictions=" + this.restrictions + ")";
    }

    /**
     * Shorter form for callers without the trailing fields; it sets totalPages and restrictions to
     * null, available to true and supportedTranslations to an empty string.
     */
    public PrintAssetEntity(String loanId, String fileId, String productId, boolean primaryContent, int priority, String downloadUrl, DownloadStatus downloadStatus, long fileSize, long estimatedFileSize, long expireDate, String encryptionKey, String encryptionIV, String distributionProcessing, String processor, String processorVersions, String title, String author, ReadableType assetFormat) {
        // Delegating keeps the null checks in one place, and the empty string passes the
        // supportedTranslations check.
        this(loanId, fileId, productId, primaryContent, priority, downloadUrl, downloadStatus, fileSize, estimatedFileSize, expireDate, encryptionKey, encryptionIV, distributionProcessing, processor, processorVersions, title, author, assetFormat, null, true, "", null);
    }
}
