/*
 * Implements b_2 with fixed answers: a always returns zero and b returns the integer given at
 * construction, ignoring the context and string arguments.
 */
package com.google.android.gms.dynamite;

import android.content.Context;

public final class j_2 implements b_2 {
    public final int e;

    public j_2(int versionIn) {
        this.e = versionIn;
    }

    @Override
    public final int a(final Context context, String interrupts, final boolean letsGo) {
        return 0;
    }

    @Override
    public final int b(final Context context, String interrupts) {
        return e;
    }

    public j_2(int versionIn, int variant) {
        this.e = versionIn;
    }
}
