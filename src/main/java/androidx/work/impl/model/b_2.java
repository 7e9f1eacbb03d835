/*
 * Inserts one WorkTag for each tag in the set, each pairing that tag with the same work id; b only
 * delegates to a.
 */
package androidx.work.impl.model;

import kotlin.jvm.internal.Intrinsics;

import java.util.Set;

public abstract class b_2 {
    public static void a(WorkTagDao workTagDao, String id, Set tags) {
        Intrinsics.checkNotNullParameter(id, "id");
        Intrinsics.checkNotNullParameter(tags, "tags");
        // An empty set inserts nothing; a non-String element fails this cast with a
        // ClassCastException.
        for (String tag : (Set<String>) tags) {
            workTagDao.insert(new WorkTag(tag, id));
        }
    }

    public static void b(WorkTagDao workTagDao, String id, Set tags) {
        a(workTagDao, id, tags);
    }
}
