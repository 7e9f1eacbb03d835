/*
 * Plain holder for four award details, name, category, position and year, with value equality over
 * all four, a readable one-line text form, and both Java and Parcel serialisation.
 */
package com.calvano.digital.library.mobile.android.entity.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.google.common.base.Strings;

import java.io.Serializable;

public class Award implements Serializable, Parcelable
{


    /**
     * Fixed so serialised forms stay readable as long as the fields stay compatible.
     */
    private static final long serialVersionUID = 3501452239138632206L;
    protected String name;
	protected String category;
	protected String position;
	protected int year;


	public Award(final String name, final String category, final String position, final int year)
	{
		super();
		this.name = name;
		this.category = category;
		this.position = position;
		this.year = year;
	}


	public String getName()
	{
		return name;
	}


	public String getCategory()
	{
		return category;
	}


	public String getPosition()
	{
		return position;
	}


	public int getYear()
	{
		return year;
	}


	public void setName(final String name)
	{
		this.name = name;
	}


	public void setCategory(final String category)
	{
		this.category = category;
	}


	public void setPosition(final String position)
	{
		this.position = position;
	}


	public void setYear(final int year)
	{
		this.year = year;
	}


	/**
	 * Compares all four fields, treating two nulls as equal and null versus non-null as different;
	 * year 0 is an ordinary value.
	 */
	@Override
	public boolean equals(final Object obj)
	{
		if (this == obj)
		{
			return true;
		}

		if (obj == null)
		{
			return false;
		}

		if (getClass() != obj.getClass())
		{
			return false;
		}

		final Award other = (Award)obj;

		if (category == null)
		{
			if (other.category != null)
			{
				return false;
			}
		}
		else if (!category.equals(other.category))
		{
			return false;
		}

		if (name == null)
		{
			if (other.name != null)
			{
				return false;
			}
		}
		else if (!name.equals(other.name))
		{
			return false;
		}

		if (position == null)
		{
			if (other.position != null)
			{
				return false;
			}
		}
		else if (!position.equals(other.position))
		{
			return false;
		}

		return year == other.year;
	}


	/**
	 * Combines the same four fields as equals, null counting as 0, starting from 1 with multiplier
	 * 31, so equal awards hash alike.
	 */
	@Override
	public int hashCode()
	{
		final int prime = 31;

		int result = 1;
		result = prime * result + ((category == null) ? 0 : category.hashCode());
		result = prime * result + ((name == null) ? 0 : name.hashCode());
		result = prime * result + ((position == null) ? 0 : position.hashCode());
		result = prime * result + year;
		return result;
	}


	/**
	 * Joins non-empty position, name and category, each followed by a space, then the year unless
	 * it is 0. For position "Winner", name "Prize", empty category and year 0 the result is
	 * "Winner Prize " with a trailing space; all fields empty gives an empty string.
	 */
	@NonNull
	@Override
	public String toString()
	{
		final StringBuilder sb = new StringBuilder();

		if (Strings.emptyToNull(position) != null)
		{
			sb.append(position);
			sb.append(" ");
		}

		if (Strings.emptyToNull(name) != null)
		{
			sb.append(name);
			sb.append(" ");
		}


		if (Strings.emptyToNull(category) != null)
		{
			sb.append(category);
			sb.append(" ");
		}

		if (year != 0)
		{
			sb.append(year);
		}

		return sb.toString();
	}


	/**
	 * Leaves every String field null and year 0.
	 */
	public Award()
	{
	}


	@Override
	public int describeContents()
	{
		return 0;
	}


	@Override
	public void writeToParcel(final Parcel out, final int flags)
	{
		// The order name, category, position, year must match the Parcel constructor.
		out.writeString(this.name);
		out.writeString(this.category);
		out.writeString(this.position);
		out.writeInt(this.year);
	}


	public static final Parcelable.Creator<Award> CREATOR = new Parcelable.Creator<Award>()
	{
		@Override
		public Award createFromParcel(final Parcel in)
		{
			return new Award(in);
		}


		@Override
		public Award[] newArray(final int size)
		{
			return new Award[size];
		}
	};


	public Award(final Parcel in)
	{
		this.name = in.readString();
		this.category = in.readString();
		this.position = in.readString();
		this.year = in.readInt();
	}
}
