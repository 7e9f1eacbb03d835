/*
 * Maps a Class to its fully qualified name, for use as a joinToString transform.
 */
package com.calvano.digital.library.mobile.android.reset

internal object ServiceNameMapper : Function1<Class<*>, String> {
    override fun invoke(cls: Class<*>): String {
        return cls.name
    }
}
