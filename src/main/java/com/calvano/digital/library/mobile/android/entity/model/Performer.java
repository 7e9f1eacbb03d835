/*
 * Represents a book creator stored in an ORMLite table, with a Parcelable form for passing it
 * between Android components. Columns hold the name, an optional biography and three optional URLs
 * stored as serialized objects. hasBio, performerType and fullyLoaded exist only in memory and in
 * the parcel, and the product links come from a foreign collection of ProductAuthor rows.
 * writeToParcel and the Parcel constructor must handle fields in the same order.
 */
package com.calvano.digital.library.mobile.android.entity.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.calvano.digital.library.mobile.android.entity.model.cache.Cached;
import com.calvano.digital.library.mobile.android.entity.model.cache.PolyEntity;
import com.calvano.digital.library.mobile.android.entity.model.util.ExpiryInterval_OLD;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;

import app.log.AppLog;

import java.io.Serializable;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Collection;
import java.util.LinkedList;

/** Models a creator of a product such as an Author or a Narrator. */
@Cached(timeToLive = 2592000000L)
@DatabaseTable
public class Performer extends PolyEntity<Integer> implements Serializable, Parcelable {

  @DatabaseField(id = true)
  private int id;

  @DatabaseField(canBeNull = false)
  private String name;

  @DatabaseField(canBeNull = true)
  private String biography;

  @DatabaseField(canBeNull = true, dataType = DataType.SERIALIZABLE)
  private URL website;

  @DatabaseField(canBeNull = true, dataType = DataType.SERIALIZABLE)
  private URL imageUrl;

  @DatabaseField(canBeNull = true, dataType = DataType.SERIALIZABLE)
  private URL blog;

  /**
   * Not a column, so it is false after a database load and survives only through the parcel.
   */
  private boolean hasBio;

  @DatabaseField private boolean bioStored;

  public boolean fullyLoaded = false;

  private PerformerType performerType;

  /**
   * Filled by ORMLite from ProductAuthor rows whose performer column points here; it is never
   * written to the parcel, so an unparceled performer has an empty list.
   */
  @ForeignCollectionField(eager = true, maxEagerLevel = 3, columnName = "performer")
  Collection<ProductAuthor> products;

  public Performer() {
    // Starts every instance with an empty list, so getProducts is non-null before ORMLite or a
    // setter replaces it.
    products = new LinkedList<>();
  }

  public Performer(int id, String name, String biography, URL website) {
    this();
    this.id = id;
    this.name = name;
    this.biography = biography;
    this.website = website;
  }

  public Performer(int id, String name, String biography, URL website, URL imageUrl, URL blog) {
    this();
    this.id = id;
    this.name = name;
    this.biography = biography;
    this.website = website;
    this.imageUrl = imageUrl;
    this.blog = blog;
    // Only this constructor derives bioStored; the four-argument constructor and setBiography
    // leave it unchanged.
    this.bioStored = !TextUtils.isEmpty(biography);
  }

  @Override
  public ExpiryInterval_OLD entityExpiryInterval() {
    return ExpiryInterval_OLD.WEEK;
  }

  public Performer(Parcel in) {
    this();

    id = in.readInt();
    name = in.readString();
    biography = in.readString();
    hasBio = in.readByte() != 0;
    bioStored = in.readByte() != 0;
    // All three URL strings are read before any is parsed, so a malformed one cannot shift the
    // parcel position for the type and flag read next; URLs after the bad one in this order stay
    // null.
    try {
      String website = in.readString();
      String imageUrlString = in.readString();
      String blog = in.readString();
      if (website != null) this.website = new URL(website);
      if (imageUrlString != null) this.imageUrl = new URL(imageUrlString);
      if (blog != null) this.blog = new URL(blog);
    } catch (MalformedURLException e) {
      AppLog.reportExceptionWithMessage("Could not parcel Performer due to bad URLs", e);
    }
    final String type = in.readString();
    // A null string means no type was written; an unknown name makes valueOf throw
    // IllegalArgumentException.
    if (type != null) this.performerType = PerformerType.valueOf(type);
    fullyLoaded = in.readByte() != 0;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // The order here must match the Parcel constructor exactly: id, name, biography, the two
    // flags, website, image URL, blog, type, fullyLoaded.
    dest.writeInt(id);
    dest.writeString(name);
    dest.writeString(biography);
    dest.writeByte((byte) (hasBio ? 1 : 0));
    dest.writeByte((byte) (bioStored ? 1 : 0));
    // Null URLs are written as null strings, which the reader treats as absent.
    dest.writeString(getWebsiteStringOrNull());
    dest.writeString(getImageUrlStringOrNull());
    dest.writeString(getBlogStringOrNull());
    dest.writeString(getPerformerTypeStringOrNull());
    dest.writeByte((byte) (fullyLoaded ? 1 : 0));
  }

  @Nullable
  public String getBlogStringOrNull() {
    return blog == null ? null : blog.toString();
  }

  @Nullable
  public String getImageUrlStringOrNull() {
    return imageUrl == null ? null : imageUrl.toString();
  }

  @Nullable
  public String getPerformerTypeStringOrNull() {
    return performerType == null ? null : performerType.toString();
  }

  @Nullable
  public String getWebsiteStringOrNull() {
    return website == null ? null : website.toString();
  }

  public static final Creator<Performer> CREATOR =
      new Creator<Performer>() {
        @Override
        public Performer createFromParcel(Parcel in) {
          return new Performer(in);
        }

        @Override
        public Performer[] newArray(int size) {
          return new Performer[size];
        }
      };

  @Override
  @NonNull
  public Integer getId() {
    // Boxes the primitive id, so the result is never null.
    return id;
  }

  public String getName() {
    return name;
  }

  public String getBiography() {
    return biography;
  }

  public URL getWebsite() {
    return website;
  }

  public boolean hasBio() {
    return hasBio;
  }

  /**
   * Setter overload of hasBio; it does not change bioStored.
   */
  public void hasBio(boolean hasBio) {
    this.hasBio = hasBio;
  }

  public boolean isBioStored() {
    return bioStored;
  }

  public void setBioStored(boolean bioStored) {
    this.bioStored = bioStored;
  }

  public void setBiography(String biography) {
    this.biography = biography;
  }

  public void setId(int id) {
    this.id = id;
  }

  public void setName(String name) {
    this.name = name;
  }

  public void setProducts(Collection<ProductAuthor> products) {
    this.products = products;
  }

  public void setWebsite(URL website) {
    this.website = website;
  }

  public Collection<ProductAuthor> getProducts() {
    return products;
  }

  public URL getImageUrl() {
    return imageUrl;
  }

  public void setImageUrl(URL imageUrl) {
    this.imageUrl = imageUrl;
  }

  public URL getBlog() {
    return blog;
  }

  public void setBlog(URL blog) {
    this.blog = blog;
  }

  @Override
  @NonNull
  public String toString() {
    return this.name;
  }

  public PerformerType getPerformerType() {
    return performerType;
  }

  public void setPerformerType(PerformerType performerType) {
    this.performerType = performerType;
  }
}
