/*
 * Dispatches a view click to one of several unrelated actions, chosen by the caseId fixed at
 * construction. target and payload are plain Objects that each case casts to the types it expects,
 * so whoever builds the listener must pair the caseId with matching objects, or the click throws
 * ClassCastException. The actions open product lists, title and performer pages, browser and store
 * links, and mail. Others launch menu or context-menu work, wire up PDF search results, or
 * navigate a table of contents. A caseId with no matching case does nothing.
 */
package app.banner;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlin.coroutines.EmptyCoroutineContext;

import kotlin.text.StringsKt;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Patterns;
import android.view.MenuItem;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.PopupWindow;

import androidx.appcompat.widget.SearchView;
import androidx.cardview.widget.CardView;
import androidx.core.os.BundleKt;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.LifecycleOwnerKt;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.calvano.digital.library.mobile.android.catalog2.details.ProductListActivity;
import com.calvano.digital.library.mobile.android.catalog2.details.performer.PerformerDetailsActivity;
import com.calvano.digital.library.mobile.android.catalog2.details.title.TitleDetailsActivity;
import com.calvano.digital.library.mobile.android.catalog2.myloans.MyLoansFragment;
import com.calvano.digital.library.mobile.android.catalog2.myloans.MyMagazinesFragment;
import com.calvano.digital.library.mobile.android.entity.model.BrowseItemNode;
import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD;
import com.calvano.digital.library.mobile.android.gui.ProductListItemView;
import com.calvano.digital.library.mobile.android.gui.multilinearlist.items.singleline.wishlistitem.WishlistItemViewHolder;
import com.calvano.digital.library.mobile.android.gui.titledetails.PreviewMediaPlayer;
import com.calvano.digital.library.mobile.android.pdf.PDFReaderActivity;
import com.calvano.digital.library.mobile.android.readium2.libs.shared.Link;
import com.calvano.digital.library.mobile.android.startup.fragments.LockedOutFragment;
import com.bravato.BorrowBoxLibrary.R;
import com.bravato.BorrowBoxLibrary.databinding.ActivityPdfReaderBinding;
import com.google.android.material.snackbar.Snackbar;
/* PDF SDK internals, see the note at case 18
import com.pspdfkit.internal.annotations.note.adapter.viewholder.ContentCardItemViewHolder;
import com.pspdfkit.internal.annotations.note.mvp.NoteEditorContract;
import com.pspdfkit.internal.annotations.note.mvp.item.NoteEditorContentCard;
import com.pspdfkit.internal.annotations.note.ui.NoteEditorStyleBoxDetailsView;
import com.pspdfkit.internal.annotations.note.ui.NoteReplyStatusDialogView;
import com.pspdfkit.internal.document.processor.DocumentComparisonDialogImpl;
import com.pspdfkit.internal.ui.contentediting.ContentEditingFabsCoordinator;
import com.pspdfkit.internal.ui.dialog.signatures.SignatureInfoDialogLayout;
import com.pspdfkit.internal.ui.dialog.stamps.StampGridLayout;
import com.pspdfkit.internal.ui.inspector.CustomColorPickerView;
import com.pspdfkit.internal.ui.popup.PopupToolbarView;
import com.pspdfkit.internal.views.outline.AnnotationListView;
import com.pspdfkit.preferences.PSPDFKitPreferences;
import com.pspdfkit.ui.toolbar.popup.PopupToolbarMenuItem;
*/
import kotlin.jvm.internal.Intrinsics;

