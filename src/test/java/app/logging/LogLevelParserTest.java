/*
 * Checks LogLevelParser.parse on level names in any letter case and on digits, and that any other
 * string, the empty one included, gives LogSwitch.OFF.
 */
package app.logging;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Analytics and crash reporting: the remote log level switch is read from a loose string. */
public class LogLevelParserTest {

    @Test
    public void namesAndDigitsMapToTheirSwitchIgnoringCase() {
        assertEquals(LogSwitch.DEBUG, LogLevelParser.parse("debug"));
        assertEquals(LogSwitch.DEBUG, LogLevelParser.parse("2"));
        assertEquals(LogSwitch.ON, LogLevelParser.parse("On"));
        assertEquals(LogSwitch.ON, LogLevelParser.parse("1"));
        assertEquals(LogSwitch.OFF, LogLevelParser.parse("0"));
    }

    @Test
    public void anythingUnrecognisedTurnsLoggingOff() {
        assertEquals(LogSwitch.OFF, LogLevelParser.parse("verbose"));
        assertEquals(LogSwitch.OFF, LogLevelParser.parse(""));
        // A digit past 2 names no level and falls back to OFF, just like an unknown name.
        assertEquals(LogSwitch.OFF, LogLevelParser.parse("3"));
    }
}
