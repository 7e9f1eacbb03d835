/*
 * Holds a JSON path array plus start and length kept as text.
 */
package com.calvano.digital.library.mobile.android.readium2.models

import org.json.JSONArray

data class SimplifiedResult(val path: JSONArray, val start: String, val length: String)
