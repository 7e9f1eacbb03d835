package app.epub

import java.io.Serializable

/**
 * One reader setting: ref is its name in the settings ("fontSize"), key the CSS variable the
 * pages read it from ("--USER__fontSize"). toString gives the value as the pages take it.
 */
abstract class UserProperty(val ref: String, val key: String) : Serializable {
    abstract override fun toString(): String
}
