/*
 * Room type converters that store a list of Restrictions as one JSON string column and rebuild it
 * with Gson, using a TypeToken so the generic element type survives erasure.
 */
package com.calvano.digital.library.mobile.android.util.retrofitcommunication.retrofitdata

import androidx.room.TypeConverter

import com.google.gson.Gson
import com.google.gson.JsonIOException
import com.google.gson.reflect.TypeToken

import java.io.IOException
import java.io.StringWriter

class RestrictionConverter {

	@TypeConverter
	fun toRestriction(restrictionString: String): List<Restrictions> {
		val type = object : TypeToken<List<Restrictions>>() {}.type
		val list = Gson().fromJson<List<Restrictions>>(restrictionString, type)
		// A JSON null makes Gson return null, which is turned into an empty list.
		return list ?: emptyList()
	}

	@TypeConverter
	fun toRestrictionsJson(restrictions: List<Restrictions>?): String {
		val type = object : TypeToken<List<Restrictions>>() {}.type
		val gson = Gson()
		val stringWriter = StringWriter()
		try {
			// A null list is written as an empty JSON array, and writer IO errors are rethrown as
			// Gson's unchecked JsonIOException.
			gson.toJson(restrictions ?: emptyList<Restrictions>(), type, gson.newJsonWriter(stringWriter))
		} catch (e: IOException) {
			throw JsonIOException(e)
		}
		return stringWriter.toString()
	}
}
