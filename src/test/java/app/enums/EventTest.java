package app.enums;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import org.junit.Test;

/** Borrow a title: the loan outcome reaches the screen once, even when it is observed again after a rotation. */
public class EventTest {

    @Test
    public void aLoanOutcomeIsHandedOutOnlyOnce() {
        Event event = new Event(LoanOutcomeType.NO_CREDITS);

        assertSame(LoanOutcomeType.NO_CREDITS, event.getContentIfNotHandled());
        assertNull(event.getContentIfNotHandled());
        assertSame(LoanOutcomeType.NO_CREDITS, event.content);
    }
}
