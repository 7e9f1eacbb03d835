/*
 * Pairs a main genre with an optional sub genre, and compares, hashes, formats and parcels the two
 * as one value. Either part may be null; equals, hashCode and toFormattedString each handle that
 * case.
 */
package com.calvano.digital.library.mobile.android.entity.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.google.common.base.MoreObjects;

import java.io.Serializable;


/**
 * Simple container for genre information
 *
 */
public class Genre implements Serializable, Parcelable {

    /**
     * Lets Android rebuild a Genre from a Parcel through the Parcel constructor.
     */
    public static final Parcelable.Creator<Genre> CREATOR = new Parcelable.Creator<Genre>() {
        @Override
        public Genre createFromParcel(Parcel in) {
            return new Genre(in);
        }

        @Override
        public Genre[] newArray(int size) {
            return new Genre[size];
        }
    };
    /**
     * Java serialization checks this value when reading a Genre back.
     */
    private static final long serialVersionUID = -8105925962474620705L;

    private final GenreInfo main;

    private final GenreInfo sub;

    public Genre(GenreInfo main, GenreInfo sub) {
        this.main = main;
        this.sub = sub;
    }

    @Override
    public boolean equals(final Object obj) {
        // Two genres are equal only when their classes match and main and sub are each either both
        // null or equal.
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        Genre other = (Genre) obj;
        if (this.main == null) {
            if (other.main != null) {
                return false;
            }
        } else if (!this.main.equals(other.main)) {
            return false;
        }
        if (this.sub == null) {
            if (other.sub != null) {
                return false;
            }
        } else if (!this.sub.equals(other.sub)) {
            return false;
        }
        return true;
    }

    public GenreInfo getMain() {
        return this.main;
    }

    public GenreInfo getSub() {
        return this.sub;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Uses the 31-multiplier scheme, where a null part adds 0. A genre with both parts null
        // hashes to 31 * 31 = 961.
        result = prime * result + ((this.main == null) ? 0 : this.main.hashCode());
        result = prime * result + ((this.sub == null) ? 0 : this.sub.hashCode());
        return result;
    }

    public String toFormattedString() {
        // A null main gives null. Main Fiction with no sub gives Fiction, and adding sub Crime
        // gives Fiction > Crime, using localized names.
        if (this.main == null) {
            return null;
        } else if (this.sub == null) {
            return this.main.getLocalizedName();
        }
        return this.main.getLocalizedName() + " > " + this.sub.getLocalizedName();
    }

    @NonNull
    @Override
    public String toString() {
        final MoreObjects.ToStringHelper helper = MoreObjects.toStringHelper(this);
        helper.add("main", this.main);
        helper.add("sub", this.sub);
        return helper.toString();
    }

    /**
     * Constructor for parcelable
     */
    public Genre(Parcel in) {
        // Reads main, then sub: the same order writeToParcel writes them.
        this.main = in.readParcelable(GenreInfo.class.getClassLoader());
        this.sub = in.readParcelable(GenreInfo.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.main, flags);
        dest.writeParcelable(this.sub, flags);
    }
}
