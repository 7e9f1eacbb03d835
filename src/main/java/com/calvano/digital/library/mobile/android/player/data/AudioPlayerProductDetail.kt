/*
 * Holds a product's descriptive metadata for the audio player and lets it pass between Android
 * components as a Parcelable. writeToParcel writes the fields in a fixed order, and the CREATOR
 * must read them back in exactly that order. equals and hashCode both cover all seventeen fields,
 * so equal objects always hash alike. getAgeCategoryLabel maps the stored age category to a
 * localized label.
 */
package com.calvano.digital.library.mobile.android.player.data

import android.os.Parcel
import android.os.Parcelable
import app.context.AppContext
import app.catalog.AudienceFilter
import com.bravato.BorrowBoxLibrary.R
import app.player.model.AudioPlayerProductDetailCreator
import com.calvano.digital.library.mobile.android.borrowBoxBusinessModule.product.Genre
import com.calvano.digital.library.mobile.android.entity.model.Award
import java.util.Locale

class AudioPlayerProductDetail(

        val subtitle: String?,
        val selections: List<String>?,
        val bestsellers: List<String>?,
        val summary: String?,
        val publisherImprint: String?,

        val isFiction: Boolean,
        val genres: List<Genre>?,
        val ageGroup: String?,
        val ageCategory: String?,

        val releaseDate: Long,
        val fileSize: Long,
        val format: String,
        val isbn13: String?,
        val awards: List<Award>?,
        val languages: List<String>?,
        val durationInSeconds: Int?,
        val productionFormat: String?,
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(subtitle)
        parcel.writeStringList(selections)
        parcel.writeStringList(bestsellers)
        parcel.writeString(summary)
        parcel.writeString(publisherImprint)

        // The boolean is stored as one byte, 1 for true and 0 for false, so the reader must turn
        // that byte back into a boolean.
        parcel.writeByte(if (isFiction) 1 else 0)
        // Genre and Award elements are written through their own Parcelable code, so those classes
        // must stay Parcelable.
        parcel.writeTypedList(genres)
        parcel.writeString(ageGroup)
        parcel.writeString(ageCategory)

        parcel.writeLong(releaseDate)
        parcel.writeLong(fileSize)
        parcel.writeString(format)
        parcel.writeString(isbn13)
        parcel.writeTypedList(awards)
        parcel.writeStringList(languages)
        // writeValue records the value's type as well as the value, so a null duration survives
        // the round trip; writeInt could not hold null.
        parcel.writeValue(durationInSeconds)
        parcel.writeString(productionFormat)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AudioPlayerProductDetail) return false

        if (subtitle != other.subtitle) return false
        // List equality compares elements in order, so the same items in a different order make
        // two objects unequal.
        if (selections != other.selections) return false
        if (bestsellers != other.bestsellers) return false
        if (summary != other.summary) return false
        if (publisherImprint != other.publisherImprint) return false

        if (isFiction != other.isFiction) return false
        if (genres != other.genres) return false
        if (ageGroup != other.ageGroup) return false
        if (ageCategory != other.ageCategory) return false

        if (releaseDate != other.releaseDate) return false
        if (fileSize != other.fileSize) return false
        if (format != other.format) return false
        if (isbn13 != other.isbn13) return false
        if (awards != other.awards) return false
        if (languages != other.languages) return false
        if (durationInSeconds != other.durationInSeconds) return false
        if (productionFormat != other.productionFormat) return false

        return true
    }

    override fun hashCode(): Int {
        var result = subtitle?.hashCode() ?: 0
        result = 31 * result + (selections?.hashCode() ?: 0)
        result = 31 * result + (bestsellers?.hashCode() ?: 0)
        result = 31 * result + (summary?.hashCode() ?: 0)
        result = 31 * result + (publisherImprint?.hashCode() ?: 0)

        // 1231 and 1237 are the hash codes that Java's Boolean uses for true and false.
        result = 31 * result + if (isFiction) 1231 else 1237
        result = 31 * result + (genres?.hashCode() ?: 0)
        result = 31 * result + (ageGroup?.hashCode() ?: 0)
        result = 31 * result + (ageCategory?.hashCode() ?: 0)

        // Folds the 64-bit value into 32 bits by xoring its high half onto its low half, the same
        // way Long.hashCode does. For example, 0x100000002 becomes 0x100000003 after the xor, and
        // converting to Int leaves 3.
        result = 31 * result + (releaseDate xor (releaseDate ushr 32)).toInt()
        result = 31 * result + (fileSize xor (fileSize ushr 32)).toInt()
        // format is non-null, so it is hashed directly without the null fallback.
        result = 31 * result + format.hashCode()
        result = 31 * result + (isbn13?.hashCode() ?: 0)
        result = 31 * result + (awards?.hashCode() ?: 0)
        result = 31 * result + (languages?.hashCode() ?: 0)
        result = 31 * result + (durationInSeconds?.hashCode() ?: 0)
        result = 31 * result + (productionFormat?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "AudioPlayerProductDetail(subtitle=$subtitle, selections=$selections, bestsellers=$bestsellers, summary=$summary, publisherImprint=$publisherImprint, isFiction=$isFiction, genres=$genres, ageGroup=$ageGroup, ageCategory=$ageCategory, releaseDate=$releaseDate, fileSize=$fileSize, format=$format, isbn13=$isbn13, awards=$awards, languages=$languages, durationInSeconds=$durationInSeconds, productionFormat=$productionFormat)"
    }

    /**
     * Both sides are upper-cased under Locale.ROOT, so matching ignores case and does not depend
     * on the device locale. For example, "adult" and "Adult" both give the adult string. An
     * unknown category is returned exactly as stored, and a null category gives an empty string.
     */
    fun getAgeCategoryLabel(): String {
        val ageCategoryToUpperCase = ageCategory?.uppercase(Locale.ROOT)
        return when (ageCategoryToUpperCase) {
            AudienceFilter.ALL.displayName.uppercase(Locale.ROOT) -> AppContext.getString2(R.string.all_string_id)
            AudienceFilter.ADULT.displayName.uppercase(Locale.ROOT) -> AppContext.getString2(R.string.adult_string_id)
            AudienceFilter.YOUNGADULT.displayName.uppercase(Locale.ROOT) -> AppContext.getString2(R.string.young_adult_string_id)
            AudienceFilter.CHILDREN.displayName.uppercase(Locale.ROOT) -> AppContext.getString2(R.string.children_string_id)
            else -> ageCategory ?: ""
        }
    }

    companion object {
        /**
         * JvmField exposes CREATOR as a static field, which the Android framework looks up when it
         * rebuilds the object from a Parcel.
         */
        @JvmField
        val CREATOR = AudioPlayerProductDetailCreator()
    }


}
