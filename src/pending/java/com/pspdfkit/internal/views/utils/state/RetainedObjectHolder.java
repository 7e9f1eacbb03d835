/*
 * Keeps one object alive across configuration changes by storing it in a headless fragment, which
 * it finds by tag in the given FragmentManager and which marks itself retained. retainObject
 * stores a value and creates the fragment through start only when that value is non-null.
 * getRetainedObject returns the value once, then clears it and removes the fragment, so a second
 * call returns null. finish removes the fragment without reading it.
 */
package com.pspdfkit.internal.views.utils.state;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.pspdfkit.internal.utilities.FragmentUtils;

public class RetainedObjectHolder {
    @NonNull
    private final FragmentManager fragmentManager;
    @NonNull
    private final String fragmentTag;

    public static class RetainedFragment extends Fragment {
        @Nullable
        private Object retainedObject;

        public static Object readRetainedObject(RetainedFragment retainedFragment) {
            return retainedFragment.retainedObject;
        }

        public static void writeRetainedObject(RetainedFragment retainedFragment, Object obj) {
            retainedFragment.retainedObject = obj;
        }

        @Override // androidx.fragment.app.Fragment
        public void onCreate(@Nullable Bundle bundle) {
            super.onCreate(bundle);
            // Only a top-level fragment asks to be retained; one nested under a parent fragment
            // skips this.
            if (getParentFragment() == null) {
                setRetainInstance(true);
            }
        }
    }

    public RetainedObjectHolder(@NonNull FragmentManager fragmentManager, @NonNull String fragmentTag) {
        this.fragmentManager = fragmentManager;
        this.fragmentTag = fragmentTag;
    }

    public void finish() {
        FragmentUtils.removeFragmentAllowingStateLoss(this.fragmentManager, this.fragmentTag, true);
    }

    @Nullable
    public Object getRetainedObject() {
        RetainedFragment retainedFragment = (RetainedFragment) this.fragmentManager.findFragmentByTag(this.fragmentTag);
        if (retainedFragment != null) {
            Object retained = RetainedFragment.readRetainedObject(retainedFragment);
            // The field is cleared before the fragment is removed, so the fragment no longer
            // refers to the returned object.
            RetainedFragment.writeRetainedObject(retainedFragment, null);
            finish();
            return retained;
        }
        return null;
    }

    public void retainObject(@Nullable Object obj) {
        RetainedFragment retainedFragment = (RetainedFragment) this.fragmentManager.findFragmentByTag(this.fragmentTag);
        if (retainedFragment != null) {
            RetainedFragment.writeRetainedObject(retainedFragment, obj);
        } else if (obj != null) {
            RetainedFragment.writeRetainedObject(start(), obj);
        }
    }

    @NonNull
    public RetainedFragment start() {
        RetainedFragment retainedFragment = (RetainedFragment) this.fragmentManager.findFragmentByTag(this.fragmentTag);
        // An existing fragment under this tag is reused, so repeated calls do not add duplicates.
        // The cast assumes that any fragment with this tag is a RetainedFragment.
        if (retainedFragment == null) {
            RetainedFragment retainedFragment2 = new RetainedFragment();
            FragmentUtils.addFragmentAllowingStateLoss(this.fragmentManager, retainedFragment2, this.fragmentTag, false);
            return retainedFragment2;
        }
        return retainedFragment;
    }
}
