/*
 * Applies a loaded title result to the details screen. On success it fills the header views, sets
 * the format icon and starts the product detail load. For books, audiobooks and magazines it also
 * starts a related-list load and attaches numbered TitleDetailsObserver2 observers. It then
 * installs the two action runners and refreshes the options menu. A magazine arriving while the
 * detail view model has no current product id is only recorded, and a short-product load is
 * started; binding then waits for a later result. Only the not-available error is shown; other
 * errors are ignored.
 */
package app.titledetails

import titledetails.DetailHeaderState
import android.view.View
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import app.callback.ProductError
import app.enums.ModelResult
import app.enums.ProductDetailLambda
import androidx.lifecycle.LiveData
import com.calvano.digital.library.mobile.android.catalog2.details.title.TitleDetailsActivity
import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD
import com.bravato.BorrowBoxLibrary.R
import com.google.android.material.button.MaterialButton
import kotlinx.coroutines.launch

/** Binds a loaded title result to the details screen. */
class ProductLoadedHandler(private val activity: TitleDetailsActivity) : Function1<ModelResult, Unit> {
    override fun invoke(result: ModelResult) {
        if (result.error == null) {
            val model = result.data as DetailHeaderState?
            if (model?.format == ProductShort_OLD.SelleVex.Magazine) {
                val viewModel = activity.detailViewModel
                if (viewModel.currentProductId == null) {
                    viewModel.currentProductId = model.productId
                    model.productId?.let { id ->
                        viewModel.viewModelScope.launch {
                            app.catalog2.productShortResultCoroutine(viewModel, id)
                        }
                    }
                    return
                }
            }
            if (model != null) {
                val binding = activity.binding
                // Switches the flipper to its first child before the header views are filled.
                binding.stateFlipper.displayedChild = 0
                binding.includedEmptyState.cover.coverLoadedListener = CoverLoadedListener(activity, 0)
                binding.includedEmptyState.cover.coverViewData = model.coverViewData
                binding.includedEmptyState.cover.setOnLongClickListener(ItemLongClickListener(activity, 0))
                val kindTextView = binding.includedEmptyState.kindText
                // The kind line is hidden when it holds no visible characters, so an empty or
                // whitespace-only string gives GONE.
                kindTextView.visibility = if (kindTextView.text.isBlank()) View.GONE else View.VISIBLE
                // The author is written only while the view is still blank, so text already shown
                // is kept. model.author takes precedence over the first entry of authors.
                if (binding.includedEmptyState.authorText.text.isBlank()) {
                    var authorText = model.author
                    if (authorText == null) {
                        // A null or empty authors list gives an empty string.
                        authorText = model.authors?.firstOrNull() ?: ""
                    }
                    binding.includedEmptyState.authorText.text = authorText
                }
                binding.includedEmptyState.titleText.text = model.title
                binding.includedEmptyState.subtitleText.text = model.subtitle
                val extraText = model.extraText
                // Visibility depends only on null, so an empty extra text still makes the view
                // visible.
                if (extraText != null) {
                    binding.includedEmptyState.extraText.visibility = View.VISIBLE
                    binding.includedEmptyState.extraText.text = extraText
                } else {
                    binding.includedEmptyState.extraText.visibility = View.GONE
                }
                activity.supportActionBar?.title = model.title
                // Any other format falls back to the ebook icon.
                val iconRes = when (model.format) {
                    ProductShort_OLD.SelleVex.Book -> R.drawable.ic_ebook
                    ProductShort_OLD.SelleVex.Audiobook -> R.drawable.ic_eaudiobook
                    ProductShort_OLD.SelleVex.Magazine -> R.drawable.ic_emagazine
                    else -> R.drawable.ic_ebook
                }
                // The same drawable instance is set on both the action button and the footer
                // button.
                val drawable = ContextCompat.getDrawable(activity, iconRes)
                binding.actionButton.icon = drawable
                val materialButton = binding.actionButton
                materialButton.iconGravity = MaterialButton.ICON_GRAVITY_START
                binding.footerButton.icon = drawable
                // The id is stored even when it is null, but the detail load starts only for a
                // non-null id.
                activity.productDetailViewModel.productId = model.productId
                model.productId?.let { id ->
                    activity.productDetailViewModel.loadProductById(id)
                }
                // Books and audiobooks key the related load by productId. Magazines key it by
                // audiobookId, so a magazine without one gets neither the load nor any observers.
                // Other formats get nothing here.
                when (model.format) {
                    ProductShort_OLD.SelleVex.Audiobook, ProductShort_OLD.SelleVex.Book -> {
                        model.productId?.let { id ->
                            activity.productListViewModel.also { viewModel ->
                                viewModel.selectedId = id
                                viewModel.viewModelScope.launch {
                                    ProductDetailLambda(viewModel, id)(this)
                                }
                                // Every observer uses the activity as lifecycle owner, so LiveData
                                // delivers only while the activity is active and removes the
                                // observer when it is destroyed.
                                viewModel.audiobookLabelDelegate.value.observe(activity, TitleDetailsObserver2(activity, 1))
                                (activity.detailViewModel.narratorsState.value as LiveData<Any?>).observe(activity, TitleDetailsObserver2(activity, 2))
                                val liveData = viewModel.liveData
                                liveData.observe(activity, TitleDetailsObserver2(activity, 3))
                                viewModel.magazineLabelDelegate.value.observe(activity, TitleDetailsObserver2(activity, 4))
                                viewModel.bookLabelDelegate.value.observe(activity, TitleDetailsObserver2(activity, 5))
                            }
                        }
                    }
                    ProductShort_OLD.SelleVex.Magazine -> {
                        model.audiobookId?.let { audioId ->
                            activity.productListViewModel.also { viewModel ->
                                viewModel.selectedId = model.productId
                                viewModel.viewModelScope.launch {
                                    ProductDetailLambda(viewModel, audioId)(this)
                                }
                                // The detail load for the magazine's own id runs in the detail
                                // view model's scope, separately from the list load.
                                model.productId?.let { id ->
                                    val previewChecker = activity.detailViewModel
                                    previewChecker.viewModelScope.launch {
                                        app.catalog2.ProductDetailLoadLambda(previewChecker, id)()
                                    }
                                }
                                viewModel.audiobookLabelDelegate.value.observe(activity, TitleDetailsObserver2(activity, 6))
                                viewModel.bookLabelDelegate.value.observe(activity, TitleDetailsObserver2(activity, 7))
                                val liveData = viewModel.liveData
                                liveData.observe(activity, TitleDetailsObserver2(activity, 8))
                                viewModel.magazineLabelDelegate.value.observe(activity, TitleDetailsObserver2(activity, 9))
                                viewModel.moreLabelDelegate.value.observe(activity, TitleDetailsObserver2(activity, 10))
                            }
                        }
                    }
                    else -> {}
                }
            }
            // The runners and the menu update are set up for every result without an error, even
            // when its data is null.
            activity.actionRunner = TitleActionRunner(0, result, activity)
            activity.secondaryActionRunner = TitleActionRunner(1, result, activity)
            val scope = activity.lifecycleScope
            // updateTitleMenu suspends, so it runs in the activity's lifecycleScope, which cancels
            // it when the activity is destroyed.
            scope.launch {
                activity.updateTitleMenu(result)
            }
        } else if (result.error == ProductError.PRODUCT_SHORT_NOT_AVAILABLE.toException()) {
            // Only an error equal to the product-short-not-available exception reaches here. The
            // check uses equals, and any other error leaves the screen unchanged.
            activity.showProductError(result.error)
        }
    }
}
