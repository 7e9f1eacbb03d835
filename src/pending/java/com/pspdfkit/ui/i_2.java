/*
 * Predicate that passes the captured int b and each Integer to Q0 for tag 0, or to X0 for any
 * other tag, and returns that helper's result.
 */
package com.pspdfkit.ui;

import io.reactivex.rxjava3.functions.Predicate;

public final class i_2 implements Predicate {
    public final int b;
    public final int a;

    public i_2(int b, int a) {
        this.a = a;
        this.b = b;
    }

    @Override
    public final boolean test(Object o) {
        switch (a) {
            case 0:
                return PdfFragment.Q0(b, (Integer) o);
            default:
                return PdfFragment.X0(b, (Integer) o);
        }
    }
}
