/*
 * Every label value set through the constructor or setLabelValue passes the keywords
 * normalization, while the Parcel constructor restores the stored value unchanged. The four fields
 * are parcelled in a fixed order that the Parcel constructor reads back in the same order.
 */
package com.pspdfkit.internal.ui.documentinfo;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.NonNull;

/**
 * A value in the document info model. Contains a type with which it can be identified, a label title
 * which may be presented to the user if necessary and a label value which describes the item to the
 * user.
 */
public class DocumentInfoItem implements Parcelable {

    @NonNull
    private final Type type;
    @NonNull
    private final String labelTitle;
    private final boolean isEditable;
    @NonNull
    private String labelValue;

    /**
     * setLabelValue reads type, so type must already be assigned when it is called here.
     */
    public DocumentInfoItem(@NonNull final Type type,
            @NonNull final String labelTitle,
            @NonNull final String labelValue,
            final boolean isEditable) {
        this.type = type;
        this.labelTitle = labelTitle;
        setLabelValue(labelValue);
        this.isEditable = isEditable;
    }

    @NonNull
    public String getLabelTitle() {
        return labelTitle;
    }

    /**
     * The context is not used here; the stored value is returned as is.
     */
    @NonNull
    public String getLabelValue(@NonNull final Context context) {
        return labelValue;
    }

    /**
     * True for an empty value; the adapter skips such items outside edit mode.
     */
    public boolean isHidden() {
        return TextUtils.isEmpty(labelValue);
    }

    /**
     * For KEYWORDS every comma with any surrounding whitespace becomes a comma and one space, e.g.
     * "pdf ,  forms,sign" becomes "pdf, forms, sign"; other types are stored unchanged.
     */
    public void setLabelValue(@NonNull final String labelValue) {
        this.labelValue = type == Type.KEYWORDS ? labelValue.replaceAll("\\s*,\\s*", ", ") : labelValue;
    }

    @NonNull
    public Type getType() {
        return type;
    }

    public boolean isEditable() {
        return isEditable;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        // A null type is written as -1 and others as ordinals, so reordering Type changes how
        // parcelled items decode.
        dest.writeInt(this.type == null ? -1 : this.type.ordinal());
        dest.writeString(this.labelTitle);
        dest.writeString(this.labelValue);
        // The boolean is stored as one byte, 1 for true and 0 for false.
        dest.writeByte(this.isEditable ? (byte) 1 : (byte) 0);
    }

    public DocumentInfoItem(final Parcel in) {
        final int tmpType = in.readInt();
        this.type = tmpType == -1 ? null : Type.values()[tmpType];
        this.labelTitle = in.readString();
        // Assigned directly rather than through setLabelValue, so the value is restored exactly as
        // written.
        this.labelValue = in.readString();
        this.isEditable = in.readByte() != 0;
    }

    public static final Parcelable.Creator<DocumentInfoItem> CREATOR = new Parcelable.Creator<DocumentInfoItem>() {
        @Override
        public DocumentInfoItem createFromParcel(final Parcel source) {
            return new DocumentInfoItem(source);
        }

        @Override
        public DocumentInfoItem[] newArray(final int size) {
            return new DocumentInfoItem[size];
        }
    };

    /**
     * KEYWORDS is the only type that changes how a value is stored.
     */
    public enum Type {
        TITLE, AUTHOR, SUBJECT, KEYWORDS, CREATOR, PRODUCER, CREATION_DATE, MODIFICATION_DATE, NUMBER_OF_PAGES, FILE_SIZE, FILE_PATH, SIGNING_STATUS, PASSWORD, PERMISSIONS, PAGE_BINDING, CUSTOM
    }

}