import app.analytics.NetworkUtils;
import app.borrow.coroutines.ViewLabelConsumer;
import app.catalog2.PerformerDetailsData;
import app.catalog2.PreviewButtonState;
import app.context.AppContext;
import app.context.CommonUtils;
import app.dialog.ArticleListAdapter;
import app.dialog.ArticleViewHolder;
import app.enums.Event;
import app.enums.PerformerViewModel;
import app.geofence.AppContextUtils;
import app.geofence.ViewHelpers;
import app.log.AppLog;
import app.login2.CustomLoginText;
import app.catalog.ui.MagazineUnsubscribeDialog;
import app.pdf.coroutines.SearchResultClickListener;
import app.player.PlayerState;
import app.productlist.MyLoansHistoryConfiguration;
import app.navigation3.ItemCallbacks;
import app.reader.toc.BindingViewHolder;
import app.reader.toc.SearchResultAdapter;
import app.reader.toc.TocAdapter;
import app.reflow.ReflowRepository;
import app.startup2.ConnectivityChecker;
import app.store2.StoreSource;
import app.banner.ItemClickForward;
import app.wishlist7.WishlistItemData;
import navigation.model.TableOfContentsModel;

import java.net.URL;
import java.util.Iterator;

import kotlin.Pair;
import kotlin.jvm.functions.Function1;

public final class MultiActionClickListener implements View.OnClickListener {
    /**
     * Selects the switch case. The constructor takes it last, after target and payload.
     */
    public final /* synthetic */ int caseId;
    /**
     * In most cases this is the object the action runs on, such as an activity, fragment, adapter
     * or view holder. In cases 7 and 14 it holds the data instead, and in case 9 it is the
     * callback.
     */
    public final /* synthetic */ Object target;
    /**
     * The case's data, such as a node, product, format, menu item, search view, store source or
     * fragment. Case 8 allows it to be null and checks for that.
     */
    public final /* synthetic */ Object payload;

