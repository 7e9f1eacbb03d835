/*
 * Builds a delegated property that passes the new value to the callback only when an assignment
 * changes it; assigning a value equal by equals calls nothing.
 */
@file:JvmName("PropertyUtilsKt")

package com.pspdfkit.internal.utilities

import kotlin.properties.ObservableProperty
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

inline fun <T> onChange(initialValue: T, crossinline onChange: (newValue: T) -> Unit): ReadWriteProperty<Any?, T> {
    return object : ObservableProperty<T>(initialValue) {
        override fun afterChange(property: KProperty<*>, oldValue: T, newValue: T) {
            if (oldValue != newValue) {
                onChange(newValue)
            }
        }
    }
}
