package app.sellevex

import com.calvano.digital.library.mobile.android.entity.model.LoanInfo
import kotlin.reflect.g0_2
import org.joda.time.Instant
import org.joda.time.format.DateTimeFormat

/**
 * True when online and the loan ended more than 7 days ago (offline, an expired loan still opens).
 */
val LoanInfo.isLongExpired: Boolean
    get() = g0_2.B(this)

/**
 * The date in the device's medium date style, e.g. "12 Mar 2024".
 */
fun Instant.format(): String = DateTimeFormat.mediumDate().print(this)
