/*
 * Routes actions from rows in the navigation list to the ListNavigationView. Variant 0 handles
 * bookmark rows and any other variant handles table-of-contents rows. Action code 4 toggles a
 * row's id in the view's tocItems set, which both kinds of row share. Code 2 for bookmarks and
 * code 1 for contents call the view's callback and then close the drawer. Bookmark code 3 calls
 * the delete callback and leaves the drawer open. All other codes are ignored.
 */
package app.navigation3;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.drawerlayout.widget.DrawerLayout;

import app.catalog.CaseDispatcher;
import app.dispatch.BindContext;

import com.calvano.digital.library.mobile.android.new_package_structure.reader.bookmark.model.Bookmark;
import com.calvano.digital.library.mobile.android.readium2.views.ListNavigationView;
import kotlin.jvm.internal.Intrinsics;

import java.util.Set;

import kotlin.jvm.functions.Function1;

import navigation.model.BaseModel2;
import navigation.model.BookmarkModel;
import navigation.model.TableOfContentsModel;

public final class ListNavigationActionHandler implements BindContext {
    public final int variant;
    public final ListNavigationView listView;

    public ListNavigationActionHandler(ListNavigationView listNavigationView, int i) {
        this.variant = i;
        this.listView = listNavigationView;
    }

    @Override
    public final void onModelAction(int i, BaseModel2 baseModel2, ConstraintLayout constraintLayout) {
        switch (this.variant) {
            case 0:
                ListNavigationView listNavigationView = this.listView;
                // The cast throws ClassCastException if a contents model reaches this variant, so
                // each handler instance must serve only one kind of row.
                BookmarkModel bookmarkModel = (BookmarkModel) baseModel2;
                Intrinsics.checkNotNullParameter(bookmarkModel, "model");
                if (i == 4) {
                    // Toggle the item's expanded state: drop it if present, otherwise add it.
                    Set<String> setI2 = kotlin.collections.CollectionsKt.toMutableSet(listNavigationView.tocItems.getValue());
                    if (!kotlin.collections.CollectionsKt.removeAll(setI2, (Function1) new CaseDispatcher(bookmarkModel, 25))) {
                        String bookmarkId = bookmarkModel.id2;
                        // If the predicate removed nothing and id2 is null, the copy is stored
                        // back unchanged.
                        if (bookmarkId != null) {
                            setI2.add(bookmarkId);
                        }
                    }
                    listNavigationView.tocItems.setValue(setI2);
                } else {
                    Bookmark bookmark = bookmarkModel.bookmark;
                    // Both codes need the model to carry a Bookmark. With a null bookmark, codes 2
                    // and 3 do nothing.
                    if (i == 2 && bookmark != null) {
                        Function1 function1 = listNavigationView.bookmarkCallback;
                        if (function1 != null) {
                            function1.invoke(bookmark);
                        }
                        // The drawer closes after the callback has run, and only if the view has a
                        // drawer attached.
                        DrawerLayout drawerLayout = listNavigationView.drawerLayout;
                        if (drawerLayout != null) {
                            drawerLayout.closeDrawer(listNavigationView);
                        }
                    } else if (i == 3 && bookmark != null) {
                        Function1 function12 = listNavigationView.deleteBookmarkCallback;
                        if (function12 != null) {
                            function12.invoke(bookmark);
                        }
                    }
                }
                break;
            default:
                ListNavigationView listNavigationView2 = this.listView;
                TableOfContentsModel tableOfContentsModel = (TableOfContentsModel) baseModel2;
                Intrinsics.checkNotNullParameter(tableOfContentsModel, "model");
                // Code 1 navigates, code 4 toggles, and any other code does nothing.
                if (i != 1) {
                    if (i == 4) {
                        Set<String> setI22 = kotlin.collections.CollectionsKt.toMutableSet(listNavigationView2.tocItems.getValue());
                        if (!kotlin.collections.CollectionsKt.removeAll(setI22, (Function1) new CaseDispatcher(tableOfContentsModel, 26))) {
                            String tocId = tableOfContentsModel.id3;
                            if (tocId != null) {
                                setI22.add(tocId);
                            }
                        }
                        listNavigationView2.tocItems.setValue(setI22);
                    }
                } else {
                    Function1 function13 = listNavigationView2.tocCallback;
                    if (function13 != null) {
                        // The callback receives the model's action, not the model. If the callback
                        // is absent, only the drawer closes.
                        function13.invoke(tableOfContentsModel.action);
                    }
                    DrawerLayout drawerLayout2 = listNavigationView2.drawerLayout;
                    if (drawerLayout2 != null) {
                        drawerLayout2.closeDrawer(listNavigationView2);
                    }
                }
                break;
        }
    }
}
