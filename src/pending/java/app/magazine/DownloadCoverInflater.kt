package app.magazine

import android.view.LayoutInflater
import android.view.ViewGroup
import com.bravato.BorrowBoxLibrary.databinding.DownloadCoverFragmentBinding

/**
 * Binding factory for the cover layout, usable wherever an (inflater, parent, attachToRoot)
 * function is expected.
 */
object DownloadCoverInflater : (LayoutInflater, ViewGroup?, Boolean) -> DownloadCoverFragmentBinding {
	override fun invoke(layoutInflater: LayoutInflater, viewGroup: ViewGroup?, isAttachedToRoot: Boolean): DownloadCoverFragmentBinding {
		return DownloadCoverFragmentBinding.inflate(layoutInflater, viewGroup, isAttachedToRoot)
	}
}
