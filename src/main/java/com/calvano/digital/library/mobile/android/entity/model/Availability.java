/*
 * Cached availability of one product, keyed by product id, telling whether it can be borrowed and,
 * if not, why and from when. The date is held as whole seconds and turned on demand into a cached
 * Joda Instant, which drives isOutdated, equals and hashCode. An entry expires after ten minutes
 * of caching, or earlier once an unavailable item's date has passed. Parcels carry only the
 * product id, the seconds and the type.
 */
package com.calvano.digital.library.mobile.android.entity.model;

import android.os.Parcel;
import android.os.Parcelable;

import app.context.AppContext;
import app.sellevex.LoanStatusFormatter;
import app.util.time.DateFormats;

import com.calvano.digital.library.mobile.android.entity.model.cache.PolyEntity;
import com.calvano.digital.library.mobile.android.entity.model.util.ExpiryInterval_OLD;
import com.google.common.base.Optional;
import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

import org.joda.time.Instant;
import org.joda.time.LocalDateTime;

public class Availability extends PolyEntity<String>  implements Serializable, Parcelable
{

    /**
     * May be null after deserialisation until init replaces it with AVAILABLE.
     */
    @SerializedName("unavailabilityType")
    @DatabaseField
    AvailabilityType availabilityType;

    @DatabaseField(id = true, columnName="id")
    String productId;

    /**
     * Seconds since the epoch; values set here by JSON or the database are stored as given,
     * without the division done in the three-argument constructor.
     */
    @SerializedName("availableOnDate")
    @DatabaseField
    Long availableOnDateSeconds;

    /**
     * Lazily filled by getAvailableOnDate; null means not computed yet, not no date.
     */
    private Optional availableOnDateInstant = null;


    public enum AvailabilityType
    {
        /**
         * Has no text key, so fromCustomKeyText returns it only for a null key, never from a
         * match.
         */
        AVAILABLE(null),
        FUTURE_RELEASE("mobileApps.unavailability.futureRelease"),
        COMING_SOON("mobileApps.unavailability.comingSoon"),
        NEW_COMING_SOON("mobileApps.unavailability.newComingSoon"),
        SOLD_OUT("mobileApps.unavailability.soldOut"),
        ON_LOAN("mobileApps.unavailability.onLoan");

        public final String customTextKey;

        AvailabilityType(final String customTextKey)
        {
            this.customTextKey = customTextKey;
        }


        /**
         * Null gives AVAILABLE; otherwise the type whose key matches ignoring case, so
         * "MOBILEAPPS.UNAVAILABILITY.SOLDOUT" gives SOLD_OUT; an unmatched key gives null, which
         * callers must handle.
         */
        public static AvailabilityType fromCustomKeyText(final String keyText)
        {
            if (keyText == null)
            {
                return AvailabilityType.AVAILABLE;
            }
            else
            {
                for (final AvailabilityType type : values())
                {
                    if (type.customTextKey != null && type.customTextKey.equalsIgnoreCase(keyText))
                    {
                        return type;
                    }
                }

                return null;
            }
        }
    }


    public Availability(final String productId, final Long availableOnDateSeconds, final AvailabilityType availabilityType)
    {
        this.productId = productId;
        if (availableOnDateSeconds != null)
        {
            // Integer division by 1000 turns the argument into whole seconds, so 1234567 becomes
            // 1234 and the remainder is dropped; getAvailableOnDate multiplies back by 1000.
            this.availableOnDateSeconds = availableOnDateSeconds / 1000L;
        }

        this.availabilityType = availabilityType;
    }


    @Override
    public ExpiryInterval_OLD entityExpiryInterval()
    {
        return ExpiryInterval_OLD.TEN_MINUTES;
    }


    /**
     * Null gives 0, so no date and a zero date look the same to callers.
     */
    public long getAvailabilityInSeconds()
    {
        return availableOnDateSeconds == null ? 0L : availableOnDateSeconds;
    }


    @Override
    public String getId()
    {
        return this.productId;
    }


    /**
     * Computed on the first call and reused afterwards.
     */
    public Optional getAvailableOnDate()
    {
        if (availableOnDateInstant == null)
        {
            // Null or 0 seconds both mean no date and give Optional.absent(). Otherwise seconds are converted
            // back to milliseconds for the Instant.
            if (availableOnDateSeconds != null && availableOnDateSeconds != 0L)
            {
                final Instant instant = new Instant(availableOnDateSeconds * 1000L);
                availableOnDateInstant = Optional.of(instant);
            }
            else
            {
                availableOnDateInstant = Optional.absent();
            }
        }

        return availableOnDateInstant;
    }


    public boolean isSoldOut()
    {
        return AvailabilityType.SOLD_OUT == availabilityType;
    }


    public boolean isAvailable()
    {
        return AvailabilityType.AVAILABLE == availabilityType;
    }


