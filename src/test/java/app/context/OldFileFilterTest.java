/*
 * Checks that OldFileFilter, used with File.listFiles, accepts files last modified more than
 * fifteen minutes ago and rejects newer ones.
 */
package app.context;

import static org.junit.Assert.assertArrayEquals;

import java.io.File;
import java.io.IOException;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Start the app: screenshots left in the cache are cleared once they are more than fifteen minutes old. */
public class OldFileFilterTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Backdates the file by ageMillis; the boolean that setLastModified returns is not checked.
     */
    private File shot(String name, long ageMillis) throws IOException {
        File file = folder.newFile(name);
        file.setLastModified(System.currentTimeMillis() - ageMillis);
        return file;
    }

    @Test
    public void onlyScreenshotsOlderThanFifteenMinutesAreCleared() throws IOException {
        // One day is 86,400,000 ms.
        File old = shot("yesterday.png", 24 * 60 * 60 * 1000L);
        File stale = shot("sixteen-minutes.png", 16 * 60 * 1000L);
        shot("fourteen-minutes.png", 14 * 60 * 1000L);
        shot("just-now.png", 0);

        File[] cleared = folder.getRoot().listFiles(new OldFileFilter());
        // listFiles returns no fixed order; sorting by path puts sixteen-minutes.png before
        // yesterday.png.
        java.util.Arrays.sort(cleared);

        // The 14-minute and brand-new files must not be listed.
        assertArrayEquals(new File[] {stale, old}, cleared);
    }
}
