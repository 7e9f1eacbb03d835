/*
 * Opens a product list for one browse node when its view is clicked, using the loader held by the
 * BannerRequest the listener was built with. The action code picks a switch branch, but every
 * branch, the default included, makes the same openProductList call with the node's id and
 * localized name.
 */
package app.banner;

import android.view.View;

import com.calvano.digital.library.mobile.android.entity.model.BrowseItemNode;
import kotlin.jvm.internal.Intrinsics;

public final class BrowseNodeClickListener implements View.OnClickListener {
    /**
     * Set at construction. Any int is accepted, because values other than 0, 1 and 2 take the
     * default branch, which does the same work.
     */
    public final /* synthetic */ int action;
    public final /* synthetic */ BrowseItemNode node;
    public final /* synthetic */ BannerRequest presenter;

    public /* synthetic */ BrowseNodeClickListener(BannerRequest presenter, BrowseItemNode node, int action) {
        this.action = action;
        this.presenter = presenter;
        this.node = node;
    }

    @Override
    public final void onClick(View view) {
        // The node's localized name is read when the click happens, not at construction, so the
        // list title reflects the node's state at that moment.
        int action = this.action;
        BrowseItemNode node = this.node;
        BannerRequest presenter = this.presenter;
        switch (action) {
            case 0: {
                Intrinsics.checkNotNullParameter(presenter, "this$0");
                int id = node.id;
                String localizedName = node.getLocalizedName();
                // A null localized name throws NullPointerException here, before any navigation
                // starts.
                Intrinsics.checkNotNullExpressionValue(localizedName, "getLocalizedName(...)");
                presenter.loader.openProductList(id, localizedName);
                break;
            }
            case 1: {
                Intrinsics.checkNotNullParameter(presenter, "this$0");
                int id = node.id;
                String localizedName = node.getLocalizedName();
                Intrinsics.checkNotNullExpressionValue(localizedName, "getLocalizedName(...)");
                presenter.loader.openProductList(id, localizedName);
                break;
            }
            case 2: {
                Intrinsics.checkNotNullParameter(presenter, "this$0");
                int id = node.id;
                String localizedName = node.getLocalizedName();
                Intrinsics.checkNotNullExpressionValue(localizedName, "getLocalizedName(...)");
                presenter.loader.openProductList(id, localizedName);
                break;
            }
            default: {
                Intrinsics.checkNotNullParameter(presenter, "this$0");
                int id = node.id;
                String localizedName = node.getLocalizedName();
                Intrinsics.checkNotNullExpressionValue(localizedName, "getLocalizedName(...)");
                presenter.loader.openProductList(id, localizedName);
                break;
            }
        }
    }
}
