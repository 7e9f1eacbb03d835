/*
 * Carries what is needed to open one EPUB: key, package document path, title, author and a
 * fixed-layout flag. Instances come from EPUBDataBuilder, fed by setters, a JSONObject or a
 * Parcel, and build() checks that key and path are set and fills a missing title from the stored
 * product record. writeToParcel and CREATOR use the same field order, so a parceled instance
 * passes the same checks on the way back.
 */
package com.calvano.digital.library.mobile.android.gui.reader;

import android.os.Parcel;
import android.os.Parcelable;

import com.calvano.digital.library.mobile.android.entity.access.EntityAccess;
import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD;

import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

import logging.AppLogger;
import util.Preconditions;
import util.Strings;

public class EPUBData implements Parcelable {
	public static class EPUBDataBuilder {
		/**
		 * The builder keeps this same instance after build() returns it, so setter calls made
		 * after build() still change the returned object.
		 */
		private EPUBData data;

		EPUBDataBuilder() {
			data = new EPUBData();
		}

		public EPUBData build() {

			Preconditions.checkState(!Strings.isNullOrEmpty(data.key), "fail 1");

			// The lookup runs before the path check, and only its title is used, when the given
			// title is null or empty.
			final ProductShort_OLD productShort = (ProductShort_OLD) EntityAccess.getInstance().query(ProductShort_OLD.class, data.key).getResult();

			Preconditions.checkState(!Strings.isNullOrEmpty(data.packageDocPath), "fail 2");

			// title is not strictly required, so we can grab title from product if it's empty
			if (Strings.isNullOrEmpty(data.title)) {
				// if product record retrieve, use it
				if (productShort != null) {
					data.title = productShort.getTitle();
				}
				else {
					// otherwise use an empty string
					data.title = "";
				}
			}

			return data;
		}

		/**
		 * Only keys present in the JSON are applied, so this can be combined with the with*
		 * setters; a present key, path or author must be non-empty, while title may be empty and
		 * fixed_layout stays false unless given.
		 */
		public EPUBDataBuilder fromJson(final JSONObject json) throws JSONException {
			Objects.requireNonNull(json);

			AppLogger.log(TAG, "json: " + json.toString());

			if (json.has("title")) {
				// title is not validated
				final String value = json.getString("title");
				if (value != null) {
					data.title = value;
				}
			}
			if (json.has("key")) {
				final String value = json.getString("key");
				Preconditions.checkArgument(!Strings.isNullOrEmpty(value));
				data.key = value;
			}
			if (json.has("package_doc_path")) {
				final String value = json.getString("package_doc_path");
				Preconditions.checkArgument(!Strings.isNullOrEmpty(value));
				data.packageDocPath = value;
			}
			if (json.has("author")) {
				final String value = json.getString("author");
				Preconditions.checkArgument(!Strings.isNullOrEmpty(value));
				data.author = value;
			}
			if (json.has("fixed_layout")) {
				final boolean value = json.getBoolean("fixed_layout");
				data.fixedLayout = value;
				AppLogger.log(TAG, "isFixedLayout: " + data.isFixedLayout());
			}
			return this;
		}

		public EPUBDataBuilder withAuthor(final String author) {
			Preconditions.checkArgument(!Strings.isNullOrEmpty(author));
			data.author = author;
			return this;
		}

		public EPUBDataBuilder withKey(final String key) {
			Preconditions.checkArgument(!Strings.isNullOrEmpty(key));
			data.key = key;
			return this;
		}

		public EPUBDataBuilder withPackageDocPath(final String path) {
			Preconditions.checkArgument(!Strings.isNullOrEmpty(path));
			data.packageDocPath = path;
			return this;
		}

		public EPUBDataBuilder withTitle(final String title) {
			if (title != null) {
				data.title = title;
			}
			return this;
		}
	}

	/**
	 * Reads fields in the order writeToParcel writes them: title, key, path, author, fixed layout.
	 * It goes through the builder, so the same checks and title fallback apply.
	 */
	public static final Parcelable.Creator<EPUBData> CREATOR = new Parcelable.Creator() {
		@Override
		public Object createFromParcel(final Parcel in) {
			final EPUBDataBuilder builder = new EPUBDataBuilder();
			// withTitle ignores null, so a parcel written with no title gets the product title
			// fallback in build().
			builder.withTitle(in.readString());
			builder.withKey(in.readString());
			builder.withPackageDocPath(in.readString());
			final String author = in.readString();
			// A null author is skipped because withAuthor rejects null or empty values.
			if (author != null) {
				builder.withAuthor(author);
			}
			// Set directly on the builder's instance since the builder has no fixed-layout setter;
			// any nonzero value means true, matching the 1 or 0 written by writeToParcel.
			builder.data.fixedLayout = in.readInt() != 0;
			return builder.build();
		}

		@Override
		public Object[] newArray(final int size) {
			return new EPUBData[size];
		}
	};
	private static final String TAG = "EPUBData";

	public static EPUBDataBuilder builder() {
		return new EPUBDataBuilder();
	}

	private String author;

	/**
	 * Stays false unless JSON or a parcel sets it.
	 */
	private boolean fixedLayout = false;

	private String key;

	private String packageDocPath;

	private String title;

	public String getTitle() {
		return title;
	}

	public boolean isFixedLayout() {
		return fixedLayout;
	}

	@Override
	public String toString() {
		return String.format("%s { title: %s, key: %s, author: %s, isFixedLayout: %s, path: %s }", "EPUBData", title, key, author,
				fixedLayout, packageDocPath);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(final Parcel dest, final int flags) {
		dest.writeString(title);
		dest.writeString(key);
		dest.writeString(packageDocPath);
		dest.writeString(author);
		dest.writeInt(fixedLayout ? 1 : 0);
	}
}
