/*
 * Wraps CoverDownloadBinding.inflate as a three-argument function object, so the cover download
 * layout can be inflated wherever such a function is expected.
 */
package app.magazine

import android.view.LayoutInflater
import android.view.ViewGroup
import com.bravato.BorrowBoxLibrary.databinding.CoverDownloadBinding

object DownloadCoverInflater : (LayoutInflater, ViewGroup?, Boolean) -> CoverDownloadBinding {
	override fun invoke(layoutInflater: LayoutInflater, viewGroup: ViewGroup?, isAttachedToRoot: Boolean): CoverDownloadBinding {
		return CoverDownloadBinding.inflate(layoutInflater, viewGroup, isAttachedToRoot)
	}
}
