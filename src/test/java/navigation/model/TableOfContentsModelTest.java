/*
 * Checks the table-of-contents row model. Copying a row with a new highlight keeps every other
 * field. isSameItem ignores the action, while equals does not. A mapping collector given a part
 * with no action and its single chapter emits one list holding only the part, which now carries
 * the chapter's action.
 */
package navigation.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.calvano.digital.library.mobile.android.readium2.libs.shared.CalvanoImage;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.flow.MappingCollector;
import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.flow.FlowCollector;

/** Reader tools: the table of contents marks the current chapter and tells the list which rows changed. */
public class TableOfContentsModelTest {

    /**
     * Works out to 2047 - 8 - 128 = 1911: the low eleven bits are set except the values 8 and 128.
     * copy() takes it as its last argument.
     */
    private static final int ALL_BUT_HIGHLIGHTED_AND_EXPANDED = 0x7FF & ~8 & ~128;

    private final ReaderAction openChapter = new ReaderAction() { };

    /**
     * Each call gives the same fixed fields (depth 1, not highlighted, expanded, three children),
     * so two rows built here differ only in page number and action.
     */
    private TableOfContentsModel chapter(String pageNumber, ReaderAction action) {
        return new TableOfContentsModel(1, "Chapter 2", "The storm", false, "ch2", "part1",
                new CalvanoImage("cover.png", null), true, pageNumber, 3, action);
    }

    @Test
    public void highlightingTheCurrentChapterKeepsEverythingElse() {
        TableOfContentsModel entry = chapter("12", openChapter);

        // Only the highlight changes, from false to true. Expansion is passed back unchanged, and
        // the assertions below check that the rest came from entry.
        TableOfContentsModel current = TableOfContentsModel.copy(entry, true, entry.expanded3, ALL_BUT_HIGHLIGHTED_AND_EXPANDED);

        assertTrue(current.isHighlighted());
        assertEquals(1, current.getDepth());
        assertEquals("Chapter 2", current.getHeading());
        assertEquals("The storm", current.getSubHeading());
        assertEquals("ch2", current.getId());
        assertEquals("part1", current.getParentId());
        assertEquals(entry.image, current.image);
        assertTrue(current.isExpanded());
        assertEquals("12", current.pageNumber);
        assertEquals(3, current.getChildren());
        assertSame(openChapter, current.action);
        // a highlight change is a different row state for the list
        assertFalse(current.isSameItem(entry));
    }

    @Test
    public void rowsDifferingOnlyInActionAreTheSameItemButRowsOnAnotherPageAreNot() {
        TableOfContentsModel entry = chapter("12", openChapter);
        TableOfContentsModel otherAction = chapter("12", new ReaderAction() { });
        TableOfContentsModel otherPage = chapter("13", openChapter);

        assertTrue(entry.isSameItem(otherAction));
        // Each anonymous ReaderAction is its own object, so equals, which does compare the action,
        // tells these rows apart.
        assertNotEquals(entry, otherAction);
        assertFalse(entry.isSameItem(otherPage));
    }

    @Test
    public void aLastPartWithoutATargetIsListedAndOpensItsOnlyChapter() throws Exception {
        TableOfContentsModel part = new TableOfContentsModel(0, "Part 2", null, false, "p2", null, null, false, "", 1, null);
        TableOfContentsModel chapter = new TableOfContentsModel(1, "Chapter 3", null, false, "ch3", "p2", null, false, "30", 0, openChapter);
        List<Object> shown = new ArrayList<>();
        // Records every value the collector passes on; a suspend lambda called from Java must
        // return Unit.INSTANCE.
        FlowCollector<Object> list = (value, continuation) -> {
            shown.add(value);
            return Unit.INSTANCE;
        };

        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, continuation) ->
                new MappingCollector<List<TableOfContentsModel>, Object>(list, 4).emit(Arrays.asList(part, chapter), continuation));

        // There is one emission, a list with only the part: the chapter row under it is not passed
        // on.
        assertEquals(Arrays.asList(Arrays.asList(part)), shown);
        // The part, built with a null action, now holds the chapter's action: the collector sets
        // it on the same object.
        assertSame(openChapter, part.action);
    }
}
