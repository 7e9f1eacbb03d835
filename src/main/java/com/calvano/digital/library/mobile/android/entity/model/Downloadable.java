/*
 * Describes one downloadable file of a loan: its size, progress, status, link, encryption data and
 * processing details. It is stored by ORMLite and passed between components as a Parcel. Two
 * instances count as equal when their file id and loan id match. getId() builds the cache key from
 * loan id, the primary flag and file id rather than returning the stored id column. As the class
 * is abstract, each concrete subclass supplies the Parcelable creator Android needs.
 */
package com.calvano.digital.library.mobile.android.entity.model;

import app.context.CommonUtils;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.calvano.digital.library.mobile.android.entity.model.cache.PolyEntity;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;

import java.util.Arrays;

@Deprecated
public abstract class Downloadable extends PolyEntity<String> implements Parcelable {

    /**
     * Stored key column. getId() does not return it but builds a key from other fields.
     */
    @DatabaseField(canBeNull = false, id = true)
    String id;

    @DatabaseField
    long totalSizeBytes;

    @DatabaseField
    long progressBytes;

    @DatabaseField
    DownloadStatus downloadStatus = DownloadStatus.UNTOUCHED;

    /**
     * Not a database column, so a stored row reloads with priority 0. It is carried only through
     * the Parcel.
     */
    int priority;

    @DatabaseField
    @Nullable
    String downloadURL;

    @DatabaseField
    @Nullable
    long expireDate;

    @DatabaseField
    boolean primaryContent = true;

    @DatabaseField
    String fileId;

    @DatabaseField
    String loanId;

    @DatabaseField
    @Nullable
    String encryptionKey;

    @DatabaseField
    @Nullable
    String encryptionIV;

    @DatabaseField
    String distributionProcessing;

    @DatabaseField
    String processor;

    @DatabaseField(dataType = DataType.SERIALIZABLE)
    String[] processorVersion;

    @DatabaseField
    protected String productId;

    /**
     * Starts a new download at zero size, zero progress and priority 0, with expireDate set to the
     * current time in milliseconds.
     */
    public Downloadable() {
        super();
        this.setTotalSizeBytes(0);
        this.setProgressBytes(0);
        this.setPriority(0);
        this.expireDate = System.currentTimeMillis();
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof Downloadable) {
            Downloadable dOther = (Downloadable) o;
            // This object's fileId and loanId must be non-null here, since equals is called on
            // each of them.
            return this.fileId.equals(dOther.getFileId()) && this.loanId.equals(dOther.getLoanId());
        }
        return false;
    }

    @NonNull
    @Override
    public String toString() {
        return CommonUtils.appendStringChar(new StringBuilder("Downloadable{").append("id=\'")
                        .append(this.id).append("\', fileSize=").append(this.totalSizeBytes)
                        .append(", progressBytes=").append(this.progressBytes).append(", downloadStatus=")
                        .append(this.downloadStatus)
                        .append(", priority=").append(this.priority).append(", downloadURL=\'").append(this.downloadURL)
                        .append("\'")
                        .append(", expireDate=").append(this.expireDate).append(", primaryContent=")
                        .append(this.primaryContent)
                        .append(", fileId=\'").append(this.fileId).append("\'").append(", loanId=\'").append(this.loanId)
                        .append("\'").append(", distributionProcessing=\'").append(this.distributionProcessing).append(
                        "\'")
                        .append(", processor=\'").append(this.processor).append("\'").append(", processorVersion="),
                Arrays.toString(this.processorVersion), '}');
    }

    @Override
    public int hashCode() {
        // If either id is null the product is 0 and the hash is 127. Otherwise the two hashes are
        // multiplied, so swapping file id and loan id gives the same hash.
        int i = 127;
        return i + ((this.fileId == null) ? 0 : this.fileId.hashCode())
                * ((this.loanId == null) ? 0 : this.loanId.hashCode());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String getId() {
        // For loan id L1, primary content and file id F2, the key is L1trueF2. A null loan id
        // appears as the text null.
        return loanId + isPrimaryContent() + fileId;
    }

    public String getFileId() {
        return fileId;
    }

    public String getLoanId() {
        return loanId;
    }

    public boolean isPrimaryContent() {
        return primaryContent;
    }

    public void setDownloadStatus(DownloadStatus downloadStatus) {
        this.downloadStatus = downloadStatus;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setProgressBytes(long progressBytes) {
        this.progressBytes = progressBytes;
    }

    public void setTotalSizeBytes(long totalSizeBytes) {
        this.totalSizeBytes = totalSizeBytes;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here must match the reads in the Parcel constructor field for field.
        // downloadStatus is not written, so a copy read back holds UNTOUCHED.
        dest.writeString(this.id);
        dest.writeLong(this.totalSizeBytes);
        dest.writeLong(this.progressBytes);
        dest.writeString(this.downloadURL);
        dest.writeInt(this.priority);
        dest.writeLong(this.expireDate);
        dest.writeString(this.fileId);
        dest.writeString(this.loanId);
        dest.writeString(this.encryptionKey);
        dest.writeString(this.encryptionIV);
        dest.writeString(this.distributionProcessing);
        dest.writeString(this.processor);
        dest.writeStringArray(this.processorVersion);
        // The boolean travels as an int: 1 for true and 0 for false.
        dest.writeInt(isPrimaryContent() ? 1 : 0);
        dest.writeString(this.productId);
    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them. Any value other than 0 for the
     * primary flag reads as true.
     */
    public Downloadable(Parcel in) {
        this.id = in.readString();
        this.totalSizeBytes = in.readLong();
        this.progressBytes = in.readLong();
        this.downloadURL = in.readString();
        this.priority = in.readInt();
        this.expireDate = in.readLong();
        this.fileId = in.readString();
        this.loanId = in.readString();
        this.encryptionKey = in.readString();
        this.encryptionIV = in.readString();
        this.distributionProcessing = in.readString();
        this.processor = in.readString();
        this.processorVersion = in.createStringArray();
        this.primaryContent = in.readInt() != 0;
        this.productId = in.readString();
    }

    public enum DownloadStatus {
        UNTOUCHED, ADDED, DOWNLOADING, PAUSED, FINISHED
    }
}
