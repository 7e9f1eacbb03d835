/*
 * A genre kept in an ORMLite table and passed on as Serializable or as a Parcel, with only the id
 * and name as state. CREATOR builds each copy through the Parcel constructor, which reads the
 * fields in the order writeToParcel writes them. getLocalizedName passes the stored name to
 * DefaultResults for its display text.
 */
package com.calvano.digital.library.mobile.android.entity.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import app.login.DefaultResults;

import com.calvano.digital.library.mobile.android.entity.model.cache.CacheableEntity;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * Genre row, main genre or sub-genre. The id is the server's genre id when one is known and is
 * generated otherwise.
 */
@DatabaseTable
public class GenreInfo extends CacheableEntity implements Serializable, Parcelable {

    private static final long serialVersionUID = 1L;

    /**
     * With allowGeneratedIdInsert, a nonzero id set through setId or the two-argument constructor
     * is inserted as given, and an id left at 0 is generated by the database.
     */
    @DatabaseField(generatedId = true, allowGeneratedIdInsert = true)
    protected int id;

    /**
     * The column is NOT NULL, so saving a genre built with the empty constructor fails until a
     * name is set.
     */
    @DatabaseField(canBeNull = false)
    protected String name;

    public GenreInfo() {
    }

    public GenreInfo(final String name) {
        this.name = name;
    }

    public GenreInfo(final String name, final int id) {
        this.name = name;
        this.id = id;
    }

    /**
     * The int is boxed, so an unsaved genre reports 0, never null.
     */
    @Override
    public Integer getId() {
        return id;
    }

    public void setId(final int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(final String name) {
        this.name = name;
    }

    public String getLocalizedName() {
        return DefaultResults.localizedName(name);
    }

    @NonNull
    @Override
    public String toString() {
        return "GenreInfo{id=" + id + ", name=" + name + "}";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel out, final int flags) {
        // The order is id, then name. It must match the Parcel constructor below.
        out.writeInt(id);
        out.writeString(name);
    }

    public static final Parcelable.Creator<GenreInfo> CREATOR = new Parcelable.Creator<GenreInfo>() {
        @Override
        public GenreInfo createFromParcel(final Parcel in) {
            return new GenreInfo(in);
        }

        @Override
        public GenreInfo[] newArray(final int size) {
            return new GenreInfo[size];
        }
    };

    public GenreInfo(final Parcel in) {
        id = in.readInt();
        name = in.readString();
    }
}
