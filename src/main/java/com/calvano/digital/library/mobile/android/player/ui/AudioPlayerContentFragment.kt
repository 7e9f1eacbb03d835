/*
 * Shows the audiobook player screen as tabbed pages. onViewCreated reads the two required product
 * arguments and builds the player, details and "more from" child fragments, each given the same
 * pair under the same keys. When hosted by AudioPlayerActivity, it also installs the layout's
 * toolbar as the action bar and enables the options menu. Tab changes go to TabSelectionListener,
 * and PlayerStateCollector runs while the view is started. The menu offers up-navigation and a
 * track list that the activity opens only when its audiobook is ready.
 */
package com.calvano.digital.library.mobile.android.player.ui

import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import app.player2.InteractionListener
import app.player2.PlayerStateCollector
import app.player2.PlayerViewModel
import app.player2.TabSelectionListener
import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD
import com.calvano.digital.library.mobile.android.guinew.moreFrom.MoreFromFragment
import com.calvano.digital.library.mobile.android.player.AudioPlayerActivity
import com.calvano.digital.library.mobile.android.player.data.AudioPlayerProductDetail
import com.bravato.BorrowBoxLibrary.R
import com.bravato.BorrowBoxLibrary.databinding.AudioplayerContentFragmentBinding

class AudioPlayerContentFragment :
	Hilt_AudioPlayerContentFragment<AudioplayerContentFragmentBinding>() {

	/**
	 * This holds the Lazy itself rather than delegating with "by", so callers read
	 * viewModel6.value; the model is scoped to the host activity and shared with it.
	 */
	@JvmField
	val viewModel6 = activityViewModels<PlayerViewModel>()

	/**
	 * Assigned in onViewCreated; reading it earlier throws UninitializedPropertyAccessException.
	 */
	lateinit var audioPlayerFragment: AudioPlayerFragment

	var audioPlayerDetailsFragment: AudioPlayerDetailsFragment? = null

	var moreFromFragment: MoreFromFragment? = null

	var infoMenuItem: MenuItem? = null

	override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
		// Clearing first keeps repeated menu creation from stacking duplicate items.
		menu.clear()
		inflater.inflate(R.menu.audioplayer_content_fragment_menu, menu)

		infoMenuItem = menu.findItem(R.id.audioplayer_tracks)
		// The track list is only offered once an audiobook is loaded
		infoMenuItem?.isVisible = (activity as? AudioPlayerActivity)?.audioBook != null
	}

	override fun onOptionsItemSelected(item: MenuItem): Boolean {
		val itemId = item.itemId

		when (itemId) {
			// The back press is deferred until the fragment is resumed, so a tap during a
			// transition runs only once it is active.
			android.R.id.home -> lifecycleScope.launchWhenResumed {
				requireActivity().onBackPressedDispatcher.onBackPressed()
			}

			R.id.audioplayer_tracks -> {
				// A null activity casts to null and skips the branch; a host that does not
				// implement InteractionListener fails with the wrapped exception.
				val listener = try {
					activity as InteractionListener?
				} catch (e: ClassCastException) {
					throw RuntimeException("Calling activity must implement InteractionListener", e)
				}
				if (listener != null) {
					// This cast throws ClassCastException if the listener is some other
					// InteractionListener.
					val audioPlayerActivity = listener as AudioPlayerActivity
					// All three checks must pass; otherwise the tap is consumed and nothing opens.
					if (audioPlayerActivity.audioBook != null && audioPlayerActivity.audioBook!!.isValid() && audioPlayerActivity.currentTrack() != null) {
						audioPlayerActivity.showFragment(audioPlayerActivity.trackListFragment)
					}
				}
			}

			else -> return super.onOptionsItemSelected(item)
		}

		// Both handled ids report the event as consumed, including a track tap that opened
		// nothing.
		return true
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		// The screen cannot start without both parcelables; a missing bundle or key throws here
		// instead of producing half-built child fragments.
		val args = requireArguments()
		val audioplayerProductDetail = args.getParcelable<AudioPlayerProductDetail>(
			"com.calvano.digital.library.mobile.android.player.ui.PRODUCT_DETAIL"
		)!!
		val audioplayerProductShort = args.getParcelable<ProductShort_OLD>(
			"com.calvano.digital.library.mobile.android.player.ui.PRODUCT_SHORT"
		)!!

		// New child instances are created on every view creation, so they never carry state from
		// an earlier view.
		audioPlayerFragment = createAudioPlayerFragment(
			audioplayerProductShort, audioplayerProductDetail
		)

		audioPlayerDetailsFragment = createDetailsFragment(
			audioplayerProductShort, audioplayerProductDetail
		)
		moreFromFragment = createMoreFromFragment(
			audioplayerProductShort, audioplayerProductDetail
		)
		// Under any other host, no toolbar or options menu is set up.
		val audioPlayerActivity = activity as? AudioPlayerActivity
		if (audioPlayerActivity != null) {
			audioPlayerActivity.setSupportActionBar(binding?.toolbar)
			val actionBar = audioPlayerActivity.supportActionBar
			actionBar?.setDisplayShowTitleEnabled(false)
			audioPlayerActivity.supportActionBar?.setDisplayHomeAsUpEnabled(true)
			setHasOptionsMenu(true)
		}

		binding?.tabLayout?.apply {
			// refreshTabColors runs once per tab inside the loop, and the cast assumes the
			// layout's tab view is a WhiteLabelTabLayout.
			for (i in 0 until tabCount) {
				this.getTabAt(i)?.let { tab ->
					tab.setCustomView(R.layout.filtertab_item)
					tab.customView?.run {
						findViewById<TextView>(R.id.item_text)?.run {
							text = tab.text
						}
					}
				}
				(this as com.calvano.digital.library.mobile.android.gui.common.WhiteLabelTabLayout).refreshTabColors()
			}

			this.addOnTabSelectedListener(TabSelectionListener(this@AudioPlayerContentFragment))
		}
		// Runs on the fragment's own lifecycle rather than the view's, selecting tab tabStartIndex
		// once resumed.
		lifecycleScope.launchWhenResumed {
			binding?.tabLayout?.getTabAt(tabStartIndex)?.select()
		}
		// The selected tab (PlayerViewModel.state) picks the page: player, details or more from.
		viewLifecycleOwner.lifecycleScope.launchWhenStarted {
			PlayerStateCollector(this@AudioPlayerContentFragment).invoke()
		}
	}

	private fun createAudioPlayerFragment(
		productShort: ProductShort_OLD,
		productDetail: AudioPlayerProductDetail
	): AudioPlayerFragment {
		return AudioPlayerFragment().apply {
			arguments = Bundle().apply {
				putParcelable("com.calvano.digital.library.mobile.android.player.ui.PRODUCT_SHORT", productShort)
				putParcelable("com.calvano.digital.library.mobile.android.player.ui.PRODUCT_DETAIL", productDetail)
			}
		}
	}

	private fun createDetailsFragment(
		productShort: ProductShort_OLD,
		productDetail: AudioPlayerProductDetail
	): AudioPlayerDetailsFragment {
		return AudioPlayerDetailsFragment().apply {
			arguments = Bundle().apply {
				putParcelable("com.calvano.digital.library.mobile.android.player.ui.PRODUCT_SHORT", productShort)
				putParcelable("com.calvano.digital.library.mobile.android.player.ui.PRODUCT_DETAIL", productDetail)
			}
		}
	}

	private fun createMoreFromFragment(
		productShort: ProductShort_OLD,
		productDetail: AudioPlayerProductDetail
	): MoreFromFragment {
		return MoreFromFragment().apply {
			arguments = Bundle().apply {
				putParcelable("com.calvano.digital.library.mobile.android.player.ui.PRODUCT_SHORT", productShort)
				putParcelable("com.calvano.digital.library.mobile.android.player.ui.PRODUCT_DETAIL", productDetail)
			}
		}
	}

	companion object {
		/**
		 * Index 0 selects the first tab in the layout.
		 */
		const val tabStartIndex: Int = 0
	}
}
