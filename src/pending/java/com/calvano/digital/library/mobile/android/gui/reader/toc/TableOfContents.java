/*
 * Collects a book's navigation tree, its spine items in reading order, and manifest pairs of file
 * href and media type. TableOfContentsBuilder.fromJson reads all three from one JSON object,
 * taking the navigation either as XHTML markup or as nested JSON, and appends them to the
 * builder's instance. build then labels every spine item from the navigation entries. The parcel
 * creator rebuilds through the same builder, so labels are recomputed on every unparcel, and
 * getMediaType finds a file's media type by substring match against the manifest hrefs.
 */
package com.calvano.digital.library.mobile.android.gui.reader.toc;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Pair;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import parser.DocumentParser;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

import common.Preconditions;
import common.ToStringHelper;

import select.ElementSelector;

public class TableOfContents implements Parcelable {
  private List<NavItem> navItems = new ArrayList<>();
  private List<SpineItem> spineItems = new ArrayList<>();
  /**
   * Each pair holds a manifest href and its media type; either side may be null.
   */
  private List<Pair<String, String>> mimeTypes = new ArrayList<>();

  public static TableOfContentsBuilder newBuilder() {
    return new TableOfContentsBuilder();
  }

  /**
   * The nav and spine lists and then the manifest pairs are read, in the same order writeToParcel
   * writes them.
   */
  public static final Creator<TableOfContents> CREATOR = new Creator<TableOfContents>() {

    @Override
    public TableOfContents createFromParcel(Parcel parcel) {
      List<NavItem> navItems = new ArrayList<>();
      List<SpineItem> spineItems = new ArrayList<>();

      parcel.readTypedList(navItems, NavItem.CREATOR);
      parcel.readTypedList(spineItems, SpineItem.CREATOR);

      TableOfContentsBuilder builder = new TableOfContentsBuilder();
      builder.addNavItems(navItems);
      builder.addSpineItems(spineItems);
      // Manifest pairs follow the two lists as a count, then href and media type strings per pair;
      // they go into the builder's instance directly because the builder has no method for them.
      int mimeCount = parcel.readInt();
      for (int i = 0; i < mimeCount; i++) {
        builder.toc.mimeTypes.add(new Pair<String, String>(parcel.readString(), parcel.readString()));
      }

      return builder.build();
    }

    @Override
    public TableOfContents[] newArray(int size) {
      return new TableOfContents[size];
    }
  };

