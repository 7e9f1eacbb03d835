package app.context;

import java.io.File;
import java.io.FileFilter;

public final class OldFileFilter implements FileFilter {
    // Accepts files last modified more than 15 minutes ago.
    @Override // java.io.FileFilter
    public final boolean accept(File it) {
        // 900000 ms is 15 × 60 × 1000. A file stamped in the future has a negative age and is
        // rejected.
        return System.currentTimeMillis() - it.lastModified() > 900000;
    }
}
