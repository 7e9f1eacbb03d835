package com.google.android.gms.common.wrappers

import androidx.media3.common.MediaMetadata
import app.extras.ExtraKeys
import com.google.common.base.Function
import com.google.common.collect.Lists

/** Collection helpers and the media id of a track's metadata. */
object CollectionUtils {
    @JvmStatic
    fun <E> newArrayList(elements: Array<out E>): ArrayList<E> = Lists.newArrayList(*elements)

    @JvmStatic
    fun <E> newArrayList(elements: Iterable<E>): ArrayList<E> = Lists.newArrayList(elements)

    /** A live view of list with function applied to each element. */
    @JvmStatic
    fun <F, T> transform(list: List<F>, function: Function<in F, out T>): List<T> = Lists.transform(list, function)

    /** Throws NullPointerException when an element is null. */
    @JvmStatic
    fun checkElementsNotNull(vararg elements: Any?) {
        elements.forEachIndexed { index, element ->
            if (element == null) throw NullPointerException("at index $index")
        }
    }

    @JvmStatic
    fun <T> setOf(elements: Array<out T>): Set<T> = elements.toSet()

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