  public List<NavItem> getNavItems() {
    return navItems;
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj) return true;
    if (obj == null) return false;
    if (!(obj instanceof TableOfContents)) return false;
    TableOfContents other = (TableOfContents) obj;
    if (navItems == null) {
      if (other.navItems != null) return false;
    } else if (!navItems.equals(other.navItems)) return false;
    if (spineItems == null) {
      if (other.spineItems != null) return false;
    } else if (!spineItems.equals(other.spineItems)) return false;
    return Objects.equals(mimeTypes, other.mimeTypes);
  }

  public List<SpineItem> getSpineItems() {
    return spineItems;
  }

  public String getMediaType(String file) {
    // file must be non-null. The first manifest pair in order whose lowercased href occurs inside
    // the lowercased file wins, e.g. "OEBPS/Text/Ch1.XHTML" matches href "text/ch1.xhtml"; pairs
    // with a null href are skipped and null is returned when nothing matches.
    file = file.toLowerCase();
    for (Pair<String, String> entry : mimeTypes) {
      if (entry.first != null && file.contains(entry.first.toLowerCase())) return entry.second;
    }
    return null;
  }

  @Override
  public int hashCode() {
    final int prime = 31;
    int result = 1;
    result = prime * result + ((navItems == null) ? 0 : navItems.hashCode());
    result = prime * result + ((spineItems == null) ? 0 : spineItems.hashCode());
    result = prime * result + ((mimeTypes == null) ? 0 : mimeTypes.hashCode());
    return result;
  }

  @Override
  public String toString() {
    ToStringHelper.Builder builder = ToStringHelper.of(TableOfContents.class);
    builder.add("navItems", navItems.size());
    builder.add("spineItems", spineItems.size());
    builder.add("mimeTypes", mimeTypes.size());
    return builder.toString();
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeTypedList(navItems);

    dest.writeTypedList(spineItems);
    // The manifest count is written first so createFromParcel knows how many string pairs follow.
    dest.writeInt(mimeTypes.size());
    for (Pair<String, String> entry : mimeTypes) {
      dest.writeString(entry.first);
      dest.writeString(entry.second);
    }
  }

  public static class TableOfContentsBuilder {
    /**
     * One instance is filled by every call and returned by build without copying, so repeated
     * fromJson or add calls append to the same lists.
     */
    private TableOfContents toc = new TableOfContents();

    TableOfContentsBuilder() {}

    public TableOfContents build() {
      Preconditions.checkNotNull(toc.navItems, "fails 1");
      Preconditions.checkNotNull(toc.spineItems, "fail 2");

      // Label each spine item with the title of the first nav entry (or child entry) matching its short URI.
      for (SpineItem item : toc.spineItems) {
        // Only top-level entries and their direct children are searched; deeper entries never
        // supply a label. With no match, the label is set to null, replacing any earlier one. For
        // example, the href "ch1.xhtml#s2" matches the shortUri "ch1.xhtml"; an item with no
        // shortUri matches nothing.
        String label = null;
        navLoop:
        for (NavItem nav : toc.navItems) {
          if (nav.getHref().equals(item.getShortUri()) //May not be Identical
              || item.getShortUri() != null && nav.getHref().contains(item.getShortUri())) {
            label = nav.getTitle();
            break;
          }
          // Children of an entry are checked before the next top-level entry, so a matching child
          // of an earlier entry wins over a later top-level match.
          for (NavItem nnav : nav.getChildren()) {
            if (nnav.getHref().equals(item.getShortUri()) //May not be identical
                || item.getShortUri() != null && nnav.getHref().contains(item.getShortUri())) {
              label = nnav.getTitle();
              break navLoop;
            }
          }
        }
        item.setLabel(label);
      }
      return toc;
    }

    public TableOfContentsBuilder fromJson(JSONObject json) throws JSONException {
      Objects.requireNonNull(json);

      // A missing tocType means NCX-style JSON; only the value XHTML, in any case, selects the
      // markup branch, and any other value takes the JSON branch.
      String tocType = "NCX";
      if (json.has("tocType")) {
        tocType = json.getString("tocType");
      }

      List<NavItem> navItems = null;
      boolean isXHTML = "XHTML".equalsIgnoreCase(tocType);

      if (isXHTML) {
        String content = json.getString("toc");
        Objects.requireNonNull(content);
        navItems = new ArrayList<>();
        Document document = Objects.requireNonNull(DocumentParser.parse(content));
        // Each anchor inside a nav element becomes a flat entry with no children, whatever its
        // nesting in the markup; an anchor with an empty or missing href makes setHref fail.
        List<Element> values = ElementSelector.select("nav a", document);

        for (Element value : values) {
          NavItem.NavItemBuilder builder = NavItem.newBuilder();
          builder.setHref(value.attr("href"));
          builder.setTitle(value.text());
          NavItem nav = builder.build();
          navItems.add(nav);
        }
      } else {
        // Here toc must be a JSON object holding a navs array, with each element becoming an entry
        // through NavItem.NavItemBuilder.fromJson, its subNavs nested.
        JSONArray data = json.getJSONObject("toc").getJSONArray("navs");
        Objects.requireNonNull(data);
        navItems = new ArrayList<>(data.length());
        for (int i = 0; i < data.length(); i++) {
          JSONObject object = data.getJSONObject(i);
          NavItem.NavItemBuilder builder = NavItem.newBuilder();
          builder.fromJson(object);
          navItems.add(builder.build());
        }
      }

      JSONArray data = json.getJSONArray("spine");
      List<SpineItem> spineItems = new ArrayList<>(data.length());

      for (int i = 0; i < data.length(); i++) {
        JSONObject object = data.getJSONObject(i);
        SpineItem.SpineItemBuilder builder = new SpineItem.SpineItemBuilder();
        builder.fromJson(object);
        // spineIndex is the entry's position in the spine array, starting at 0; order keeps -1
        // since nothing sets it here.
        builder.setSpineIndex(i);
        SpineItem item = builder.build();
        spineItems.add(item);
      }

      JSONArray mimeTypes = json.getJSONArray("manifest");
      for (int i = 0; i < mimeTypes.length(); i++) {
        JSONObject object = mimeTypes.getJSONObject(i);

        String href = null;
        // An absent or null href or media_type is stored as null, and getMediaType skips pairs
        // whose href is null.
        if (!object.isNull("href")) {
          href = object.getString("href");
        }
        String mediaType = null;
        if (!object.isNull("media_type")) {
          mediaType = object.getString("media_type");
        }
        Pair<String, String> pair = new Pair<String, String>(href, mediaType);
        toc.mimeTypes.add(pair);
      }

      // Manifest pairs were already added above; the nav and spine lists are appended only once
      // all parsing has succeeded, and labels are not assigned until build.
      addNavItems(navItems);
      addSpineItems(spineItems);
      return this;
    }

    public TableOfContentsBuilder addNavItems(Iterable<NavItem> navItems) {
      for (NavItem nav : navItems) {
        // A null element fails here, possibly after earlier elements were already added.
        toc.navItems.add(Objects.requireNonNull(nav));
      }
      return this;
    }

    public TableOfContentsBuilder addSpineItems(Iterable<SpineItem> spineItems) {
      for (SpineItem item : spineItems) {
        toc.spineItems.add(Objects.requireNonNull(item));
      }
      return this;
    }
  }
}
