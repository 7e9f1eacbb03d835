package com.pspdfkit.internal.document.image

import androidx.annotation.UiThread
import androidx.compose.runtime.internal.StabilityInferred
import androidx.fragment.app.FragmentManager
import com.pspdfkit.internal.utilities.FragmentUtils
import com.pspdfkit.internal.utilities.Preconditions

/**
 * A helper class for showing the image picker with an intent chooser.
 */
@StabilityInferred(parameters = 0)
class IntentChooserPickerHolder(private val fragmentManager: FragmentManager) {
    private var activeImagePickerFragment: IntentChooserImagePickerFragment?

    private var onImagePickedListener: IntentChooserImagePickerFragment.OnImagePickedListener? = null

    /** Sets the listener which is called when an image is picked. */
    fun setOnImagePickedListener(listener: IntentChooserImagePickerFragment.OnImagePickedListener?) {
        onImagePickedListener = listener
        // Also forwarded to the live fragment, so a picker already showing reports to the new
        // listener.
        activeImagePickerFragment?.onImagePickedListener = listener
    }

    init {
        Preconditions.requireArgumentNotNull(fragmentManager, "fragmentManager")
        // A picker fragment the FragmentManager restored under the same tag is reused, so later
        // listeners reach it.
        activeImagePickerFragment =
            fragmentManager.findFragmentByTag("com.pspdfkit.internal.document.image.IntentChooserImagePickerFragment.FRAGMENT_TAG")
                    as IntentChooserImagePickerFragment?
    }

    /**
     * Start the intent chooser to pick an image.
     *
     * @param chooserTitle The title of the intent chooser.
     * @return The result of showing the image picker.
     */
    @UiThread
    fun startIntentChooser(chooserTitle: String? = null): Boolean {
        var fragment = activeImagePickerFragment
        if (fragment == null) {
            // Looked up again because a fragment may have been added under the tag after this
            // holder was built.
            fragment =
                fragmentManager.findFragmentByTag("com.pspdfkit.internal.document.image.IntentChooserImagePickerFragment.FRAGMENT_TAG")
                        as IntentChooserImagePickerFragment?
            if (fragment == null) {
                fragment = IntentChooserImagePickerFragment()
            }
            activeImagePickerFragment = fragment
        }
        fragment.setIntentChooserTitle(chooserTitle)
        // A null listener leaves the fragment's existing one in place.
        onImagePickedListener?.let { fragment.onImagePickedListener = it }
        if (FragmentUtils.addFragment(
                fragmentManager,
                fragment,
                "com.pspdfkit.internal.document.image.IntentChooserImagePickerFragment.FRAGMENT_TAG",
                false
            )
        ) {
            // Runs the add immediately so the fragment is attached before showImagePicker is
            // called.
            fragmentManager.executePendingTransactions()
        }
        return fragment.showImagePicker()
    }
}
