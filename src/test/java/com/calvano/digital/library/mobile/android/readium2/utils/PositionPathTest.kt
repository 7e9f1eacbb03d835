/*
 * Builds a three-node PositionPath whose last node has a null name, then checks two forms of it. A
 * Parcel round trip must keep each node's name and index in order. The JSON array must hold one
 * object per node, leave out localName for the unnamed node, and have the same text as the path's
 * toString.
 */
package com.calvano.digital.library.mobile.android.readium2.utils

import android.os.Parcel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Read an EPUB: the reading position is a path of nodes through the chapter's document. */
@RunWith(RobolectricTestRunner::class)
class PositionPathTest {

    /**
     * A new path is built on each call, so no test can change another's nodes.
     */
    private fun path() = PositionPath().apply {
        nodes += PositionPath.Node("body", 1)
        nodes += PositionPath.Node("section", 4)
        nodes += PositionPath.Node(null, 17)
    }

    @Test
    fun thePathSurvivesAParcelWithItsNodesInOrder() {
        val parcel = Parcel.obtain()
        path().writeToParcel(parcel, 0)
        // Writing leaves the data position at the end, so reading needs it reset to 0 first.
        parcel.setDataPosition(0)
        val read = PositionPath.CREATOR.createFromParcel(parcel)
        parcel.recycle()

        assertEquals(listOf("body", "section", null), read.nodes.map { it.localName })
        assertEquals(listOf(1, 4, 17), read.nodes.map { it.index })
    }

    @Test
    fun theJsonFormListsEachNodeAndLeavesOutAMissingName() {
        val json = path().toJsonArray()

        assertEquals(3, json.length())
        assertEquals("section", json.getJSONObject(1).getString("localName"))
        assertEquals(4, json.getJSONObject(1).getInt("index"))
        assertFalse(json.getJSONObject(2).has("localName"))
        assertEquals(17, json.getJSONObject(2).getInt("index"))
        // Two separately built but equal paths must give the same text, so toString depends only
        // on the nodes.
        assertEquals(json.toString(), path().toString())
    }
}
