/*
 * Serializable key/value pair for a single dynamic configuration entry, both parts nullable.
 */
package com.calvano.digital.library.mobile.android.util.retrofitcommunication.retrofitdata

import java.io.Serializable

data class DynamicConfigurationRetrofit(val key: String? = null, val value: String? = null) : Serializable
