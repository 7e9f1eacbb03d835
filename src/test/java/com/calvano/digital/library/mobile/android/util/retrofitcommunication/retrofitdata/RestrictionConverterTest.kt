/*
 * Parses restriction JSON into objects, writes them back with toRestrictionsJson and parses again,
 * checking types and method order and that omitted lists read as empty, not null. A null
 * restriction list is written as "[]", and the JSON literal null reads back as an empty list.
 */
package com.calvano.digital.library.mobile.android.util.retrofitcommunication.retrofitdata

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/** A loan's location restrictions as stored in its asset row. */
class RestrictionConverterTest {

    private val converter = RestrictionConverter()

    @Test
    fun restrictionsReadBackWithTheirMethodsAndAnOmittedListIsEmpty() {
        // The second restriction has no "methods" key and the methods have no coordinates, so both
        // defaults are covered.
        val stored = converter.toRestriction(
            """[{"type":"LOCATION","methods":[{"type":"IP"},{"type":"GEO_LOCATION"}]},{"type":"NONE"}]"""
        )

        val read = converter.toRestriction(converter.toRestrictionsJson(stored))

        assertEquals(listOf("LOCATION", "NONE"), read.map { it.type })
        assertEquals(listOf("IP", "GEO_LOCATION"), read[0].methods.map { it.type })
        // The omitted methods list reads back as an empty list.
        assertTrue(read[1].methods.isEmpty())
        assertTrue(read[0].methods[0].coordinates.isEmpty())
    }

    @Test
    fun noRestrictionsAreStoredAsAnEmptyListAndReadBackEmpty() {
        // Storing null gives an empty JSON array, not the text "null".
        assertEquals("[]", converter.toRestrictionsJson(null))
        assertTrue(converter.toRestriction("null").isEmpty())
    }
}
