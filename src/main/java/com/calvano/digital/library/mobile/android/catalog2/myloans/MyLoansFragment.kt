/*
 * Shows a user's loans, reservations and loan history as one recycler list, grouped by format and
 * topped by a header with the credits left per format. The fragment observes LiveData from
 * SubscriptionViewModel and its loan repository. Four of those streams trigger the companion's
 * buildLoanItems, which rebuilds the whole list from loansData. A credits change only swaps the
 * header item through updateCreditsHeader. Broadcast receivers for confirmed renewals, returns and
 * cancelled reservations are created in onCreate, registered in onResume and unregistered in
 * onPause. Taps on reservations go to handleLoanClick, which blocks long-expired loans with a
 * dialog and otherwise opens the product.
 */
package com.calvano.digital.library.mobile.android.catalog2.myloans

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.graphics.BlendModeColorFilterCompat
import androidx.core.graphics.BlendModeCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD.SelleVex
import com.calvano.digital.library.mobile.android.gui.BorrowBoxMainActivity
import com.calvano.digital.library.mobile.android.gui.common.coverView.CoverView
import com.calvano.digital.library.mobile.android.the_kraken.data.StyleDefinition
import com.bravato.BorrowBoxLibrary.R
import com.bravato.BorrowBoxLibrary.databinding.FragmentMyLoansBinding
import app.accessibility.AccessibilityText
import app.catalog.ui.AudioPlayerOpener
import app.catalog.ui.EmptyMenuProvider
import app.catalog.ui.HistoryObserver
import app.catalog.ui.LoanObserver
import app.catalog.ui.MyLoansReceiver
import app.catalog.ui.LoanClickListener
import app.catalog.ui.ShortcutLaunchObserver
import app.context.CommonUtils
import app.startup2.ConnectivityChecker
import app.covers.CoverType
import app.di.GuiDataPage
import app.dialog.StyledAlertDialogBuilder
import app.download.model.SysaVikLauncher
import app.geofence.SelleVexChecks
import app.geofence.typedCacheKey
import app.hints.SeenHintsRecord
import app.product3.WishlistEntryController
import app.item.EmptyItemData
import app.layout.DisplayUtils
import app.library.PageState
import app.library.SubscriptionViewModel
import app.listeners.DebouncedClickListeners
import app.loading2.LoadingItemData
import app.sellevex.format
import app.sellevex.isLongExpired
import app.loans3.MyLoansData
import app.loans3.ProductLoanTuple
import app.log.AppLog
import app.model.header.CalvanoHeaderItemData
import app.model.subsection.SubsectionHeadingItemData
import app.myloans.item.MyLoansItemData
import app.product2.PrintMediaPreloadData
import app.settings.model2.SliderItemList
import app.settings.model2.SliderLoanHistoryItemData
import app.shortcuts.ShortcutPublisher
import app.span.DrawableSpan
import app.task3.EBookInformationTask
import app.task3.NetworkType2
import app.context.AppComponent
import app.context.AppContext
import app.loans.CreditsChangedEvent
import android.content.res.Configuration
import android.support.wearable.view.j_2
import dagger.hilt.android.EntryPointAccessors
import kotlinx.coroutines.flow.first
import org.greenrobot.eventbus.EventBus
import kotlinx.coroutines.launch

/**
 * The list is rebuilt from loansData each time, so the binding's recycler holds no state of its
 * own beyond the current page.
 */
