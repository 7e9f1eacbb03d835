/*
 * Helpers over library data: flattening a tree of reader links into one labelled list, finding a
 * site id by a trimmed name, counting formats in a map, and small list checks that tolerate null.
 * Only the link flattening calls itself; the other helpers stand alone.
 */
package app.geofence;

import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD;
import com.calvano.digital.library.mobile.android.readium2.libs.shared.Link;
import com.calvano.digital.library.mobile.android.the_kraken.data.library.LibraryList;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public abstract class LibraryUtils {
    /**
     * Walks the links depth first, adding each link before its children. Bit 1 of defaults creates
     * the result list, bit 2 resets depth to 0 and bit 4 clears parentId. The list exists only
     * when bit 1 is set, so callers must set it. Each recursive call passes 1, so every subtree
     * builds its own list, which is then appended here.
     */
    public static List flattenLinks(List links, int depth, String parentId, int defaults) {
        List result = null;
        if ((defaults & 1) != 0) {
            result = new ArrayList<>();
        }
        if ((defaults & 2) != 0) {
            depth = 0;
        }
        if ((defaults & 4) != 0) {
            parentId = null;
        }
        Intrinsics.checkNotNullParameter(links, "<this>");
        Intrinsics.checkNotNullParameter(result, "inputLinks");
        int index = 0;
        for (Object item : links) {
            int nextIndex = index + 1;
            // Index turns negative only after counting past Integer.MAX_VALUE siblings, and then
            // the Kotlin helper throws.
            if (index < 0) {
                CollectionsKt.throwIndexOverflow();

                throw null;
            }
            Link link = (Link) item;
            // For example, the second child of the first top-level link gets id "1-1" with parent
            // "0-0". Ids repeat across branches: "1-0" appears under every top-level link that has
            // children.
            String id = depth + "-" + index;

            // The setters change the Link objects in place, so the input tree itself carries the
            // labels after the call.
            link.setDeep(depth);
            link.setId(id);
            link.setParentId(parentId);
            result.add(link);
            result.addAll(flattenLinks(link.getChildren(), depth + 1, id, 1));

            index = nextIndex;
        }

        return result;
    }

    /**
     * Returns the id of the first site whose name, or one of its library names, equals siteName.
     * Both ends of siteName are first trimmed while Intrinsics.compare(c, 32) <= 0. Returns null if nothing
     * matches.
     */
    public static final String findSiteId(String siteName, List list) {
        boolean compareResult;
        Intrinsics.checkNotNullParameter(siteName, "siteName");
        Iterator iterator = list.iterator();
        LibraryList.Site site;
        while (true) {
            if (!iterator.hasNext()) {
                return null;
            }
            site = (LibraryList.Site) iterator.next();
            String candidateName = site.getSiteName();
            // For example, "  Main " trims to "Main". An empty or all-blank name leaves start past
            // end, so it is compared as "".
            int end = siteName.length() - 1;
            int start = 0;
            boolean found = false;
            while (start <= end) {
                boolean skip = Intrinsics.compare(siteName.charAt(!found ? start : end), 32) <= 0;
                if (!found) {
                    if (skip) {
                        start++;
                        continue;
                    } else {
                        found = true;
                    }
                } else if (skip) {
                    end--;
                } else {
                    break;
                }
            }
            if (Intrinsics.areEqual(candidateName, siteName.subSequence(start, end + 1).toString())) {
                break;
            }
            // The site name did not match, so each library name of the site is checked next. A
            // null library list moves straight on to the next site.
            compareResult = false;
            Iterable siteLibraries = site.getSiteLibraries();
            if (siteLibraries != null) {
                Iterator iterator2 = siteLibraries.iterator();
                while (iterator2.hasNext()) {
                    LibraryList.Library library = (LibraryList.Library) iterator2.next();
                    String libraryName = library.getLibraryName();
                    int end2 = siteName.length() - 1;
                    int start2 = 0;
                    boolean found2 = false;
                    while (start2 <= end2) {
                        boolean skip2 = Intrinsics.compare(siteName.charAt(!found2 ? start2 : end2), 32) <= 0;
                        if (!found2) {
                            if (skip2) {
                                start2++;
                                continue;
                            } else {
                                found2 = true;
                                continue;
                            }
                        } else if (!skip2) {
                            break;
                        } else {
                            end2--;
                        }
                    }
                    if (Intrinsics.areEqual(libraryName, siteName.subSequence(start2, end2 + 1).toString())) {
                        compareResult = true;
                        break;
                    }
                }
            }
            if (compareResult) {
                break;
            }
        }
        // Only a break reaches this line, so site holds the match.
        return site.getSiteId();
    }

    public static final void incrementCount(HashMap map, ProductShort_OLD.SelleVex format) {
        Integer count = (Integer) map.get(format);
        // A format not yet in the map counts from 0, so its first call stores 1.
        int i = count != null ? count : 0;
        map.put(format, i + 1);
    }

    public static final boolean isNotEmpty(Collection collection) {
        // A null collection counts as empty.
        return !(collection == null || collection.isEmpty());
    }

    public static final <T> List<T> takeFirst(int count, List<T> list) {
        // A longer list yields a subList view backed by the source list; a list that is not longer
        // is returned as is. A negative count throws from subList.
        return list.size() > count ? list.subList(0, count) : list;
    }
}
