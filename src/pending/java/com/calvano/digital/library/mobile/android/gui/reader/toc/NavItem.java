/*
 * Holds one table-of-contents entry as a tree node: a title, an href and an ordered list of child
 * entries. Entries are made through NavItemBuilder, either by setters or from a JSON object whose
 * subNavs are built recursively. They cross process boundaries as Parcelables, with the children
 * written and read as a typed list of the same class. Equality and hashing cover the whole
 * subtree.
 */
package com.calvano.digital.library.mobile.android.gui.reader.toc;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import common.Preconditions;
import common.Strings;

public class NavItem implements Parcelable {
  private String title;
  private String href;

  /**
   * Starts empty and is filled only through the builder; getChildren hands out this same list, so
   * callers can change it.
   */
  private List<NavItem> children = new ArrayList<>();

  public static NavItemBuilder newBuilder() {
    return new NavItemBuilder();
  }

  public static final Creator<NavItem> CREATOR = new Creator<NavItem>() {

    @Override
    public NavItem createFromParcel(Parcel in) {
      String title = in.readString();
      String href = in.readString();
      List<NavItem> children = new ArrayList<>();
      in.readTypedList(children, NavItem.CREATOR);
      NavItemBuilder builder = NavItem.newBuilder();
      // Null fields are skipped because setTitle rejects null and setHref rejects empty values, so
      // an entry parcelled without an href comes back without one.
      if (title != null) {
        builder.setTitle(title);
      }
      if (href != null) {
        builder.setHref(href);
      }
      builder.addChildren(children);
      return builder.build();
    }

    @Override
    public NavItem[] newArray(int size) {
      return new NavItem[size];
    }
  };

  public List<NavItem> getChildren() {
    return children;
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    if (obj == null) {
      return false;
    }
    if (!(obj instanceof NavItem)) {
      return false;
    }
    NavItem other = (NavItem) obj;
    // Children are compared element by element in order, recursing through equals, so two entries
    // match only when their whole subtrees do.
    if (children == null) {
      if (other.children != null) {
        return false;
      }
    } else if (!children.equals(other.children)) {
      return false;
    }
    if (href == null) {
      if (other.href != null) {
        return false;
      }
    } else if (!href.equals(other.href)) {
      return false;
    }
    if (title == null) {
      return other.title == null;
    } else {
      return title.equals(other.title);
    }
  }

  public String getHref() {
    return href;
  }

  public String getTitle() {
    return title;
  }

  @Override
  public int hashCode() {
    final int prime = 31;
    int result = 1;
    result = prime * result + (((children == null) ? 0 : children.hashCode()));
    result = prime * result + (((href == null) ? 0 : href.hashCode()));
    result = prime * result + (((title == null) ? 0 : title.hashCode()));
    return result;
  }

  @Override
  public String toString() {
    // Children are left out, so entries with the same title and href print alike.
    return String.format("NavItem { '%s', '%s' }", title, href);
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(title);
    dest.writeString(href);
    dest.writeTypedList(children);
  }

  public static class NavItemBuilder {
    /**
     * The builder holds a single instance and build hands that instance back, so setters called
     * after build still change the returned entry.
     */
    private NavItem item = new NavItem();

    NavItemBuilder() {}

    public NavItem build() {
      return item;
    }

    public NavItemBuilder addChildren(Iterable<NavItem> children) {
      for (NavItem child : children) {
        item.children.add(Objects.requireNonNull(child));
      }
      return this;
    }

    public NavItemBuilder setHref(String href) {
      Preconditions.checkArgument(!Strings.isEmpty(href));
      item.href = href;
      return this;
    }

    public NavItemBuilder fromJson(JSONObject json) throws JSONException {
      Objects.requireNonNull(json);

      if (!json.isNull("text")) {
        setTitle(json.getString("text"));
      }

      // An empty href is skipped here because setHref would reject it; a missing or null text key
      // leaves the title null.
      if (!json.isNull("href") && !json.getString("href").isEmpty()) {
        setHref(json.getString("href"));
      }

      // optJSONArray gives null when subNavs is absent or not an array, leaving the entry a leaf;
      // each element is built by a fresh builder, recursing to any depth.
      JSONArray subNavJson = json.optJSONArray("subNavs");
      if (subNavJson != null) {
        for (int i = 0; i < subNavJson.length(); i++) {
          JSONObject subNav = subNavJson.getJSONObject(i);
          NavItemBuilder builder = NavItem.newBuilder();
          builder.fromJson(subNav);
          item.children.add(Objects.requireNonNull(builder.build()));
        }
      }
      return this;
    }

    public NavItemBuilder setTitle(String title) {
      item.title = Objects.requireNonNull(title);
      return this;
    }
  }
}
