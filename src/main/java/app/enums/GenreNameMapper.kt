package app.enums

import com.calvano.digital.library.mobile.android.entity.model.Genre

/** Maps genre objects to display names. */
object GenreNameMapper : (Genre) -> String {

    /**
     * Reads only the main genre's localized name for any Genre.
     */
    override fun invoke(genre: Genre): String = genre.main.localizedName
}
