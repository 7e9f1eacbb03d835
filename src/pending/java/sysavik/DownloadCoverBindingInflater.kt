package sysavik

import android.view.LayoutInflater
import android.view.ViewGroup
import com.bravato.BorrowBoxLibrary.databinding.DownloadCoverFragmentBinding

/**
 * The function type matches DownloadCoverFragmentBinding.inflate(inflater, parent,
 * attachToParent).
 */
object DownloadCoverBindingInflater {
    val INFLATOR: (
        LayoutInflater,
        ViewGroup?,
        Boolean
        ) -> DownloadCoverFragmentBinding = DownloadCoverFragmentBinding::inflate

}
