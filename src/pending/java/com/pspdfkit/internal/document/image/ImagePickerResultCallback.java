/*
 * Routes an activity result back into IntentChooserImagePickerFragment, picking the handler by the
 * selector fixed at construction: 0 passes the result to handleActivityResult as an
 * ActivityResult, and any other value passes it to handleBooleanResult as a Boolean.
 */
package com.pspdfkit.internal.document.image;

import androidx.activity.result.ActivityResultCallback;

public final class ImagePickerResultCallback implements ActivityResultCallback {
    public final int selector;
    public final IntentChooserImagePickerFragment fragment;

    public ImagePickerResultCallback(IntentChooserImagePickerFragment intentChooserImagePickerFragment, int i) {
        this.selector = i;
        this.fragment = intentChooserImagePickerFragment;
    }

    @Override
    public final void onActivityResult(Object obj) {
        int i = this.selector;
        IntentChooserImagePickerFragment intentChooserImagePickerFragment = this.fragment;
        // The cast has to match the selector, since a result of the other type fails with
        // ClassCastException.
        switch (i) {
            case 0:
                IntentChooserImagePickerFragment.handleActivityResult(intentChooserImagePickerFragment, (IntentChooserImagePickerFragment.ActivityResult) obj);
                return;
            default:
                IntentChooserImagePickerFragment.handleBooleanResult(intentChooserImagePickerFragment, (Boolean) obj);
                return;
        }
    }
}
