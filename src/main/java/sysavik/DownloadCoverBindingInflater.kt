/*
 * Holds a reference to the generated CoverDownloadBinding inflate function as a plain function
 * value that can be stored or passed around.
 */
package sysavik

import android.view.LayoutInflater
import android.view.ViewGroup
import com.bravato.BorrowBoxLibrary.databinding.CoverDownloadBinding

/**
 * The function type matches CoverDownloadBinding.inflate(inflater, parent,
 * attachToParent).
 */
object DownloadCoverBindingInflater {
    val INFLATOR: (
        LayoutInflater,
        ViewGroup?,
        Boolean
        ) -> CoverDownloadBinding = CoverDownloadBinding::inflate

}