    public /* synthetic */ MultiActionClickListener(Object target, Object payload, int caseId) {
        this.caseId = caseId;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public final void onClick(View view) {
        int caseId = this.caseId;
        Object payload = this.payload;
        Object target = this.target;
        // The Kotlin checkNotNullParameter calls in each case throw NullPointerException when a
        // captured object is null. A listener built with null where an object is required
        // therefore fails on the click, not at construction.
        switch (caseId) {
            case 0: {
                BannerLoader bannerLoader = (BannerLoader) target;
                BrowseItemNode browseItemNode = (BrowseItemNode) payload;
                Intrinsics.checkNotNullParameter(bannerLoader, "$this_secondLevelLoop");
                // Same work as the browse node listener: opens the product list for the node's id,
                // titled with its localized name. A null name throws before navigation.
                int id = browseItemNode.id;
                String localizedName = browseItemNode.getLocalizedName();
                Intrinsics.checkNotNullExpressionValue(localizedName, "getLocalizedName(...)");
                bannerLoader.openProductList(id, localizedName);
                break;
            }
            case 1: {
                PerformerViewModel performerViewModel = (PerformerViewModel) target;
                ProductShort_OLD productShort_OLD = (ProductShort_OLD) payload;
                Intrinsics.checkNotNullParameter(performerViewModel, "this$0");
                Intrinsics.checkNotNullParameter(productShort_OLD, "$product");
                // The detail LiveData holds another MutableLiveData, and a new Event carrying the
                // product id is set on that inner one for its observers. If the outer value is
                // null, setValue throws NullPointerException.
                MutableLiveData mutableLiveData = (MutableLiveData) performerViewModel.getDetailLiveData().getValue();
                String id = productShort_OLD.id;
                mutableLiveData.setValue(new Event(id));
                break;
            }
            case 2: {
                PerformerDetailsActivity performerDetailsActivity = (PerformerDetailsActivity) target;
                PerformerDetailsData performerDetailsData = (PerformerDetailsData) payload;
                Intrinsics.checkNotNullParameter(performerDetailsActivity, "this$0");
                Intrinsics.checkNotNullParameter(performerDetailsData, "$performerData");
                // Opens the performer's websiteUri in a browser, using the activity as the
                // context.
                AppContextUtils.openInBrowser(performerDetailsActivity, performerDetailsData.websiteUri);
                break;
            }
            case 3: {
                TitleDetailsActivity titleDetailsActivity = (TitleDetailsActivity) target;
                PreviewButtonState previewButtonState = (PreviewButtonState) payload;
                Intrinsics.checkNotNullParameter(titleDetailsActivity, "this$0");
                Intrinsics.checkNotNullParameter(previewButtonState, "$previewInformation");
                URL url = previewButtonState.previewUrl;
                // A null previewUrl means there is no preview to play, so the click does nothing.
                if (url != null) {
                    FragmentManager supportFragmentManager = titleDetailsActivity.getSupportFragmentManager();
                    String playerTag = titleDetailsActivity.previewPlayerTag;
                    // The player fragment is looked up by tag, so clicks after the first reach the
                    // same player instead of adding a second one.
                    Fragment findFragmentByTag = supportFragmentManager.findFragmentByTag(playerTag);
                    if (findFragmentByTag != null) {
                        PreviewMediaPlayer previewMediaPlayer = (PreviewMediaPlayer) findFragmentByTag;
                        // Only a stopped player needs the network to start. If the state is
                        // STOPPED and the device is offline, the offline message is shown and
                        // previewClicked is skipped. In any other state, previewClicked runs at
                        // once, even offline.
                        if (previewMediaPlayer.playerState == PlayerState.STOPPED) {
                            boolean connectionVerified = NetworkUtils.connectionVerified;
                            if (!ConnectivityChecker.isOnline()) {
                                titleDetailsActivity.showOfflineMessage();
                                // This break leaves the whole outer switch, not just this if, so
                                // previewClicked is never reached.
                                break;
                            }
                        }
                        previewMediaPlayer.previewClicked();
                    } else {
                        boolean connectionVerified = NetworkUtils.connectionVerified;
                        if (ConnectivityChecker.isOnline()) {
                            // When previewPlayer is already set but no fragment carries the tag,
                            // the click does nothing rather than creating another player.
                            if (titleDetailsActivity.previewPlayer == null) {
                                PreviewMediaPlayer previewMediaPlayer = new PreviewMediaPlayer();
                                titleDetailsActivity.previewPlayer = previewMediaPlayer;
                                // The URL is passed under the key previewURL, and the fragment is
                                // added with playerTag, the tag findFragmentByTag looks for above.
                                // For example, a first online click adds the player, and a second
                                // click finds it and calls previewClicked.
                                previewMediaPlayer.setArguments(BundleKt.bundleOf(new Pair("previewURL", url)));
                                titleDetailsActivity.getSupportFragmentManager().beginTransaction()
                                        .replace(R.id.previewPlayerViewGroup, previewMediaPlayer, playerTag).commit();
                            }
                        } else {
                            titleDetailsActivity.showOfflineMessage();
                        }
                    }
                }
                break;
            }
            case 4: {
                MyLoansFragment myLoansFragment = (MyLoansFragment) target;
                ProductShort_OLD.SelleVex selleVex = (ProductShort_OLD.SelleVex) payload;
                Intrinsics.checkNotNullParameter(myLoansFragment, "this$0");
                Context context = myLoansFragment.requireContext();
                Intrinsics.checkNotNullExpressionValue(context, "requireContext(...)");
                // The title comes from a string resource formatted with the format's generic name.
                String title = myLoansFragment.getString(2132083229, selleVex.genericSelleVexName());
                Intrinsics.checkNotNullExpressionValue(title, "getString(...)");
                MyLoansHistoryConfiguration configuration = new MyLoansHistoryConfiguration();
                configuration.selleVex = selleVex;
                configuration.fragmentTitle = title;
                // false lists every title of the format, not only the available ones.
                configuration.availableOnly = false;
                Intent intent = new Intent(context, ProductListActivity.class);
                intent.putExtra("ARG_CONFIGURATION", configuration);
                // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a
                // non-activity context. The flag is added only when the fragment's context is the
                // same object as the application context.
                if (Intrinsics.areEqual(context, AppContext.requireContext())) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                myLoansFragment.startActivity(intent);
                break;
            }
            case 5: {
                MyMagazinesFragment myMagazinesFragment = (MyMagazinesFragment) target;
                ProductShort_OLD productShort_OLD2 = (ProductShort_OLD) payload;
                Intrinsics.checkNotNullParameter(myMagazinesFragment, "this$0");
                Intrinsics.checkNotNullParameter(productShort_OLD2, "$this_with");
                String id2 = productShort_OLD2.id;
                // A product without an id is ignored, because the title details intent is built
                // from that id.
                if (id2 != null) {
                    Context context = myMagazinesFragment.requireContext();
                    Intrinsics.checkNotNullExpressionValue(context, "requireContext(...)");
                    myMagazinesFragment.startActivity(com.google.firebase.heartbeatinfo.e_2.createTitleDetailsIntent(context, id2, false));
                }
                break;
            }
            case 6: {
                MyMagazinesFragment myMagazinesFragment = (MyMagazinesFragment) target;
                MenuItem menuItem = (MenuItem) payload;
                // The work runs as a coroutine in the fragment's lifecycleScope.
                // CoroutineStart.DEFAULT schedules it at once, and it is cancelled if the
                // fragment's lifecycle is destroyed first. The clicked menu item is handed to
                // MagazineUnsubscribeDialog.
                Intrinsics.checkNotNullParameter(myMagazinesFragment, "this$0");
                // launches the menu action in the fragment's lifecycle scope
                BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(myMagazinesFragment), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> new MagazineUnsubscribeDialog(myMagazinesFragment, menuItem).invoke(continuation));
                break;
            }
            case 7: {
                // Here the data object is the target and the adapter is the payload, the reverse
                // of most other cases.
                Link link = (Link) target;
                ArticleListAdapter articleListAdapter = (ArticleListAdapter) payload;
                Intrinsics.checkNotNullParameter(link, "$article");
                Intrinsics.checkNotNullParameter(articleListAdapter, "this$0");
                String href = link.getHref();
                // An article link with no href is ignored. Otherwise the adapter's onLinkClick
                // callback receives the href string.
                if (href != null) {
                    articleListAdapter.onLinkClick.invoke(href);
                }
                break;
            }
            case 8: {
                ProductListItemView productListItemView = (ProductListItemView) target;
                ProductShort_OLD productShort_OLD5 = (ProductShort_OLD) payload;
                Intrinsics.checkNotNullParameter(productListItemView, "this$0");
                // A missing context or product only logs a warning under the ProductListItemView
                // tag, so the click has no visible effect.
                if (productListItemView.getContext() != null && productShort_OLD5 != null) {
                    Context context = productListItemView.getContext();
                    Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
                    String id = productShort_OLD5.id;
                    // A product that passed the check above but has a null id throws
                    // NullPointerException here, before any intent is built.
                    Intrinsics.checkNotNullExpressionValue(id, "id");
                    Intent createTitleDetailsIntent = com.google.firebase.heartbeatinfo.e_2.createTitleDetailsIntent(context, id, false);
                    productListItemView.getContext().startActivity(createTitleDetailsIntent);
                } else {
                    AppLog.reportWarningWithTag("ProductListItemView", "Clicked on item, but productShort or context is missing.");
                }
                break;
            }
            case 9: {
                ViewLabelConsumer viewLabelConsumer = (ViewLabelConsumer) target;
                ProductShort_OLD productShort_OLD3 = (ProductShort_OLD) payload;
                Intrinsics.checkNotNullParameter(viewLabelConsumer, "$cb");
                Intrinsics.checkNotNullParameter(productShort_OLD3, "$productShort");
                // The clicked view must be non-null because it becomes the host of the new
                // listener.
                Intrinsics.checkNotNull(view);
                // This click does not forward the product itself. It registers an ItemClickForward
                // for the view, product and callback through
                // ViewHelpers.setDebouncedClickListener, with a 1000 ms window.
                ViewHelpers.setDebouncedClickListener(view, 1000L, new ItemClickForward(view, productShort_OLD3, viewLabelConsumer));
                break;
            }
            case 10: {
                WishlistItemViewHolder wishlistItemViewHolder = (WishlistItemViewHolder) target;
                WishlistItemData wishlistItemData = (WishlistItemData) payload;
                Intrinsics.checkNotNullParameter(wishlistItemViewHolder, "this$0");
                Intrinsics.checkNotNullParameter(wishlistItemData, "$item");
                // Shows the holder's context menu for the item captured when the listener was
                // built.
                wishlistItemViewHolder.showContextMenu(wishlistItemData);
                break;
            }
            case 11: {
                PDFReaderActivity pDFReaderActivity = (PDFReaderActivity) target;
                SearchView searchView = (SearchView) payload;
                Intrinsics.checkNotNullParameter(pDFReaderActivity, "this$0");
                Intrinsics.checkNotNullParameter(searchView, "$searchView");
                // Without a PDF fragment the click is ignored and no results panel appears.
                if (pDFReaderActivity.getPdfFragment() != null) {
                    // The adapter is built only once, on the first click that finds a loaded
                    // document, and later clicks reuse it.
                    if (pDFReaderActivity.searchListResultAdapter == null && pDFReaderActivity.document != null) {
                        ReflowRepository reflowRepository = pDFReaderActivity.getReflowRepository();
                        ProductShort_OLD.SelleVex selleVex3 = pDFReaderActivity.getSelleVex();
                        pDFReaderActivity.searchListResultAdapter = new SearchResultAdapter(pDFReaderActivity, reflowRepository, selleVex3);
                    }
                    ActivityPdfReaderBinding binding = pDFReaderActivity.getBinding();
                    SearchResultAdapter searchListResultAdapter = pDFReaderActivity.searchListResultAdapter;
                    // If no document was loaded when the first click came, the adapter is still
                    // null. Kotlin's uninitialized-property exception is then thrown instead of an
                    // empty list being shown.
                    if (searchListResultAdapter == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("searchListResultAdapter");
                        throw null;
                    }
                    // Each click rebinds the adapter and installs a new SearchResultClickListener
                    // tied to this search view before the results are shown.
                    binding.searchResultsList.setAdapter(searchListResultAdapter);
                    ActivityPdfReaderBinding binding2 = pDFReaderActivity.getBinding();
                    SearchResultClickListener searchResultClickListener = new SearchResultClickListener(searchView, pDFReaderActivity);
                    binding2.searchResultsList.setOnChildClickListener(searchResultClickListener);
                    pDFReaderActivity.showSearchResults(true);
                }
                break;
            }
            case 12: {
                TocAdapter tocAdapter = (TocAdapter) target;
                TableOfContentsModel tableOfContentsModel = (TableOfContentsModel) payload;
                Intrinsics.checkNotNullParameter(tocAdapter, "this$0");
                Intrinsics.checkNotNullParameter(tableOfContentsModel, "$item");
                ItemCallbacks itemClickListener = tocAdapter.itemClickListener;
                // With no callbacks set, the click does nothing. Otherwise the selection is
                // reported first and the popup dismissed afterwards, so the callback runs while
                // the popup is still on screen.
                if (itemClickListener != null) {
                    itemClickListener.onItemSelected.invoke(tableOfContentsModel);
                    PopupWindow popupWindow = itemClickListener.controller.getPopupWindow();
                    if (popupWindow != null) {
                        popupWindow.dismiss();
                    }
                }
                break;
            }
            case 13: {
                LockedOutFragment lockedOutFragment = (LockedOutFragment) target;
                StoreSource storeSource = (StoreSource) payload;
                Intrinsics.checkNotNullParameter(lockedOutFragment, "this$0");
                Context context = lockedOutFragment.requireContext();
                Intrinsics.checkNotNullExpressionValue(context, "requireContext(...)");
                // A null store source throws here. GOOGLE_PLAY and AMAZON_APP_SHOP both act on
                // this app's own package name, and any other source falls to the default branch,
                // which ignores the click.
                Intrinsics.checkNotNull(storeSource);
                switch (storeSource) {
                    case GOOGLE_PLAY: {
                        String packageName = context.getPackageName();
                        Intrinsics.checkNotNullExpressionValue(packageName, "getPackageName(...)");
                        // For GOOGLE_PLAY, the store listing is opened directly from the package
                        // name.
                        AppContextUtils.openPlayStoreListing(context, packageName);
                        break;
                    }
                    case AMAZON_APP_SHOP: {
                        String packageName2 = context.getPackageName();
                        Intrinsics.checkNotNullExpressionValue(packageName2, "getPackageName(...)");
                        // For AMAZON_APP_SHOP, the store source builds a Uri from the package
                        // name. A null Uri throws before the browser is opened.
                        Uri uri = storeSource.buildUpdateUri(packageName2);
                        Intrinsics.checkNotNull(uri);
                        AppContextUtils.openInBrowser(context, uri);
                        break;
                    }
                    default:
                        break;
                }
                break;
            }
            case 14: {
                CustomLoginText customLoginText = (CustomLoginText) target;
                LockedOutFragment lockedOutFragment = (LockedOutFragment) payload;
                String link = customLoginText.helpUrl;
                // helpUrl is used as a web link only when it is non-blank and URLUtil accepts it
                // as a valid URL. Otherwise the click turns into a mail request.
                if (link != null && !StringsKt.isBlank(link) && URLUtil.isValidUrl(link)) {
                    Context context = lockedOutFragment.requireContext();
                    Intrinsics.checkNotNullExpressionValue(context, "requireContext(...)");
                    Uri uri = Uri.parse(link);
                    Intrinsics.checkNotNullExpressionValue(uri, "parse(...)");
                    AppContextUtils.openInBrowser(context, uri);
                } else {
                    // falls back to the help e-mail, then to the default support address
                    if (link == null || StringsKt.isBlank(link) || !Patterns.EMAIL_ADDRESS.matcher(link).matches()) {
                        // helpEmail is used as found, without being checked against the e-mail
                        // pattern. Only a null or blank value falls through to the string
                        // resource.
                        link = customLoginText.helpEmail;
                        if (link == null || StringsKt.isBlank(link)) {
                            link = lockedOutFragment.requireContext().getString(2132082932);
                            Intrinsics.checkNotNullExpressionValue(link, "getString(...)");
                        }
                    }
                    // For example, a helpUrl that is not a valid URL but matches the e-mail
                    // pattern skips the fallback and becomes the recipient. A blank helpUrl with a
                    // blank helpEmail ends with the string resource.
                    try {
                        // The chosen text is appended to mailto: as the recipient of a SENDTO
                        // intent, shown through a chooser titled from a string resource. Any
                        // exception while building or starting it is logged, and the click ends
                        // there.
                        Uri parse = Uri.parse("mailto:".concat(link));
                        Intent intent2 = new Intent("android.intent.action.SENDTO");
                        intent2.setData(parse);
                        lockedOutFragment.startActivity(Intent.createChooser(intent2, lockedOutFragment.getString(2132083697)));
                    } catch (Exception exception) {
                        AppLog.reportExceptionWithMessage("Error generating mail content", exception);
                    }
                }
                break;
            }
            // (R8 merged the PDF SDK views' own clicks in here: 18 to 28 and the default. The app may
            // use only the SDK's public API, so they stay here as text only.)
            // (R8 merged library views' own clicks in here too: 15 is Material's Snackbar action, 16
            // and 17 are FastAdapter's click event hooks. Nothing in the app builds this listener
            // with them, so, like the PDF SDK's below, they stay here as text only.)
/*
            case 15:
                // This case and the cases from 18 to the default do nothing here. They pass
                // target, payload and the clicked view straight to a static handler in the owning
                // class.
                Snackbar.a((Snackbar) target, (View.OnClickListener) payload, view);
                break;
            case 16: {
                CommonUtils.consume(target);
                Context context = (Context) payload;
                Intrinsics.checkNotNullParameter(null, "this$0");
                Intrinsics.checkNotNull(context);
                throw null;
            }
            case 17: {
                RecyclerView.ViewHolder viewHolder = (RecyclerView.ViewHolder) target;
                com.mikepenz.fastadapter.listeners.a_2 eventHook = (com.mikepenz.fastadapter.listeners.a_2) payload;
                Intrinsics.checkNotNullParameter(viewHolder, "$viewHolder");
                Intrinsics.checkNotNullParameter(eventHook, "$this_attachToView");
                Object tag = viewHolder.itemView.getTag(R.id.fastadapter_item_adapter);
                com.mikepenz.fastadapter.e_2 fastAdapter;
                if (tag instanceof com.mikepenz.fastadapter.e_2) {
                    fastAdapter = (com.mikepenz.fastadapter.e_2) tag;
                } else {
                    fastAdapter = null;
                }
                if (fastAdapter != null) {
                    int adapterPosition = viewHolder.getAdapterPosition();
                    // NO_POSITION means the holder is no longer bound to an
                    // item, so the click is dropped.
                    if (adapterPosition != RecyclerView.NO_POSITION) {
                        com.mikepenz.fastadapter.g_2 item = com.google.firebase.heartbeatinfo.e_2.J(viewHolder);
                        if (item != null) {
                            com.mikepenz.fastadapter.b_2 clickHook = (com.mikepenz.fastadapter.b_2) eventHook;
                            Intrinsics.checkNotNullExpressionValue(view, "v");
                            if (((com.mikepenz.fastadapter.items.a_2) item).b && fastAdapter.b(adapterPosition) != null) {
                                Iterator iterator = fastAdapter.f.values().iterator();
                                if (iterator.hasNext()) {
                                    CommonUtils.consume(iterator.next());
                                    throw null;
                                }
                            }
                        }
                    }
                }
                break;
            }
            case 18:
                ContentCardItemViewHolder.b((NoteEditorContract.AdapterCallbacks) target, (NoteEditorContentCard) payload, view);
                break;
            case 19:
                NoteEditorStyleBoxDetailsView.a((NoteEditorStyleBoxDetailsView) target, (String) payload, view);
                break;
            case 20:
                NoteEditorStyleBoxDetailsView.b((NoteEditorStyleBoxDetailsView) target, (Integer) payload, view);
                break;
            case 21:
                NoteReplyStatusDialogView.ListAdapter.a((NoteReplyStatusDialogView.ListAdapter) target,
                        (NoteEditorContract.AdapterView.ReviewState) payload, view);
                break;
            case 22:
                DocumentComparisonDialogImpl.A((CardView) target, (PSPDFKitPreferences) payload, view);
                break;
            case 23:
                ContentEditingFabsCoordinator.a((ContentEditingFabsCoordinator) target, (Function1) payload, view);
                break;
            case 24:
                SignatureInfoDialogLayout.d((SignatureInfoDialogLayout) target, (Runnable) payload, view);
                break;
            case 25:
                SignatureInfoDialogLayout.a((SignatureInfoDialogLayout) target,
                        (SignatureInfoDialogLayout.OnDismissListener) payload, view);
                break;
            case 26:
                StampGridLayout.StampsAdapter.ViewHolder.a((StampGridLayout.StampsAdapter.ViewHolder) target,
                        (StampGridLayout) payload, view);
                break;
            case 27:
                CustomColorPickerView.b((CustomColorPickerView) target, (Context) payload, view);
                break;
            case 28:
                PopupToolbarView.a((PopupToolbarView) target, (PopupToolbarMenuItem) payload, view);
                break;
            default:
                AnnotationListView.b((Context) target, (AnnotationListView) payload, view);
                break;
*/
        }
    }
}
