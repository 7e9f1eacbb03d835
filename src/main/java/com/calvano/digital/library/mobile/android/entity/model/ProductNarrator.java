/*
 * Stores one performer credited as narrator of a product as an ORMLite row, with a rank that
 * orders it among the product's narrators. It also travels through an Android Parcel as id, rank
 * and performer.
 */
package com.calvano.digital.library.mobile.android.entity.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

public class ProductNarrator implements Serializable, Parcelable {

    public static final Creator<ProductNarrator> CREATOR = new Creator<ProductNarrator>() {
        public ProductNarrator createFromParcel(Parcel source) {
            return new ProductNarrator(source);
        }

        public ProductNarrator[] newArray(int size) {
            return new ProductNarrator[size];
        }
    };
    @DatabaseField(generatedId = true)
    int id;

    @DatabaseField
    int rank = 0;

    @DatabaseField(columnName = "product_id", foreign = true)
    ProductShort_OLD productShortOLD;

    @DatabaseField(foreign = true, foreignAutoRefresh = true)
    Performer performer;

    public ProductNarrator() {
        // For ORMLite
    }

    /**
     * Reads in the same order that writeToParcel writes. The product link is not in the parcel, so
     * it stays null after unparceling.
     */
    public ProductNarrator(android.os.Parcel in) {
        id = in.readInt();
        rank = in.readInt();
        performer = in.readParcelable(Performer.class.getClassLoader());
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(android.os.Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeInt(this.rank);
        // The performer must be non-null here. ProductShort_OLD drops narrators without one before
        // it parcels them.
        dest.writeParcelable(this.performer, performer.describeContents());
    }

    public ProductNarrator(ProductDetail productDetail, Performer performer) {
        this.productShortOLD = productDetail.getProductShort();
        this.performer = performer;
    }

    /**
     * Without this overload, rank keeps its default of 0.
     */
    public ProductNarrator(ProductDetail productDetail, Performer performer, int rank) {
        this(productDetail, performer);

        this.rank = rank;
    }

    public Performer getPerformer() {
        return performer;
    }

}
