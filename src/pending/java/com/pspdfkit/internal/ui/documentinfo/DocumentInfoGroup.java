/*
 * Holds one titled, typed list of metadata items with an icon, and lets it travel in a Parcel.
 * writeToParcel and the Parcel constructor must handle the same fields in the same order: type
 * ordinal, title, icon id, then the item list.
 */
package com.pspdfkit.internal.ui.documentinfo;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

public class DocumentInfoGroup implements Parcelable {

    /**
     * The adapter overwrites this with a theme icon chosen by type whenever the group is drawn.
     */
    @DrawableRes
    private int iconResourceId;
    @NonNull
    private final Type type;
    @NonNull
    private String title;
    @NonNull
    private List<DocumentInfoItem> items;

    public DocumentInfoGroup(
            @NonNull final Type type,
            @NonNull final String title,
            @DrawableRes final int iconResourceId,
            @NonNull final List<DocumentInfoItem> items) {
        this.type = type;
        this.title = title;
        this.iconResourceId = iconResourceId;
        this.items = items;
    }

    @DrawableRes
    public int getIconResourceId() {
        return iconResourceId;
    }

    /**
     * Returns the live list, not a copy, so changes made through it alter the group.
     */
    @NonNull
    public List<DocumentInfoItem> getItems() {
        return items;
    }

    @NonNull
    public String getTitle() {
        return title;
    }

    @NonNull
    public Type getType() {
        return type;
    }

    public void setIconResourceId(@DrawableRes final int iconResourceId) {
        this.iconResourceId = iconResourceId;
    }

    public void setItems(@NonNull final List<DocumentInfoItem> items) {
        this.items = items;
    }

    public void setTitle(@NonNull final String title) {
        this.title = title;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        // A null type is written as -1, which the Parcel constructor turns back into null; any
        // other type is written as its ordinal, so reordering Type changes how parcelled groups
        // decode.
        dest.writeInt(this.type == null ? -1 : this.type.ordinal());
        dest.writeString(this.title);
        dest.writeInt(this.iconResourceId);
        dest.writeList(this.items);
    }

    public DocumentInfoGroup(final Parcel in) {
        final int tmpType = in.readInt();
        this.type = tmpType == -1 ? null : Type.values()[tmpType];
        this.title = in.readString();
        this.iconResourceId = in.readInt();
        // Items are read into a fresh list using DocumentInfoItem's class loader so their CREATOR
        // can be found.
        this.items = new ArrayList<>();
        in.readList(this.items, DocumentInfoItem.class.getClassLoader());
    }

    public static final Parcelable.Creator<DocumentInfoGroup> CREATOR = new Parcelable.Creator<DocumentInfoGroup>() {
        @Override
        public DocumentInfoGroup createFromParcel(final Parcel source) {
            return new DocumentInfoGroup(source);
        }

        @Override
        public DocumentInfoGroup[] newArray(final int size) {
            return new DocumentInfoGroup[size];
        }
    };

    /** The type of a document info group. */
    public enum Type {
        /**
         * The adapter gives SIZE and CHANGES their own icons and draws CONTENT with the content
         * icon.
         */
        CONTENT,
        CHANGES,
        SIZE,
    }

}
