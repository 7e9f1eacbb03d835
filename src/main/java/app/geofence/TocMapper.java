/*
 * Maps reader table-of-contents data into UI structures. toTocElements turns each PDF outline
 * element into a TableOfContentsModel with a display page number, an optional image, and its
 * parent and sibling count found by scanning the same list. groupLinksByParent groups a flat,
 * depth-ordered link list under its top-level links.
 */
package app.geofence;

import sysavik.LoanPaths;
import navigation.model.PspdfkitAction;
import navigation.model.ReaderAction;
import navigation.model.TableOfContentsModel;
import com.calvano.digital.library.mobile.android.pdf.utils.MetaOutlineElement;
import com.calvano.digital.library.mobile.android.readium2.libs.shared.CalvanoImage;
import com.calvano.digital.library.mobile.android.readium2.libs.shared.CalvanoTocExtension;
import com.calvano.digital.library.mobile.android.readium2.libs.shared.Link;
import com.pspdfkit.annotations.actions.Action;
import com.pspdfkit.annotations.actions.GoToAction;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

public abstract class TocMapper {
    /**
     * Returns one model per element in input order; each element scans the whole list twice, so
     * cost grows with the square of its size.
     */
    public static final ArrayList toTocElements(String loanId, List<MetaOutlineElement> list) {

        ArrayList result = new ArrayList(CollectionsKt.collectionSizeOrDefault(list, 10));
        for (MetaOutlineElement metaOutlineElement : list) {
            String pageNumber;
            PspdfkitAction pspdfkitAction = null;
            CalvanoImage tocImage = null;
            MetaOutlineElement element = null;
            Action action = metaOutlineElement.getElement().getAction();
            GoToAction goToAction = action instanceof GoToAction ? (GoToAction) action : null;
            Number pageIndex = null;
            if (goToAction != null) {
                pageIndex = goToAction.getPageIndex();
            }
            // Outline page indexes start at 0, so index 4 becomes page "5"; without a go-to action
            // the page is an empty string.
            if ((pageNumber = pageIndex != null ?
                    String.valueOf(pageIndex.intValue() + 1) : null) == null) {
                pageNumber = "";
            }
            String page = pageNumber;
            int position = 0;
            action = metaOutlineElement.getElement().getAction();
            if (action != null) {
                pspdfkitAction = new PspdfkitAction(action);
            }
            // Any exception while resolving the image is swallowed and leaves tocImage null, so a
            // broken extension does not stop the mapping.
            try {
                CalvanoTocExtension bte = metaOutlineElement.getCalvanoTocExtension();
                CalvanoImage image;
                String imageSrc;
                if (bte != null && (image = bte.getImage()) != null &&
                        (imageSrc = image.getImageSrc()) != null) {
                    // The result is <shared directory of loanId>/tocimages/<imageSrc>.
                    String path = LoanPaths.sharedDirPath(loanId) +
                            File.separator + "tocimages" + File.separator+ imageSrc;
                    tocImage = new CalvanoImage(path, metaOutlineElement.getCalvanoTocExtension().getImage().getAltTitle());
                }
            } catch (Exception e) {}

            Iterator<MetaOutlineElement> iterator = list.iterator();
            while (iterator.hasNext()) {
                MetaOutlineElement next = iterator.next();
                // The first element whose id equals this element's parentId becomes the parent; if
                // none matches, parent stays null.
                if (Intrinsics.areEqual(next.getId(), metaOutlineElement.getParentId())) {
                    element = next;
                    break;
                }
            }
            MetaOutlineElement parent = element;
            // number of elements sharing the parent
            iterator = list.iterator();
            while (iterator.hasNext()) {
                MetaOutlineElement next = iterator.next();
                String pId = parent != null ? parent.getId() : null;
                // position counts every element, this one included, whose parentId equals the
                // parent's id; with no parent found it counts elements whose parentId is null.
                // Three children of one parent all get 3.
                if ((Intrinsics.areEqual(next.getParentId(), pId))
                        && ++position < 0){
                    CollectionsKt.throwCountOverflow();
                }
            }

            int position2 = position;
            int level = metaOutlineElement.getDepth();
            String title = metaOutlineElement.getElement().getTitle();
            Intrinsics.checkNotNull(title);
            CalvanoTocExtension extend = metaOutlineElement.getCalvanoTocExtension();
            String subTitle = extend != null ? extend.getSubHeadline() : null;
            // The action is passed on only when it is a ReaderAction; otherwise null.
            PspdfkitAction readerAction = pspdfkitAction instanceof ReaderAction ? pspdfkitAction : null;

            String id = metaOutlineElement.getId();
            String pId = metaOutlineElement.getParentId();
            result.add(new TableOfContentsModel(level, title, subTitle, id, pId, tocImage,
                    page, position2, readerAction, 128));
        }
        return result;
    }

    /**
     * Links at depth 0 become the current parent and each deeper link is appended under the most
     * recent one. Links before the first depth-0 link are dropped, and a depth-0 link with no
     * children gets no entry. Example: A(0), B(1), C(2), D(0), E(1) gives {A: [B, C], D: [E]}.
     */
    public static final LinkedHashMap groupLinksByParent(List<Link> list)  {
        LinkedHashMap map = new LinkedHashMap();
        Link lastParent;

        lastParent = null;
        for (Link descriptor : list) {
            if (descriptor.getDeep() == 0) {
                lastParent = descriptor;
            } else if (lastParent != null) {
                // plus returns a new list each time, so the stored list is replaced rather than
                // changed in place.
                map.put(lastParent, CollectionsKt.plus((List) (map.get(lastParent) != null ? map.get(lastParent) : CollectionsKt.emptyList()), CollectionsKt.mutableListOf(new Link[]{descriptor})));
            }
        }
        return map;
    }
}
