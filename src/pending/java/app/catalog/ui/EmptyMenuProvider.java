package app.catalog.ui;

import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import androidx.core.view.MenuProvider;
import androidx.core.view.f_2;

import com.typesafe.config.impl.f1_2;

/**
 * Menu provider that contributes no items. Selections return false, so other handlers still see
 * them.
 */
public final class EmptyMenuProvider implements MenuProvider {
    @Override // androidx.core.view.MenuProvider
    public final void onCreateMenu(Menu menu, MenuInflater menuInflater) {
        f1_2.p(menu, "menu");
        f1_2.p(menuInflater, "menuInflater");
    }

    @Override // androidx.core.view.MenuProvider
    public final void onMenuClosed(Menu menu) {
        f_2.a(this, menu);
    }

    @Override // androidx.core.view.MenuProvider
    public final boolean onMenuItemSelected(MenuItem menuItem) {
        f1_2.p(menuItem, "menuItem");
        return false;
    }

    @Override // androidx.core.view.MenuProvider
    public final void onPrepareMenu(Menu menu) {
        f1_2.p(menu, "menu");
        f_2.b(this, menu);
        // Clearing runs after the default hook and removes every item in the shared menu,
        // including ones added by other providers.
        menu.clear();
    }
}
