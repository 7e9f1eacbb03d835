package com.google.android.gms.common.wrappers

import androidx.media3.common.MediaMetadata
import app.extras.ExtraKeys

/** A null-element check, the media id of a track's metadata and a lenient enum lookup. */
object CollectionUtils {
    /** Throws NullPointerException when an element is null. */
    @JvmStatic
    fun checkElementsNotNull(vararg elements: Any?) {
        elements.forEachIndexed { index, element ->
            if (element == null) throw NullPointerException("at index $index")
        }
    }

    /** The file id a track's metadata carries as its media id. */
    @JvmStatic
    fun getMediaId(metadata: MediaMetadata): String? = metadata.extras?.getString(ExtraKeys.FILE_ID_EXTRA)

    /** The enum constant named value, or defaultMode when none has that name. */
    @JvmStatic
    fun <E : Enum<E>> parseLayoutMode(value: String, defaultMode: E): E = try {
        java.lang.Enum.valueOf(defaultMode.declaringJavaClass, value)
    } catch (e: IllegalArgumentException) {
        defaultMode
    }
}