    public boolean isUnavailable()
    {
        return !isAvailable();
    }


    @Override
    public boolean isOutdated()
    {
        // Otherwise an unavailable entry with a date becomes outdated once that date is in the
        // past; an available entry, or one without a date, stays fresh until the base check says
        // otherwise.
        if (super.isOutdated())
        {
            return true;
        }
        else if (isUnavailable() && getAvailableOnDate().isPresent())
        {
            final Instant date = (Instant) getAvailableOnDate().get();
            return date.isBeforeNow();
        }

        return false;
    }


    @Override
    public String toString()
    {
        // The date-bearing cases format seconds times 1000 as a local date in
        // LoanStatusFormatter.zone with the numeric date format; ON_LOAN without a date falls
        // through to the empty string.
        switch (availabilityType)
        {
            case AVAILABLE:
                return AppContext.getString2(2132083987);
            case FUTURE_RELEASE:
                return AppContext.getString2(2132083987);
            case COMING_SOON:
                return AppContext.getString2(2132083423);
            case NEW_COMING_SOON:
                if (availableOnDateSeconds != null)
                {
                    return AppContext.getStringFormatted(2132083427, DateFormats.numericDateFormat.print(new LocalDateTime(availableOnDateSeconds * 1000L, LoanStatusFormatter.zone)));
                }
            case SOLD_OUT:
                return AppContext.getString2(2132083429);
            case ON_LOAN:
                if (availableOnDateSeconds != null)
                {
                    return AppContext.getStringFormatted(2132083428, DateFormats.numericDateFormat.print(new LocalDateTime(availableOnDateSeconds * 1000L, LoanStatusFormatter.zone)));
                }
            default:
                return "";
        }
    }


    /**
     * Uses the same three parts as equals, with the date taken from the cached Optional, so null
     * and 0 seconds hash alike.
     */
    @Override
    public int hashCode()
    {
        int result = productId.hashCode();
        final int i = getAvailableOnDate().isPresent() ? ((Instant) getAvailableOnDate().get()).hashCode() : 0;
        result = 31 * result + i;
        result = 31 * result + availabilityType.hashCode();
        return result;
    }


    @Override
    public boolean equals(final Object other)
    {
        if (this == other)
        {
            return true;
        }
        else if (other == null || getClass() != other.getClass())
        {
            return false;
        }
        else
        {
            // Dates are compared as Optionals, so an entry with null seconds equals one with 0
            // seconds when id and type match.
            final Availability that = (Availability)other;

            if (!this.productId.equals(that.productId))
            {
                return false;
            }
            else if (this.availabilityType != that.availabilityType)
            {
                return false;
            }
            else if (!this.getAvailableOnDate().equals(that.getAvailableOnDate()))
            {
                return false;
            }
            else
            {
                return true;
            }
        }
    }


    @Override
    public void writeToParcel(final Parcel out, final int flags)
    {
        out.writeString(productId);
        // A presence byte precedes the long so null survives the round trip: 0 marks absent, 1
        // present.
        if (availableOnDateSeconds == null)
        {
            out.writeByte((byte)0);
        }
        else
        {
            out.writeByte((byte)1);
            out.writeLong(availableOnDateSeconds.longValue());
        }
        // The enum goes by name and is read back with valueOf; a null type is written as a null
        // string and read back as null.
        out.writeString(availabilityType == null ? null : availabilityType.name());
    }


    @Override
    public PolyEntity init(final String idForNonce)
    {
        // Fills the default before the base init runs, so every initialised entry has a type.
        if (availabilityType == null)
        {
            availabilityType = AvailabilityType.AVAILABLE;
        }

        return super.init(idForNonce);
    }


    public Availability()
    {

    }


    @Override
    public int describeContents()
    {
        return 0;
    }


    public static final Parcelable.Creator<Availability> CREATOR = new Parcelable.Creator<Availability>()
    {
        @Override
        public Availability createFromParcel(final Parcel in)
        {
            return new Availability(in);
        }


        @Override
        public Availability[] newArray(final int size)
        {
            return new Availability[size];
        }
    };


    /**
     * Reads productId, then the presence byte, then the long only if the byte is non-zero, then the type name.
     */
    public Availability(final Parcel in)
    {
        this.productId = in.readString();
        if (in.readByte() == 0)
        {
            this.availableOnDateSeconds = null;
        }
        else
        {
            this.availableOnDateSeconds = in.readLong();
        }
        final String typeName = in.readString();
        this.availabilityType = typeName == null ? null : AvailabilityType.valueOf(typeName);
    }

    public AvailabilityType getAvailabilityType()
    {
        return availabilityType;
    }

    /**
     * Overwrites the inherited caching timestamp directly.
     */
    public void specialSetCachingTimestamp(final long cachingTimestamp)
    {
        this.cachingTimestamp = cachingTimestamp;
    }


}
