/*
 * Age category row stored by ORMLite and passed between Android components as a Parcelable. The id
 * is generated by the database on insert, and the required non-null name is the key ModelPersister
 * uses to avoid duplicate rows.
 */
package com.calvano.digital.library.mobile.android.entity.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;


import com.calvano.digital.library.mobile.android.entity.model.cache.CacheableEntity;
import com.google.common.base.MoreObjects;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable
public class AgeCategory extends CacheableEntity implements Serializable, Parcelable
{

	private static final long serialVersionUID = -7479500837746779690L;

    @SuppressWarnings("unused")
    @DatabaseField(generatedId = true)
    protected int id;

    @DatabaseField(canBeNull = false)
	protected String name;

	public AgeCategory(final String name)
	{
		this.name = name;
	}

	/**
	 * Needed by ORMLite, which builds rows through a no-argument constructor.
	 */
	public AgeCategory()
	{

	}

	public String getName()
	{
		return name;
	}

	@Override
	public Integer getId() { return id; }

	@NonNull
	@Override
	public String toString()
	{
		// Gives text such as AgeCategory{id=3, name=Teen}.
		final MoreObjects.ToStringHelper helper = MoreObjects.toStringHelper(this);
		helper.add("id", id);
		helper.add("name", name);
		return helper.toString();
	}

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel out, final int flags)
    {
        // The write order, id then name, must match the read order in the Parcel constructor.
        out.writeInt(id);
        out.writeString(name);
    }


    public static final Parcelable.Creator<AgeCategory> CREATOR = new Parcelable.Creator<AgeCategory>()
    {
        @Override
        public AgeCategory createFromParcel(final Parcel in)
        {
            return new AgeCategory(in);
        }


        @Override
        public AgeCategory[] newArray(final int size)
        {
            return new AgeCategory[size];
        }
    };


    public AgeCategory(final Parcel in)
    {
        id = in.readInt();
        name = in.readString();
    }

}
