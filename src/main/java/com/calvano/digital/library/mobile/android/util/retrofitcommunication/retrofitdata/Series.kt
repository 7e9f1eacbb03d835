/*
 * Holds a series name and a nullable number within that series.
 */
package com.calvano.digital.library.mobile.android.util.retrofitcommunication.retrofitdata

data class Series (var name : String, var number: Int?)
