/*
 * Sorts one list of Methods with MethodTypeComparator in mode 0 and in mode 1 and checks which
 * type moves to the front. Because sortedWith is stable, every other entry keeps its original
 * order.
 */
package app.geofence2

import com.calvano.digital.library.mobile.android.util.retrofitcommunication.retrofitdata.Methods
import org.junit.Assert.assertEquals
import org.junit.Test

/** Location-restricted titles: a title's restriction methods are tried in a fixed order. */
class MethodTypeComparatorTest {

    private fun method(type: String?) = Methods().apply { this.type = type }

    /**
     * Two ip, two geoLocation, one wifi and one null type, so both orders cover repeated and
     * missing types.
     */
    private val methods = listOf(method("wifi"), method("geoLocation"), method(null), method("ip"), method("geoLocation"), method("ip"))

    @Test
    fun modeZeroPutsIpMethodsFirstAndKeepsTheRestInOrder() {
        val sorted = methods.sortedWith(MethodTypeComparator(0))
        // Indexes 3 and 5 are the ip entries; 0, 1, 2 and 4 follow in list order.
        assertEquals(listOf(methods[3], methods[5], methods[0], methods[1], methods[2], methods[4]), sorted)
    }

    @Test
    fun otherModesPutGeoLocationMethodsFirstAndKeepTheRestInOrder() {
        val sorted = methods.sortedWith(MethodTypeComparator(1))
        assertEquals(listOf(methods[1], methods[4], methods[0], methods[2], methods[3], methods[5]), sorted)
    }
}
