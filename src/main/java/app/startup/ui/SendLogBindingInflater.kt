/*
 * Singleton inflater for the send-log view binding; the parent may be null, and the attach flag
 * decides whether the inflated root joins it.
 */
package app.startup.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import com.bravato.BorrowBoxLibrary.databinding.FragmentSendLogBinding

// Function reference to FragmentSendLogBinding.inflate.
internal object SendLogBindingInflater : (LayoutInflater, ViewGroup?, Boolean) -> FragmentSendLogBinding {
  override fun invoke(
    inflater: LayoutInflater,
    viewGroup: ViewGroup?,
    attach: Boolean
  ): FragmentSendLogBinding = FragmentSendLogBinding.inflate(inflater, viewGroup, attach)
}
