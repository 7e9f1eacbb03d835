/*
 * Tests CompoundId, whose fields are named by an enum's constants in constructor order. field(ID)
 * reads a value by name, pageIndex gives the trailing integer or 0 when there is none, and
 * ordering and equality go by value.
 */
package com.calvano.digital.library.mobile.android.entity.model.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import org.junit.Test;

/** Browse the catalogue: cached list pages are keyed by scope, format and page number. */
public class CompoundIdTest {

    /**
     * Constant order matches the argument order passed to the CompoundId constructor.
     */
    enum ID { SCOPE, FORMAT, PAGE }

    private static CompoundId<ID> page(String scope, String format, int page) {
        return new CompoundId<>(scope, format, page);
    }

    @Test
    public void fieldsAreReadByNameAndTheLastIntegerIsThePage() {
        CompoundId<ID> id = page("scope-42", "eBook", 3);

        assertEquals("scope-42", id.field(ID.SCOPE));
        assertEquals("eBook", id.field(ID.FORMAT));
        assertEquals(Integer.valueOf(3), id.pageIndex());
        // without a trailing page number the id names the first page
        assertEquals(Integer.valueOf(0), new CompoundId<ID>("scope-42", "eBook").pageIndex());
    }

    @Test
    public void pagesSortByScopeThenFormatThenPageAndMatchByValue() {
        List<CompoundId<ID>> ids = new ArrayList<>(Arrays.asList(
                page("scope-42", "eBook", 10), page("scope-42", "eAudiobook", 2), page("scope-41", "eBook", 5), page("scope-42", "eBook", 2)));

        // Compares scope, then format, then page: "eAudiobook" sorts before "eBook", and page 2
        // before 10, so pages compare as numbers, not as text.
        Collections.sort(ids);

        assertEquals(Arrays.asList(page("scope-41", "eBook", 5), page("scope-42", "eAudiobook", 2),
                page("scope-42", "eBook", 2), page("scope-42", "eBook", 10)), ids);
        // A freshly built id equal in value is found, so equals and hashCode agree on content.
        assertTrue(new HashSet<>(ids).contains(page("scope-42", "eBook", 10)));
    }
}
