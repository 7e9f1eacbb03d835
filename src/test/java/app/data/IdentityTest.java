package app.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Several accounts: each identity names its own database and settings files. */
public class IdentityTest {

    @Test
    public void keysSeparateUsersGuestsAndTheAnonymousUser() {
        assertEquals("1042-u77", new NormalIdentity(77, "1042", "jo.reader").key());
        // before the user id is known the user name stands in for it
        assertEquals("1042-ujo.reader", new NormalIdentity(0, "1042", "jo.reader").key());
        assertEquals("1042-guest", new GuestIdentity("1042").key());
        assertEquals("guest", AnonymousIdentity.INSTANCE.key());
    }

    @Test
    public void theSanitizedKeyIsAFileSafeDigestOfTheKey() {
        NormalIdentity jo = new NormalIdentity(0, "1042", "jo/../reader@example.org");

        String safe = jo.sanitizedKey();

        assertTrue(safe, safe.matches("[0-9a-f]{32}"));
        assertEquals(safe, new NormalIdentity(0, "1042", "jo/../reader@example.org").sanitizedKey());
        assertNotEquals(safe, new NormalIdentity(0, "1043", "jo/../reader@example.org").sanitizedKey());
    }
}
