/*
 * Maps a class to its binary name, e.g. Outer$Inner when nested.
 */
package com.calvano.digital.library.mobile.android.reset

object ClassNameMapper : (Class<*>) -> String {
    override fun invoke(clazz: Class<*>): String {
        return clazz.name
    }
}
