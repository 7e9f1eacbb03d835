/*
 * Base for tagged data objects; each instance gets a random UUID at construction.
 */
package com.calvano.digital.library.mobile.android.the_kraken.data

import java.util.UUID

abstract class KrakenData(val tag: String) {
    val id : UUID = UUID.randomUUID()
}
