package com.pspdfkit.internal.utilities

/**
 * Converts a [Collection] to an [ArrayList].
 */
internal fun <E> Collection<E>.toArrayList(): ArrayList<E> = ArrayList(this)
