package app.epub3

import com.google.android.gms.measurement.internal.k5_2
import com.mikepenz.aboutlibraries.Libs
import io.sentry.SentryLevel
import io.sentry.c_2
import io.sentry.util.f_2
import org.json.JSONObject
import java.net.URLEncoder
import java.util.TreeSet

/*
 * Two members that the shrinker merged into AndroidLogger from libraries, moved here out of the build:
 * AboutLibraries' JSON loader (it needs AboutLibraries 10, while the settings screen uses 8.x) and
 * Sentry's baggage-header builder (it reads Sentry's package-private fields). Nothing in the app calls them.
 */
class AndroidLoggerLibraryParts(@JvmField var text: String?) {

   /**
    * Parses the library data held in [text] and returns a [Libs] instance.
    */
   fun loadLicenses(): Libs {
      // A null text fails fast with setup guidance; an empty string still reaches the parser and
      // fails there.
      val json = checkNotNull(text) {
         "Please provide the required library data via the available APIs.\n" +
            "Depending on the platform this can be done for example via `LibsBuilder().withJson()`.\n" +
            "For Android there exists an `LibsBuilder.withContext()`, automatically loading the `aboutlibraries.json` file from the `raw` resources folder.\n" +
            "When using compose or other parent modules, please check their corresponding APIs."
      }

      // Any parse failure gives empty libraries and licenses instead of throwing, so a Libs is
      // always returned.
      val (libraries, licenses) = try {
         val data = JSONObject(json)
         val licenses = k5_2.L(data.getJSONObject("licenses"))
         val libraries = k5_2.K(
            data.getJSONArray("libraries"),
            com.mikepenz.aboutlibraries.util.b_2(licenses.associateBy { it.f }, 1)
         )

         Pair(libraries, licenses)
      } catch (t: Throwable) {
         io.sentry.android.core.d_2.c("AboutLibraries", "Failed to parse the meta data *.json file: $t")
         Pair(emptyList(), emptyList())
      }

      return Libs(
         libraries.sortedWith(android.support.wearable.watchface.decompositionface.b_2(26)),
         licenses.toSet()
      )
   }

   companion object {

      /**
       * Builds the baggage header from the entries of [baggage], appended to the given
       * third-party headers. Returns null if the result is empty.
       */
      @JvmStatic
      fun fromBaggage(baggage: c_2, outgoingHeaders: List<String>?): AndroidLogger? {
         val logger = baggage.d
         val thirdParty = if (outgoingHeaders != null) {
            c_2.b(f_2.b(outgoingHeaders), logger)
         } else {
            c_2.b(null, logger)
         }

         val builder = StringBuilder()
         val thirdPartyHeader = thirdParty.b
         var separator: String
         var memberCount: Int
         // Third-party members are written first and count against the member limit.
         if (thirdPartyHeader != null && !thirdPartyHeader.isEmpty()) {
            builder.append(thirdPartyHeader)
            // Each comma separates one more list member.
            memberCount = thirdPartyHeader.count { it == ',' } + 1
            separator = ","
         } else {
            separator = ""
            memberCount = 0
         }

         val keyValues = baggage.a
         // Keys are written in sorted order.
         for (key in TreeSet(keyValues.keys)) {
            // A null value is skipped without using up a separator or a member slot.
            val value = keyValues[key] ?: continue

            val maxCount = c_2.f
            // Keys over the limit are logged and skipped; the loop keeps going.
            if (memberCount >= maxCount) {
               baggage.d.log(
                  SentryLevel.ERROR,
                  "Not adding baggage value %s as the total number of list members would exceed the maximum of %s.",
                  key, maxCount
               )
               continue
            }

            try {
               // URLEncoder writes spaces as '+', so they are swapped for %20: "a b" becomes
               // "a%20b".
               val keyValuePair = separator +
                  URLEncoder.encode(key, "UTF-8").replace("+", "%20") + "=" +
                  URLEncoder.encode(value, "UTF-8").replace("+", "%20")
               val maxLength = c_2.e
               // The length includes the separator; a pair that does not fit is skipped, but
               // shorter later pairs may still fit.
               if (builder.length + keyValuePair.length > maxLength) {
                  baggage.d.log(
                     SentryLevel.ERROR,
                     "Not adding baggage value %s as the total header value length would exceed the maximum of %s.",
                     key, maxLength
                  )
                  continue
               }
               // Count and separator change only after a pair has actually been appended.
               memberCount++
               builder.append(keyValuePair)
               separator = ","
            } catch (t: Throwable) {
               // An encoding failure is logged and only that key is skipped.
               baggage.d.log(
                  SentryLevel.ERROR, t,
                  "Unable to encode baggage key value pair (key=%s,value=%s).",
                  key, value
               )
            }
         }

         val header = builder.toString()
         // Null is returned instead of an empty header.
         if (header.isEmpty()) {
            return null
         }
         // Kind 3 falls back to the default toString, so read the header from text.
         return AndroidLogger(header, 3)
      }

   }
}

