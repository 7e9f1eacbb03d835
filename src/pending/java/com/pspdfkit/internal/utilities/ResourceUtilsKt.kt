@file:JvmName("ResourceUtilsKt")

package com.pspdfkit.internal.utilities

import android.content.Context

/**
 * Converts a collection of resource Ids to their corresponding resource entry names and formats them into a string.
 *
 * @param resources a list of resource Ids to be formatted
 * @param context the context to retrieve resources
 * @return a string containing the formatted resource names
 */
fun formatResources(resources: List<Int>, context: Context): String = resources
    .map { context.resources.getResourceEntryName(it) }
    .toString()
