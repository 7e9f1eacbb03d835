/*
 * Describes one reading-order entry of a book: its URI, a short URI, a display label, its position
 * in the spine and an order value. SpineItemBuilder fills it from JSON or setters, and build
 * checks that at least one of the two URIs is non-empty. The parcel creator also goes through the
 * builder, so unparcelled items pass the same checks. TableOfContents later assigns the label from
 * matching navigation entries.
 */
package com.calvano.digital.library.mobile.android.gui.reader.toc;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

import common.Preconditions;
import common.Strings;
import common.ToStringHelper;

public class SpineItem implements Parcelable {
  private String label;

  private String uri;
  private String shortUri;

  /**
   * -1 marks an unset value; the builder setters accept it and any non-negative number, nothing
   * else.
   */
  private int spineIndex = -1;
  private int order = -1;

  public static final Creator<SpineItem> CREATOR = new Creator<SpineItem>() {
    @Override
    public SpineItem createFromParcel(Parcel parcel) {
      // Fields are read in the same order writeToParcel writes them: shortUri, uri, label,
      // spineIndex, order.
      String shortUri = parcel.readString();
      String uri = parcel.readString();
      String label = parcel.readString();
      int spineIndex = parcel.readInt();
      int order = parcel.readInt();

      SpineItemBuilder builder = new SpineItemBuilder();
      builder.setShortUri(shortUri);
      builder.setUri(uri);
      builder.setLabel(label);
      builder.setSpineIndex(spineIndex);
      builder.setOrder(order);

      return builder.build();
    }

    @Override
    public SpineItem[] newArray(int size) {
      return new SpineItem[size];
    }
  };

  @Override
  public boolean equals(Object obj) {
    // All five fields take part, matching hashCode; toString shows only the label and the two
    // URIs.
    if (this == obj) return true;
    if (obj == null) return false;
    if (!(obj instanceof SpineItem)) {
      return false;
    }
    SpineItem other = (SpineItem) obj;
    if (label == null) {
      if (other.label != null) {
        return false;
      }
    } else if (!label.equals(other.label)) {
      return false;
    }
    if (order != other.order) {
      return false;
    }
    if (shortUri == null) {
      if (other.shortUri != null) {
        return false;
      }
    } else if (!shortUri.equals(other.shortUri)) {
      return false;
    }
    if (spineIndex != other.spineIndex) {
      return false;
    }
    if (uri == null) {
      return other.uri == null;
    } else {
      return uri.equals(other.uri);
    }
  }

  public String getLabel() {
    return label;
  }

  @Override
  public int hashCode() {
    final int prime = 31;
    int result = 1;
    result = prime * result + ((label == null) ? 0 : label.hashCode());
    result = prime * result + order;
    result = prime * result + ((shortUri == null) ? 0 : shortUri.hashCode());
    result = prime * result + spineIndex;
    result = prime * result + ((uri == null) ? 0 : uri.hashCode());
    return result;
  }

  public int getOrder() {
    return order;
  }

  public String getShortUri() {
    return shortUri;
  }

  public String getUri() {
    return uri;
  }

  /**
   * Unlike the builder setters, these public setters apply no checks; setOrder and setSpineIndex
   * accept any int.
   */
  public void setLabel(String label) {
    this.label = label;
  }

  public void setOrder(int order) {
    this.order = order;
  }

  public void setSpineIndex(int spineIndex) {
    this.spineIndex = spineIndex;
  }

  @Override
  public String toString() {
    ToStringHelper.Builder builder = ToStringHelper.of(SpineItem.class);
    builder.add("label", label);
    builder.add("uri", uri);
    builder.add("shortUri", shortUri);
    return builder.toString();
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(shortUri);
    dest.writeString(uri);
    dest.writeString(label);
    dest.writeInt(spineIndex);
    dest.writeInt(order);
  }

  public static class SpineItemBuilder {
    private SpineItem item = new SpineItem();

    SpineItemBuilder() {}

    public SpineItem build() {
      // Passes when either URI is non-empty, e.g. shortUri "ch1.xhtml" with uri null; with both
      // null or empty the check fails. The same instance is returned each time.
      Preconditions.checkState((!Strings.isEmpty(item.shortUri)) || (!Strings.isEmpty(item.uri)));
      return item;
    }

    public SpineItemBuilder fromJson(JSONObject json) throws JSONException {
      Objects.requireNonNull(json);

      // isNull is true for a missing key as well as an explicit null, so either leaves the field
      // unchanged; label, spineIndex and order are not read from JSON.
      if (!json.isNull("shortUri")) {
        item.shortUri = json.getString("shortUri");
      }

      if (!json.isNull("uri")) {
        item.uri = json.getString("uri");
      }

      return this;
    }

    public SpineItemBuilder setLabel(String label) {
      item.label = label;
      return this;
    }

    public SpineItemBuilder setOrder(int order) {
      // Example: 0 and 7 pass, -1 passes as the unset marker, -2 fails.
      Preconditions.checkArgument(order >= 0 || order == -1);
      item.order = order;
      return this;
    }

    public SpineItemBuilder setShortUri(String uri) {
      item.shortUri = uri;
      return this;
    }

    public SpineItemBuilder setSpineIndex(int spineIndex) {
      Preconditions.checkArgument(spineIndex >= 0 || spineIndex == -1);
      item.spineIndex = spineIndex;
      return this;
    }

    public SpineItemBuilder setUri(String uri) {
      item.uri = uri;
      return this;
    }
  }
}
