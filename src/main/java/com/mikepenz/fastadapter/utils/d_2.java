/*
 * Holds one public SparseArray that is created empty for each instance.
 */
package com.mikepenz.fastadapter.utils;

import android.util.SparseArray;

public final class d_2 {

    public final SparseArray a = new SparseArray<>();
}
