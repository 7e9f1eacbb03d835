/*
 * Click handler that opens a "more from" product list from the values captured at construction. On
 * each click it builds a new ProductListFragment whose configuration is a
 * MoreFromProductConfiguration of kind MoreFromAudioplayer. That fragment replaces whatever sits
 * in the given container of the activity and is pushed onto the back stack, so Back returns to the
 * previous screen.
 */
package app.listeners;

import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.productlist.MoreFromKind;
import app.productlist.MoreFromProductConfiguration;

import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD;
import com.calvano.digital.library.mobile.android.guinew.productlist.ProductListFragment;
import com.calvano.digital.library.mobile.android.util.retrofitcommunication.retrofitdata.RetrofitMoreFromPage;

public final class MoreFromClickListener implements View.OnClickListener {
    public final int $containerId;
    public final FragmentActivity $context;
    public final String $fragmentTitle;
    public final ProductShort_OLD.SelleVex $selleVex;
    public final RetrofitMoreFromPage.MoreFromType $moreFromType;
    public final String $parentId;
    public final String $sourceId;

    public MoreFromClickListener(int containerId, FragmentActivity context, ProductShort_OLD.SelleVex selleVex, RetrofitMoreFromPage.MoreFromType moreFromType, String parentId, String sourceId, String fragmentTitle) {
        this.$parentId = parentId;
        this.$sourceId = sourceId;
        this.$selleVex = selleVex;
        this.$fragmentTitle = fragmentTitle;
        this.$moreFromType = moreFromType;
        this.$context = context;
        this.$containerId = containerId;
    }

    @Override
    public final void onClick(View view) {
        String parentId = this.$parentId;
        String sourceId = this.$sourceId;
        ProductShort_OLD.SelleVex selleVex = this.$selleVex;
        String fragmentTitle = this.$fragmentTitle;
        RetrofitMoreFromPage.MoreFromType moreFromType = this.$moreFromType;
        FragmentActivity context = this.$context;
        int containerId = this.$containerId;
        ProductListFragment productListFragment = new ProductListFragment();
        // The configuration takes parentId, sourceId, title, selleVex and type in an order
        // different from this class's constructor, so argument positions have to be matched by
        // name when either changes.
        productListFragment.configuration = new MoreFromProductConfiguration(MoreFromKind.MoreFromAudioplayer, parentId, sourceId, fragmentTitle, selleVex, moreFromType);
        FragmentManager supportFragmentManager = context.getSupportFragmentManager();
        FragmentTransaction transaction = supportFragmentManager.beginTransaction();
        transaction.replace(containerId, productListFragment);
        transaction.addToBackStack("productList");
        // Committing while allowing state loss avoids the IllegalStateException a normal commit
        // throws after the activity has saved its state, at the cost that this change may be lost
        // if that state is restored.
        transaction.commitAllowingStateLoss();
    }
}
