/*
 * Captures the generic type List<Link> so Gson can deserialize JSON arrays into links.
 */
package com.calvano.digital.library.mobile.android.new_package_structure.reader.pdfreflow

import com.calvano.digital.library.mobile.android.readium2.libs.shared.Link
import com.google.gson.reflect.TypeToken

class LinkListTypeToken : TypeToken<List<Link>>()
