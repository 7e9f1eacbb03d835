/*
 * Wraps one Android SharedPreferences file opened in private mode, with typed getters that
 * suppress strict-mode disk read violations while reading. Writes go through the platform editor
 * from edit, while contains and all read without that suppression.
 */
package com.pspdfkit.internal.preferences

import android.content.Context
import android.content.SharedPreferences
import com.pspdfkit.internal.utilities.StrictModeUtils

internal class Preferences(context: Context, name: String) {

    // Opening the shared preferences may read from disk, so strict mode disk read violations are ignored here.
    val preferences: SharedPreferences = StrictModeUtils.ignoreDiskReadsStrictModeViolation {
        context.getSharedPreferences(name, Context.MODE_PRIVATE)
    }

    fun contains(key: String) = preferences.contains(key)

    /**
     * Changes made on the returned editor only persist once the caller calls apply or commit.
     */
    fun edit(): SharedPreferences.Editor = preferences.edit()

    val all: Map<String, *>
        get() = preferences.all

    /**
     * Each getter returns defaultValue when the key is absent.
     */
    fun getBoolean(key: String, defaultValue: Boolean): Boolean {
        return StrictModeUtils.ignoreDiskReadsStrictModeViolation {
            preferences.getBoolean(key, defaultValue)
        }
    }

    fun getInt(key: String, defaultValue: Int): Int {
        return StrictModeUtils.ignoreDiskReadsStrictModeViolation {
            preferences.getInt(key, defaultValue)
        }
    }

    fun getFloat(key: String, defaultValue: Float): Float {
        return StrictModeUtils.ignoreDiskReadsStrictModeViolation {
            preferences.getFloat(key, defaultValue)
        }
    }

    /**
     * A null default passes through, so a missing key yields null.
     */
    fun getString(key: String, defaultValue: String?): String? {
        return StrictModeUtils.ignoreDiskReadsStrictModeViolation {
            preferences.getString(key, defaultValue)
        }
    }
}
