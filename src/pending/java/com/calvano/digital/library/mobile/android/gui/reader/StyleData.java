/*
 * Holds the reader's visual settings (a relative font size, a font name, a margin, a theme name
 * and a two-page flag) and converts them to and from JSON, a string map, an Android Parcel and
 * Java serialization. Instances are normally made through the nested builder, which writes into
 * one StyleData and checks values in its setters: the margin may not be negative, the theme may
 * not be empty, and an empty font name becomes the fallback font. toMap and fromMap use the same
 * keys. writeToParcel and CREATOR must keep the same field order. The public setters on StyleData
 * itself skip the builder's checks.
 */
package com.calvano.digital.library.mobile.android.gui.reader;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

import common.Preconditions;
import common.Strings;
import common.ToStringUtil;
import logging.AppLogger;

/**
 *
 * Class that contains information about the visual presentation of the book:
 * the visual parameters of the book
 * (the font size, the theme, the margins, etc).
 *
 */
public class StyleData implements Serializable, Parcelable {
  /**
   * Fixed so Java serialization keeps reading streams written with this value; changing it makes
   * previously serialized objects fail to load.
   */
  private static final long serialVersionUID = -8829348140836054415L;

  /**
   * Mutates the single StyleData created with the builder, and build returns that same instance,
   * so setter calls made after build still change the object already returned.
   */
  public static class StyleDataBuilder {
    private StyleData data = new StyleData();

    /**
     * Package-private, so code outside this package obtains builders through newBuilder.
     */
    StyleDataBuilder() {
    }

    public StyleData build() {
      return data;
    }

    /**
     * Each field goes through the builder's validating setters, so a source holding a negative
     * margin or an empty theme fails those checks; a null source throws NullPointerException.
     */
    public StyleDataBuilder copyFrom(StyleData sourceStyle) {
      Objects.requireNonNull(sourceStyle);
      setFontSizeRelative(sourceStyle.getFontSizeRelative());
      setFontTypeOverwrite(sourceStyle.getFontTypeOverwrite());
      setMargin(sourceStyle.getMargin());
      setTheme(sourceStyle.getTheme());
      setTwoPageLayout(sourceStyle.isTwoPageLayout());
      return this;
    }

    /**
     * Writes exactly the values that fillMissing treats as unset, so useDefaults followed by
     * fillMissing takes every field from the reference.
     */
    public StyleDataBuilder useDefaults() {
      data.fontSizeRelative = 0;
      setFontTypeOverwrite("Arial");
      setMargin(0);
      setTheme("default-theme");
      setTwoPageLayout(false);
      return this;
    }

    /**
     * A field counts as missing when it equals its default, whether or not it was set explicitly.
     * For example, a margin of 0 with a reference margin of 12 becomes 12, while a margin of 5
     * stays 5.
     */
    public StyleDataBuilder fillMissing(StyleData reference) {
      if (data.fontSizeRelative == 0) setFontSizeRelative(reference.getFontSizeRelative());
      if (data.fontTypeOverwrite == null || data.fontTypeOverwrite.equals("Arial"))
        setFontTypeOverwrite(reference.getFontTypeOverwrite());
      if (data.margin == 0) setMargin(reference.getMargin());
      if (data.theme == null || data.theme.equals("default-theme"))
        setTheme(reference.getTheme());
      // Only a false value is replaced, so the result is true whenever either this builder or the
      // reference has two-page layout on.
      if (data.twoPageLayout == false)
        setTwoPageLayout(reference.isTwoPageLayout());
      return this;
    }

    public StyleDataBuilder setFontSizeRelative(int fontSizeRelative) {
      data.fontSizeRelative = fontSizeRelative;
      return this;
    }

    /**
     * Null and empty names are both replaced with the fallback font rather than rejected, unlike
     * setTheme.
     */
    public StyleDataBuilder setFontTypeOverwrite(String fontTypeOverwrite) {

      if (Strings.isNullOrEmpty(fontTypeOverwrite)) {
        fontTypeOverwrite = "Arial";
      }

      Preconditions.checkArgument(!Strings.isNullOrEmpty(fontTypeOverwrite));
      data.fontTypeOverwrite = fontTypeOverwrite;
      return this;
    }

