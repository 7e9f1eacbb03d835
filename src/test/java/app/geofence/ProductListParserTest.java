/*
 * Feeds hand-built product JSON arrays through ProductListParser.parseProductShorts and checks how
 * each entry's restrictions value becomes the ProductShort_OLD restriction string and its
 * isRestricted result. product builds one entry with fixed fields plus an optional raw
 * restrictions value. parse joins the entries into a single JSON array and parses it with Gson.
 */
package app.geofence;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD;
import com.google.gson.JsonParser;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Location-restricted titles: the restrictions of the product list the server sends (ProductFetcher's
 * short details) become the product's restriction string, which isRestricted reads before a borrow.
 */
@RunWith(RobolectricTestRunner.class)
public class ProductListParserTest {

    /**
     * restrictions is pasted in as raw JSON, so a caller can pass an array, a bare quoted string,
     * or null to leave the field out altogether.
     */
    private static String product(String id, String restrictions) {
        return "{\"productId\":\"" + id + "\",\"externalId\":\"x" + id + "\",\"masterId\":\"m" + id + "\","
                + "\"title\":\"Title " + id + "\",\"releaseDate\":1600000000,\"selleVex\":\"eBooks\","
                + "\"format\":\"EPUB\",\"fiction\":true,\"ageCategory\":\"ADULT\""
                + (restrictions == null ? "" : ",\"restrictions\":" + restrictions) + "}";
    }

    private static List<ProductShort_OLD> parse(String... products) {
        // Joining with commas inside brackets makes one JSON array whose entries keep the order
        // they were passed in.
        return ProductListParser.parseProductShorts(JsonParser.parseString("[" + String.join(",", products) + "]"));
    }

    @Test
    public void restrictionsOfEachTitleAreKeptInOrder() {
        // P1 carries two restrictions and P2 has no restrictions field, so one list holds a
        // restricted and an unrestricted title.
        List<ProductShort_OLD> products = parse(product("P1", "[\"LOCATION\",\"IP\"]"), product("P2", null));

        assertEquals("P1", products.get(0).getId());
        // The array elements are joined with a vertical bar in array order.
        assertEquals("LOCATION|IP", products.get(0).getRestrictions());
        assertTrue(products.get(0).isRestricted());
        assertNull(products.get(1).getRestrictions());
        assertFalse(products.get(1).isRestricted());
    }

    @Test
    public void unreadableRestrictionsBlockTheTitleAndTheListStillParses() {
        // P1's restrictions is a bare string instead of an array, and P2's is an empty array.
        List<ProductShort_OLD> products = parse(product("P1", "\"LOCATION\""), product("P2", "[]"));

        // A restrictions value that is not an array turns into PERMANENT_BLOCK, and P2 after it
        // still parses.
        assertEquals("PERMANENT_BLOCK", products.get(0).getRestrictions());
        assertTrue(products.get(0).isRestricted());
        // An empty list means no restriction.
        assertFalse(products.get(1).isRestricted());
    }
}
