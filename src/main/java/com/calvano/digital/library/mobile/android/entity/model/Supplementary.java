/*
 * Holds one supplementary note about a product: a type, the information text and its source. It is
 * a plain value object whose equality and hash use all three fields. It can be passed between
 * Android components as a Parcelable or through Java serialization.
 */
package com.calvano.digital.library.mobile.android.entity.model;

import app.context.CommonUtils;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import java.io.Serializable;

public class Supplementary
	implements Serializable, Parcelable {

	private static final long serialVersionUID = -423883553002216202L;

	protected String	type;

	protected String	information;

	protected String	source;

	public Supplementary() {
	};

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		// Requires the exact same class, so a subclass instance never equals a plain
		// Supplementary.
		if (this.getClass() != obj.getClass()) {
			return false;
		}
		Supplementary other = (Supplementary) obj;
		if (this.information == null) {
			if (other.information != null) {
				return false;
			}
		} else if (!this.information.equals(other.information)) {
			return false;
		}
		if (this.source == null) {
			if (other.source != null) {
				return false;
			}
		} else if (!this.source.equals(other.source)) {
			return false;
		}
		if (this.type == null) {
			if (other.type != null) {
				return false;
			}
		} else if (!this.type.equals(other.type)) {
			return false;
		}
		return true;
	}

	public String getInformation() {
		return information;
	}

	public String getSource() {
		return source;
	}

	public String getType() {
		return type;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int hash = 1;
		// Folds in the same three fields that equals checks, counting null as 0; with all three
		// null the steps go 1, 31, 961, 29791.
		hash = prime * hash + ((this.information == null) ? 0 : this.information.hashCode());
		hash = prime * hash + ((this.source == null) ? 0 : this.source.hashCode());
		hash = prime * hash + ((this.type == null) ? 0 : this.type.hashCode());
		return hash;
	}

	public void setInformation(String information) {
		this.information = information;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public void setType(String type) {
		this.type = type;
	}

	@NonNull
	@Override
	public String toString() {
		// Shows only the information when source is null or empty, e.g. information "Narrated
		// text" with source "" gives just that text; otherwise the source follows after an em dash
		// separator.
		String toString = information;
		if (source != null && source.length() > 0)
			toString = CommonUtils.buildPair(information, " — ").append(source).toString();

		return toString;
	}

	// * * * Parcelable-Related * * *
	public Supplementary(Parcel in) {

		// Reads type, information, source in the order writeToParcel writes them; changing one
		// side alone would swap fields.
		this.type = in.readString();
		this.information = in.readString();
		this.source = in.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {

		dest.writeString(this.type);
		dest.writeString(this.information);
		dest.writeString(this.source);
	}

	public static final Parcelable.Creator<Supplementary> CREATOR
	    = new Parcelable.Creator<Supplementary>() {
		@Override
		public Supplementary createFromParcel(Parcel in) {
			return new Supplementary(in);
		}

		@Override
		public Supplementary[] newArray(int size) {
			return new Supplementary[size];
		}
	};

}