    /**
     * Each of the five keys is required: a missing key or a wrong type makes the JSON getters
     * throw JSONException. Values that are read still pass through the validating setters, and the
     * whole object is logged at debug level first.
     */
    public StyleDataBuilder fromJson(JSONObject json) throws JSONException {
      Objects.requireNonNull(json);
      AppLogger
          .debug("StyleDataBuilder", "json: " + json.toString());
      setFontSizeRelative(json.getInt("fontSizeRelative"));
      setFontTypeOverwrite(json.getString("fontTypeOverwrite"));
      setMargin(json.getInt("margin"));
      setTheme(json.getString("theme"));
      setTwoPageLayout(json.getBoolean("twoPageLayout"));
      return this;
    }

    /**
     * A lenient reader for what toMap writes. Absent or non-numeric numbers fall back to 0, and an
     * absent font or theme falls back to its default. For example, {"margin": "abc"} gives margin
     * 0, while "-3" parses and then fails setMargin's check.
     */
    public StyleDataBuilder fromMap(Map<String, String> map) {

      int fontSizeRelative = 0;
      String fontSizeRelativeStr = map.get("fontSizeRelative");
      if (fontSizeRelativeStr != null) {
        try {
          // A parse failure is swallowed, leaving the value at 0.
          fontSizeRelative = Integer.parseInt(fontSizeRelativeStr);
        } catch (NumberFormatException e) {
        }
      }
      setFontSizeRelative(fontSizeRelative);

      String fontTypeOverwrite = map.get("fontTypeOverwrite");

      if (fontTypeOverwrite == null) {
        fontTypeOverwrite = "Arial";
      }

      setFontTypeOverwrite(fontTypeOverwrite);

      int margin = 0;
      String marginStr = map.get("margin");
      if (marginStr != null) {
        try {
          margin = Integer.parseInt(marginStr);
        } catch (NumberFormatException e) {
        }
      }
      setMargin(margin);

      String theme = map.get("theme");

      if (theme == null) {
        theme = "default-theme";
      }

      setTheme(theme);

      boolean twoPageLayout = false;
      String twoPageLayoutStr = map.get("twoPageLayout");
      if (twoPageLayoutStr != null) {
        // Boolean.parseBoolean yields true only for "true" in any letter case; any other text
        // gives false.
        twoPageLayout = Boolean.parseBoolean(twoPageLayoutStr);
      }
      setTwoPageLayout(twoPageLayout);
      return this;
    }

    public StyleDataBuilder setMargin(int margin) {
      // Rejects negative margins; zero is allowed and is the default.
      Preconditions.checkArgument(margin >= 0);
      data.margin = margin;
      return this;
    }

    public StyleDataBuilder setTheme(String theme) {
      // Null or empty themes are rejected outright; there is no fallback as there is for the font.
      Preconditions.checkArgument(!Strings.isNullOrEmpty(theme));
      data.theme = theme;
      return this;
    }

    public StyleDataBuilder setTwoPageLayout(boolean twoPageLayout) {
      data.twoPageLayout = twoPageLayout;
      return this;
    }
  }

  /**
   *
   * Creates builder to build {@link StyleData}.
   *
   * @return created builder.
   */
  public static StyleDataBuilder newBuilder() {
    return new StyleDataBuilder();
  }

  /**
   *
   * Creates a style data with all defaults we can think of.
   *
   * @return created style data.
   */
  public static final StyleData createDefault() {
    return newBuilder().useDefaults().build();
  }

  // ======================
  // Private fields.

  private int fontSizeRelative;
  private String fontTypeOverwrite;
  private int margin;
  private String theme;
  private boolean twoPageLayout;

  /**
   * Numbers become decimal strings and the flag becomes "true" or "false", so margin 12 is stored
   * as "12" and fromMap reads it back as 12. Null strings are stored as null values, which fromMap
   * turns into the defaults.
   */
  public static Map<String, String> toMap(StyleData styleData) {
    Map<String, String> map = new HashMap<>();
    map.put("fontSizeRelative", Integer.toString(styleData.fontSizeRelative));
    map.put("fontTypeOverwrite", styleData.fontTypeOverwrite);
    map.put("margin", Integer.toString(styleData.margin));
    map.put("theme", styleData.theme);
    map.put("twoPageLayout", Boolean.toString(styleData.twoPageLayout));
    return map;
  }

