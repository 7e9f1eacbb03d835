/*
 * Holds one page of related results as a total hit count and a list of id strings, with enums that
 * map constants to their lowercase wire names.
 */
package com.calvano.digital.library.mobile.android.util.retrofitcommunication.retrofitdata

data class RetrofitMoreFromPage(var totalHits: Int = 0, var hits: List<String> = mutableListOf()) {
    enum class MoreFromType(val realName: String) {
        TypeAuthor("author"),
        TypeSeries("series"),
        TypeIssues("issues"),
        TypeGenre("genre");

        companion object {
            /**
             * Each fromName looks for an exact realName match and throws NoSuchElementException
             * when none is found, so unknown or differently cased names fail.
             */
            fun fromName(name: String) = entries.first { it.realName == name }
        }
    }

    enum class ResultFormat(val realName: String) {
        FORMAT_FULL("full"),
        FORMAT_ID("id");

        companion object {
            fun fromName(name: String) = entries.first { it.realName == name }
        }
    }

    enum class ParentType(val realName: String) {
        MOREFROM_PRODUCT("product"),
        MOREFROM_PERFORMER("performer");

        companion object {
            fun fromName(name: String) = ParentType.entries.first { it.realName == name }
        }
    }
}
