/*
 * Genre tree node whose subGenres recurse into further genres, null when none are given.
 */
package com.calvano.digital.library.mobile.android.util.retrofitcommunication.retrofitdata

data class Genre(var id: Int, var name: String, var subGenres: List<Genre>? = null)