  /**
   * Compares all five fields, treating two null strings as equal; hashCode uses the same fields,
   * so the two stay consistent.
   */
  @Override
  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    if (obj == null) {
      return false;
    }
    if (!(obj instanceof StyleData)) {
      return false;
    }
    StyleData other = (StyleData) obj;
    if (fontSizeRelative != other.fontSizeRelative) {
      return false;
    }
    if (fontTypeOverwrite == null) {
      if (other.fontTypeOverwrite != null) {
        return false;
      }
    } else if (!fontTypeOverwrite.equals(other.fontTypeOverwrite)) {
      return false;
    }
    if (margin != other.margin) {
      return false;
    }
    if (theme == null) {
      if (other.theme != null) {
        return false;
      }
    } else if (!theme.equals(other.theme)) {
      return false;
    }
    return twoPageLayout == other.twoPageLayout;
  }

  @Override
  public int hashCode() {
    final int prime = 31;
    int result = 1;
    result = prime * result + fontSizeRelative;
    result = prime * result + (fontTypeOverwrite == null ? 0 : fontTypeOverwrite.hashCode());
    result = prime * result + margin;
    result = prime * result + (theme == null ? 0 : theme.hashCode());
    // 1231 and 1237 are the values Boolean.hashCode returns for true and false.
    result = prime * result + (twoPageLayout ? 1231 : 1237);
    return result;
  }

  public int getFontSizeRelative() {
    return fontSizeRelative;
  }

  public String getFontTypeOverwrite() {
    return fontTypeOverwrite;
  }

  public int getMargin() {
    return margin;
  }

  public String getTheme() {
    return theme;
  }

  public boolean isTwoPageLayout() {
    return twoPageLayout;
  }

  @Override
  public String toString() {
    ToStringUtil.Helper s = ToStringUtil.toStringHelper(StyleData.class);
    s.add("fontSizeRelative", fontSizeRelative);
    s.add("fontTypeOverwrite", fontTypeOverwrite);
    s.add("margin", margin);
    s.add("theme", theme);
    s.add("twoPageLayout", twoPageLayout);
    return s.toString();
  }

  /**
   * Unlike the builder's setters, these public setters perform no validation.
   */
  public void setFontSizeRelative(int fontSizeRelative) {
    this.fontSizeRelative = fontSizeRelative;
  }

  public void setFontTypeOverwrite(String fontTypeOverwrite) {
    this.fontTypeOverwrite = fontTypeOverwrite;
  }

  /**
   * The field order here (int, string, int, string, byte) must match the reads in CREATOR; the
   * flag is written as byte 1 or 0.
   */
  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeInt(fontSizeRelative);
    dest.writeString(fontTypeOverwrite);
    dest.writeInt(margin);
    dest.writeString(theme);
    dest.writeByte((byte)(twoPageLayout ? 1 : 0));
  }

  @Override
  public int describeContents() {
    // Zero means the parcel carries no file descriptors.
    return 0;
  }

  public void setMargin(int margin) {
    this.margin = margin;
  }

  public void setTheme(String theme) {
    this.theme = theme;
  }

  public static final Parcelable.Creator<StyleData> CREATOR =
      new Parcelable.Creator<StyleData>() {
        @Override
        public StyleData createFromParcel(Parcel in) {
          // Rebuilds through the builder, so parcelled values are checked again: a null font name
          // becomes the fallback, and only byte 1 reads back as true.
          StyleDataBuilder sBuilder = newBuilder();
          sBuilder.setFontSizeRelative(in.readInt());
          sBuilder.setFontTypeOverwrite(in.readString());
          sBuilder.setMargin(in.readInt());
          sBuilder.setTheme(in.readString());
          sBuilder.setTwoPageLayout(in.readByte() == 1);
          return sBuilder.build();
        }

        @Override
        public StyleData[] newArray(int size) {
          return new StyleData[size];
        }
      };
}
