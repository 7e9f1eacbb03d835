/*
 * Holds the genre and age classification of one product as an ORMLite table row that can also be
 * passed between Android components as a Parcelable. The row points at its product and at shared
 * GenreInfo and AgeCategory rows through foreign keys, and the database assigns the id when the
 * row is first inserted. The constructor that takes fields builds a new row, while the no-argument
 * one is there for ORMLite. Parcels carry the id and the three classifications, and they are read
 * back in the same order they are written.
 */
package com.calvano.digital.library.mobile.android.entity.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.google.common.base.MoreObjects;

import com.calvano.digital.library.mobile.android.entity.model.cache.CacheableEntity;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable
public class ProductTaxonomy
	extends  CacheableEntity
	implements Serializable, Parcelable
{

	private static final long serialVersionUID = 2982555785381294113L;

	@DatabaseField(generatedId = true)
	private int		id;

	/**
	 * This is a foreign key without auto-refresh, so a queried row has only the product's id
	 * filled in until it is refreshed explicitly.
	 */
	@DatabaseField(columnName = "product_id", foreign = true)
	private ProductShort_OLD	productShortOLD;

	/**
	 * Because of foreignAutoRefresh, the full genre row is loaded whenever this taxonomy is
	 * queried; the index speeds up finding taxonomies by genre.
	 */
	@DatabaseField(foreign = true,
			foreignAutoRefresh = true,
			index = true)
	private GenreInfo	mainGenre;

	@DatabaseField(foreign = true,
			foreignAutoRefresh = true,
			index = true)
	private GenreInfo	subGenre;

	@DatabaseField(foreign = true,
			foreignAutoRefresh = true)
	private AgeCategory ageCategory;

	public ProductTaxonomy() {
	}

	public ProductTaxonomy(ProductDetail productDetail, GenreInfo mainGenre, GenreInfo subGenre, AgeCategory ageCategory) {
		// productDetail must be non-null; only its short product reference is kept.
		this.productShortOLD = productDetail.getProductShort();
		this.mainGenre = mainGenre;
		this.subGenre = subGenre;
		this.ageCategory = ageCategory;
	}

	@Override
	public Integer getId() {
		return id;
	}

	public AgeCategory getAgeCategory() {
		return ageCategory;
	}

	public GenreInfo getMainGenre() {
		return mainGenre;
	}

	public GenreInfo getSubGenre() {
		return subGenre;
	}

	public void setAgeCategory(AgeCategory ageCategory) {
		this.ageCategory = ageCategory;
	}

	public void setMainGenre(GenreInfo mainGenre) {
		this.mainGenre = mainGenre;
	}

	public void setSubGenre(GenreInfo subGenre) {
		this.subGenre = subGenre;
	}

	@NonNull
	@Override
	public String toString() {
		MoreObjects.ToStringHelper helper = MoreObjects.toStringHelper(this);
		helper.add("productShort", productShortOLD);
		helper.add("id", id);
		helper.add("mainGenre", mainGenre);
		helper.add("subGenre", subGenre);
		helper.add("ageCategory", ageCategory);
		return helper.toString();
	}

	// * * * Parcelable-Related * * *
	public ProductTaxonomy(Parcel in) {
		// Fields must be read in the exact order writeToParcel writes them: id, main genre, sub
		// genre, age category; the product reference stays null here.
		id = in.readInt();
		mainGenre = in.readParcelable(GenreInfo.class.getClassLoader());
		subGenre = in.readParcelable(GenreInfo.class.getClassLoader());
		ageCategory = in.readParcelable(AgeCategory.class.getClassLoader());
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(id);
		dest.writeParcelable(mainGenre, flags);
		dest.writeParcelable(subGenre, flags);
		dest.writeParcelable(ageCategory, flags);
	}

	public static final Parcelable.Creator<ProductTaxonomy> CREATOR
	    = new Parcelable.Creator<ProductTaxonomy>() {
		@Override
		public ProductTaxonomy createFromParcel(Parcel in) {
			return new ProductTaxonomy(in);
		}

		@Override
		public ProductTaxonomy[] newArray(int size) {
			return new ProductTaxonomy[size];
		}
	};


}
