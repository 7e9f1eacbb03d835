/*
 * Joins one product to one performer with a rank, as an ORMLite row that can also travel in a
 * Parcel. Only id, rank and performer are parceled, so the product reference is null on an
 * unparceled copy.
 */
package com.calvano.digital.library.mobile.android.entity.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/** Models a creator relation to a product. */
@DatabaseTable
public class ProductAuthor implements Serializable, Parcelable {
  /**
   * Assigned by ORMLite on insert; zero until then.
   */
  @DatabaseField(generatedId = true)
  int id;

  @DatabaseField(columnName = "product_id", foreign = true)
  ProductShort_OLD productShortOLD;

  @DatabaseField int rank = 0;

  /**
   * ORMLite loads the full performer row when this row is read, not only its id.
   */
  @DatabaseField(foreign = true, foreignAutoRefresh = true)
  Performer performer;

  public ProductAuthor() {}

  public ProductAuthor(ProductDetail productDetail, Performer performer) {
    this.productShortOLD = productDetail.getProductShort();
    this.performer = performer;
  }

  public ProductAuthor(ProductDetail productDetail, Performer performer, int rank) {
    this(productDetail, performer);
    this.rank = rank;
  }

  public ProductAuthor(Parcel in) {
    id = in.readInt();
    rank = in.readInt();
    performer = in.readParcelable(Performer.class.getClassLoader());
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeInt(id);
    dest.writeInt(rank);
    // The performer must be non-null here, since its describeContents is called before it is
    // written.
    dest.writeParcelable(performer, performer.describeContents());
  }

  public static final Creator<ProductAuthor> CREATOR =
      new Creator<ProductAuthor>() {
        @Override
        public ProductAuthor createFromParcel(Parcel in) {
          return new ProductAuthor(in);
        }

        @Override
        public ProductAuthor[] newArray(int size) {
          return new ProductAuthor[size];
        }
      };

  public int getRank() {
    return rank;
  }

  public Performer getPerformer() {
    return performer;
  }

  public ProductShort_OLD getProductShortOLD() {
    return productShortOLD;
  }
}