class MyLoansFragment :
	Hilt_MyLoansFragment<FragmentMyLoansBinding>() {

	/**
	 * Scoped to this fragment; supplies page state, loan statuses and the repositories that hold
	 * loans, history and credits.
	 */
	internal val subscriptionViewModel: SubscriptionViewModel by viewModels()
	/**
	 * The loans, reserves and history lists, each with a total whose absence (isPresent false)
	 * makes its section show a loading row instead of content.
	 */
	@JvmField
	internal val loansData = MyLoansData()

	private val menuProvider = EmptyMenuProvider()

	/**
	 * Both receivers are created in onCreate, so they exist before onResume registers them;
	 * returnReceiver serves both the return and the cancel-reservation actions.
	 */
	lateinit var renewalReceiver: BroadcastReceiver
	lateinit var returnReceiver: BroadcastReceiver

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		renewalReceiver = MyLoansReceiver(this, 0)
		returnReceiver = MyLoansReceiver(this, 1)
	}

	/**
	 * Pairs with the registration in onResume, so the receivers only get broadcasts while the
	 * fragment is resumed; unregistering one receiver drops all the filters it was registered
	 * with.
	 */
	override fun onPause() {
		super.onPause()
		activity?.unregisterReceiver(renewalReceiver)
		activity?.unregisterReceiver(returnReceiver)
	}

	override fun onDestroy() {
		SeenHintsRecord.instance.clear()
		super.onDestroy()
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		// Tied to viewLifecycleOwner, so the provider is removed when the view is destroyed.
		requireActivity().addMenuProvider(menuProvider, viewLifecycleOwner)
		// The spinner started by the swipe is cleared by the state observer below, not by this
		// listener.
		binding?.swipeRefresh?.setOnRefreshListener { lifecycleScope.launch { subscriptionViewModel.refreshLoans() } }
		subscriptionViewModel.state.observe(viewLifecycleOwner) {
			// Any state emission stops the refresh spinner, including the ContentPage set at the
			// end of buildLoanItems.
			binding?.swipeRefresh?.isRefreshing = false
			LoanObserver(this, 0)(it)
		}
		// Each emission rebuilds the whole list in a new coroutine; loanStatus, renewalStatus and
		// subscriptionStatus below do the same.
		subscriptionViewModel.subscriptionEntry.observe(viewLifecycleOwner) {
			lifecycleScope.launch { buildLoanItems(this@MyLoansFragment) }
		}
		subscriptionViewModel.myLoansRepository.loanOverview.observe(viewLifecycleOwner) { LoanObserver(this, 3)(it) }
		subscriptionViewModel.myLoansRepository.loanHistory.observe(viewLifecycleOwner) { HistoryObserver(this)(it) }
		// Credits changes only replace the header row rather than rebuilding the list.
		subscriptionViewModel.myLoansRepository.creditsByFormat.observe(viewLifecycleOwner) { creditsMap ->
			lifecycleScope.launch { updateCreditsHeader(this@MyLoansFragment, creditsMap) }
		}
		subscriptionViewModel.loanStatus.observe(viewLifecycleOwner) {
			lifecycleScope.launch { buildLoanItems(this@MyLoansFragment) }
		}
		subscriptionViewModel.renewalStatus.observe(viewLifecycleOwner) {
			lifecycleScope.launch { buildLoanItems(this@MyLoansFragment) }
		}
		subscriptionViewModel.subscriptionStatus.observe(viewLifecycleOwner) {
			lifecycleScope.launch { buildLoanItems(this@MyLoansFragment) }
		}
	}

	override fun onResume() {
		super.onResume()

		// App shortcuts need API 25 (N_MR1) or newer.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
			val publisher = ShortcutPublisher(requireContext())
			// onResume runs on every return to the fragment, so old observers are removed first;
			// otherwise each resume would add another observer and publish shortcuts once per
			// stacked observer.
			subscriptionViewModel.myLoansRepository.loanItems.removeObservers(viewLifecycleOwner)
			subscriptionViewModel.myLoansRepository.loanItems.observe(viewLifecycleOwner) {
					Subscription -> lifecycleScope.launch {
				ShortcutLaunchObserver(this@MyLoansFragment, publisher).invoke(Subscription)
				}
			}
		}

		// Loans are refreshed on every resume, not only on first show.
		lifecycleScope.launch { subscriptionViewModel.refreshLoans() }

		context?.apply {
			// RECEIVER_NOT_EXPORTED keeps these receivers from being reachable by other apps'
			// broadcasts.
			ContextCompat.registerReceiver(
				this,
				renewalReceiver,
				IntentFilter("com.calvano.digital.library.mobile.android.RENEWAL_CONFIRMED_EVENT"),
				ContextCompat.RECEIVER_NOT_EXPORTED
			)
			ContextCompat.registerReceiver(
				this,
				returnReceiver,
				IntentFilter("com.calvano.digital.library.mobile.android.RETURN_CONFIRMED_EVENT"),
				ContextCompat.RECEIVER_NOT_EXPORTED
			)

			// A second filter on returnReceiver, so cancelled reservations are handled by the same
			// receiver as returns.
			ContextCompat.registerReceiver(
				this,
				returnReceiver,
				IntentFilter("com.calvano.digital.library.mobile.android.CANCEL_RESERVATION_CONFIRMED_EVENT"),
				ContextCompat.RECEIVER_NOT_EXPORTED
			)
		}

		// Reset on every resume, as the expired-loan dialog paths also do.
		binding?.loansRecycler?.visibleWindow = false
	}

	companion object {
		@JvmField
		var firstLoad: Boolean = true

		/**
		 * Builds the credits text from the given map and replaces the header with id "myloans_id"
		 * only when the trimmed text differs. If no header is in the list yet, currentHeader is
		 * null and its rightText renders as "null", so an update is still issued. The events are
		 * posted on every call, whether or not the header changed.
		 */
		internal suspend fun updateCreditsHeader(c: MyLoansFragment, creditsMap: Map<SelleVex, Int>) {
			val text = c.buildCreditsText(creditsMap)

			val currentHeader = c.binding?.loansRecycler?.adapter?.items
				?.find { it.id == "myloans_id" } as? CalvanoHeaderItemData

			if (currentHeader?.rightText.toString().trim() != text.toString().trim()) {
				c.binding?.loansRecycler?.updateItem(
					CalvanoHeaderItemData(
						c.getString(R.string.my_loan_credits),
						text,
						"myloans_id", 0
					)
				)
			}

			// The main activity's loan bar listens for these events.
			creditsMap.forEach { (format, credits) -> EventBus.getDefault().post(CreditsChangedEvent(credits, format)) }
		}

		/**
		 * Used for reservation rows. Returns without action when the tuple has no loanInfo. A
		 * long-expired loan gets a dialog that can only be closed with OK. Otherwise the product
		 * opens through an enqueued EBookInformationTask.
		 */
		@JvmStatic
		fun handleLoanClick(c: MyLoansFragment, v: View?, loan: ProductLoanTuple) {
			val loanInfo = loan.loanInfo ?: return
			if (loanInfo.isLongExpired) {
				StyledAlertDialogBuilder(c.requireContext()).apply {
					setTitle(R.string.book_expired)
					setMessage(R.string.this_loan_has_expired)
					setCancelable(false)
					setPositiveButton(R.string.ok) { dialog, _ -> dialog.dismiss() }
					create().show()
				}
				c.binding?.loansRecycler?.visibleWindow = false
			} else {
				// The cover view is looked up inside the tapped row; it is null when v is null and
				// is passed to the launcher either way.
				val cover = v?.findViewById<CoverView>(R.id.productListItemView_cover)
				// Reservations open through an information task that always passes SelleVex.Book
				// and NetworkType2.LOCAL.
				val preloadData = PrintMediaPreloadData(loanInfo.id, loan.product, null)
				val launcher = SysaVikLauncher(preloadData, loan.product, c.requireActivity(), cover)
				AppContext.getRepository().enqueue(
					EBookInformationTask(
						launcher.source.loanId,
						launcher.source.productId,
						SelleVex.Book,
						launcher.source.type,
						launcher.source.title,
						launcher.listener,
						NetworkType2.LOCAL
					)
				)
			}
		}

		/**
		 * Appends a heading, then one row per tuple with the id "loan." plus the product id. The
		 * heading is added even when the list is empty.
		 */
		private fun addFormatItems(
			items: ArrayList<Any>,
			c: MyLoansFragment,
			tuplesForThisFormat: List<ProductLoanTuple>,
			currentFormat: SelleVex
		) = tuplesForThisFormat.let {
			items.add(
				SubsectionHeadingItemData(
					currentFormat.genericSelleVexName(),
					currentFormat.spokenName()
				)
			)
			items.addAll(it.map { loanTuple ->
				MyLoansItemData(loanTuple,
					LoanClickListener(c, loanTuple),
				"loan." + loanTuple.product.id, 8
				)
			})
		}

		/**
		 * Same expiry guard as handleLoanClick, but a valid loan opens through AudioPlayerOpener
		 * in a coroutine on the fragment's lifecycle scope.
		 */
		@JvmStatic
		fun launchLoanClick(c: MyLoansFragment, v: View?, loan: ProductLoanTuple) {
			val loanInfo = loan.loanInfo ?: return
			if (loanInfo.isLongExpired) {
				StyledAlertDialogBuilder(c.requireContext()).apply {
					setTitle(R.string.book_expired)
					setMessage(R.string.this_loan_has_expired)
					setCancelable(false)
					setPositiveButton(R.string.ok) { dialog, _ -> dialog.dismiss() }
					create().show()
				}
				c.binding?.loansRecycler?.visibleWindow = false
			} else {
				c.lifecycleScope.launch {
					AudioPlayerOpener(c, loan, v)()
				}
			}
		}

		/**
		 * Builds the whole page in order: the credits header and loans, then reservations, then
		 * history. Sends it to the recycler and marks the page as ContentPage. Each section shows
		 * a loading row while its total is absent.
		 */
		internal suspend fun buildLoanItems(c: MyLoansFragment) {
			val items = ArrayList<Any>()
			c.addLoanItems(items)

			items.add(CalvanoHeaderItemData(c.getString(R.string.reservations_title), null, null, 14))

			with(c.loansData) {
				if (reservesTotal.isPresent) {
					// An empty reserves total shows only the "none" message; otherwise every
					// format from sortedForUI gets a heading, even one with no reserves.
					if ((reservesTotal.get() as Map<*, *>).isEmpty()) {
						items.add(EmptyItemData(c.getString(R.string.reservations_none)))
					} else {
						SelleVex.sortedForUI(false, true).forEach { currentFormat ->
							val filterByFormat = (reserves as List<ProductLoanTuple>).filter { it.product.selleVex == currentFormat }
							// Ascending by latestAvailableIssueProductId; compareBy puts null ids
							// first.
							val sortedReserves = filterByFormat.sortedWith(compareBy {
								it.product.latestAvailableIssueProductId })

							items.add(SubsectionHeadingItemData(
								currentFormat.genericSelleVexName(),
								currentFormat.spokenName()))
							items.addAll(sortedReserves.map {
								MyLoansItemData(
									it,
									{ v, _ -> handleLoanClick(c, v, it) }, null, 12)
							})
						}
					}
				} else {
					items.add(LoadingItemData())
				}
			}

			items.add(CalvanoHeaderItemData(c.getString(R.string.my_loan_history), null, null, 14))

			with(c.loansData) {
				if (historyTotal.isPresent) {
					// The empty message is added, yet the loop still runs and adds a slider for
					// any format that has history entries.
					if ((historyTotal.get() as Map<*, *>).isEmpty()) {
						items.add(EmptyItemData(c.getString(R.string.recently_returned_books_empty)))
					}

					SelleVex.sortedForUI(true, false).forEach { currentFormat ->
						val tuplesForThisFormat = mutableListOf<SliderLoanHistoryItemData>().apply items@{
							val filterByFormat = (history as List<ProductLoanTuple>).filter { it.product.selleVex == currentFormat }
							val sortedHistory =
								filterByFormat.sortedWith(compareByDescending { it.loanInfo?.start })

							// Leaves the apply block with the list still empty, so no slider is
							// added for this format.
							if (sortedHistory.isEmpty()) return@items

							sortedHistory.forEach {
								val width = DisplayUtils.computeItemSize(2.5, c.requireActivity())

								// The when covers every SelleVex value and null, so a new format
								// needs a branch here.
								val heightWidthRatio = when (it.product.selleVex) {
									SelleVex.Book -> 1.6f
									SelleVex.Magazine, SelleVex.MagazineIssue -> 1.32f
									SelleVex.Audiobook -> 1.1f
									null -> 1.1f
								}

								// If there is no thumbnail cache key, orNull() yields null and the
								// Uri is parsed from its string form.
								val uri = Uri.parse(it.product.typedCacheKey(CoverType.THUMBNAIL).orNull().toString())
								val activity = c.activity

								val history = it
								add(
									SliderLoanHistoryItemData().apply {
										tuple = history
										this.heightWidthRatio = heightWidthRatio.toDouble()
										sliderItemWidth = width
										itemImageUri = uri
										// Requires every history tuple to carry loanInfo; a null
										// one throws here.
										itemLoanedLine = history.loanInfo!!.start.format()
										// Clicks are debounced per product id.
										onClickListener = DebouncedClickListeners.create(
											history.product.id,
											j_2(activity, c, 5)
										)
										// Long press targets the latest available issue when there
										// is one, else the product itself.
										onLongClickListener = WishlistEntryController(
											history.product.latestAvailableIssueProductId ?: history.product.id,
											emptyList<Int>(),
										)
										lastUpdate = System.currentTimeMillis()
									}
								)
							}
						}

						if (tuplesForThisFormat.isNotEmpty()) {
							// MagazineIssue history is titled with Magazine's generic name; the
							// slider's action opens MyHistoryActivity for this exact format.
							items.add(
								SliderItemList(
									(if (currentFormat == SelleVex.MagazineIssue) SelleVex.Magazine else currentFormat).genericSelleVexName(),
									currentFormat,
									tuplesForThisFormat,
									c.getString(R.string.subsection_start_index),
									{ _ ->
										MyHistoryActivity.Companion.showMyHistory(
											c.requireActivity(),
											currentFormat
										)
									},
									false
								)
							)
						}
					}
				} else {
					items.add(LoadingItemData())
				}
			}

			c.binding?.loansRecycler?.setData(
				GuiDataPage(items, 1, 1, 1)
			)

			// Set after the data is in place, so the state observer then stops the refresh
			// spinner.
			c.subscriptionViewModel.setState(PageState.ContentPage)
		}
	}

	/**
	 * Puts the credits header first, loading credits from the repository because no map is passed.
	 * It then adds loan sections only for formats whose key is in loansTotal. Book and Audiobook
	 * loans are sorted soonest end first; Magazine loans are sorted by highest
	 * latestAvailableIssueProductId first. Any other format is skipped.
	 */
	private suspend fun addLoanItems(items: ArrayList<Any>) {
		items.add(
			CalvanoHeaderItemData(
				getString(R.string.my_loan_credits),
				buildCreditsText(null),
				"myloans_id", 0
			)
		)

		with(loansData) {
			if (loansTotal.isPresent) {
				if ((loansTotal.get() as Map<*, *>).isEmpty()) {
					items.add(EmptyItemData(getString(R.string.no_loans)))
				}

				SelleVex.sortedForUI(false, false).forEach { currentFormat ->
					val totalForFormat = (loansTotal.get() as Map<*, *>)[currentFormat]

					when (currentFormat) {
						SelleVex.Book, SelleVex.Audiobook -> {
							if (totalForFormat != null) {
								(loans as List<ProductLoanTuple>).filter {
									it.product.selleVex == currentFormat
						}.sortedWith(compareBy{it.loanInfo?.end}).let {
									addFormatItems(items, this@MyLoansFragment, it, currentFormat)
								}
							}
						}
						SelleVex.Magazine -> {
							if (totalForFormat != null) {
								(loans as List<ProductLoanTuple>).filter {
									it.product.selleVex == currentFormat
						}.sortedWith(compareByDescending { it.product.latestAvailableIssueProductId }).let {
									addFormatItems(items, this@MyLoansFragment, it, currentFormat)
								}
							}
						}
						else -> {}
					}
				}
			} else {
				items.add(LoadingItemData())
			}
		}
	}

	/**
	 * Uses the given map or loads credits when it is null. The icon colour comes from the
	 * library's heading style, but night mode uses the default text colour attribute.
	 * Customization data is read from the first emission of requestQueue, so this suspends until
	 * one arrives. Two texts are built: a spoken one and a visual one where an icon span is set
	 * over each format's name. For example, 3 Book credits append "3 " plus the spoken name and a
	 * dash to the spoken text, and "Book 3   " to the visual one, with the span on "Book".
	 */
	private suspend fun buildCreditsText(creditsMap: Map<SelleVex, Int>?): AccessibilityText {
		val creditsMapAwaited = creditsMap
			?: subscriptionViewModel.myLoansRepository.loadCredits()

		var textColor = subscriptionViewModel.libraryInfoRepository
			.getCustomizedElement(StyleDefinition.HEADING).text

		val context = context
		if (context != null && (context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES) {
			textColor = ConnectivityChecker.resolveColor(requireContext(), R.attr.app_text_default)
		}

		val customizationInfo = EntryPointAccessors.fromApplication(requireContext(), AppComponent::class.java).requestQueue.observeData().first()
		val creditsText = getString(R.string.amount_of_credits_available) + "  "
		val creditsSpoken = StringBuilder(creditsText)
		val creditsNonSpoken = SpannableStringBuilder(creditsText)

		SelleVex.sortedForUI(false, false).forEach { selleVex ->
			if (SelleVexChecks.matchesCustomization(selleVex, customizationInfo)) {
				// Magazine credits are counted per issue
				val format = if (selleVex == SelleVex.Magazine) SelleVex.MagazineIssue else selleVex
				val credits = creditsMapAwaited[format]

				// A format missing from the map adds nothing, and so does one with no icon or no
				// drawable.
				if (credits != null) {
					AppLog.logInfoWithTag("MyLoansFragment", "Credit: ${format.name} - $credits")

					val icon = when (format) {
						SelleVex.Book -> R.drawable.ic_ebook
						SelleVex.Audiobook -> R.drawable.ic_eaudiobook
						SelleVex.MagazineIssue -> R.drawable.ic_emagazine
						else -> null
					}

					if (icon != null) {
						val drawable = ContextCompat.getDrawable(requireContext(), icon)
						val size = resources.getDimensionPixelSize(R.dimen.calvano_header_icon_size)
						if (drawable != null) {
							// Shifts the icon by one dp; at density 2.0 that is -2 px.
							val offsetPx = resources.displayMetrics.density * -1

							// SRC_ATOP tints the icon's opaque pixels with the header text colour.
							drawable.colorFilter =
								BlendModeColorFilterCompat.createBlendModeColorFilterCompat(textColor, BlendModeCompat.SRC_ATOP)
							val span = DrawableSpan(drawable, size, size, offsetPx)

							creditsSpoken.append("$credits ${format.spokenName()}   \u2014 ")
							creditsNonSpoken.append("${format.name} $credits   ")
							// The range comes from indexOf, the first occurrence of format.name
							// anywhere in the builder.
							creditsNonSpoken.setSpan(
								span,
								creditsNonSpoken.indexOf(format.name),
								creditsNonSpoken.indexOf(format.name) + format.name.length,
								Spanned.SPAN_INCLUSIVE_EXCLUSIVE
							)
						}
					}
				}
			}
		}

		// Trimming drops the padding after the last entry; with no credits shown, both texts hold
		// only the label.
		return AccessibilityText(
			SpannableString.valueOf(creditsNonSpoken.trim()),
			SpannableString.valueOf(creditsSpoken.trim())
		)
	}
}
