/*
 * Holds one product's summary as a mutable data class. Nullable types mark fields that may be
 * absent, and the generated equals, hashCode and copy cover every constructor property.
 */
package com.calvano.digital.library.mobile.android.util.retrofitcommunication.retrofitdata

/**
 * No property has a default value, so a direct constructor call must pass every argument,
 * including an explicit null for each optional field.
 */
data class ProductShortRetro(
    var productId: String,
    var externalId: String,
    var masterId: String,
    var title: String,
    var releaseDate: Long,
    var currentPeriodEnd: Long,
    var selleVex: String,
    var format: String,
    var fiction: Boolean,
    var explicit: Boolean,
    var ageCategory: String,
    var genres: List<Genre>,
    var series: Series?,
    var authors: List<Performer>?,
    var narrators: List<Performer>?,
    var coverColor: String,
    var bestsellers: List<String>?,
    var awards: List<Award>?,
    var unavailabilityType: String?,
    var availableOnDate: Long?,
    var supplementaries: List<Supplementary>?,
    var latestAvailableIssueProductId: String?,
    var rootProductId: String?,
    var releaseFrequency: String?,
    var releaseCountPerCalendarYear: Int?,
    var restrictions: List<String>?,
)
