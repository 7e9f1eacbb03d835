package com.calvano.digital.library.mobile.android.gui.common;

// Carries no state: every instance is equal and always reports selected=true.
public final class ReadingListTabSelected {

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ReadingListTabSelected)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // The constant hash matches equals, which treats every instance as equal.
        return 1231;
    }

    @Override
    public String toString() {
        return "ReadingListTabSelected(selected=true)";
    }
}
