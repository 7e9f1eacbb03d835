/*
 * Callable that holds two ints, a kind and a target. For kind 0 it passes the two ints to
 * IdGenerator.a; for any other kind it passes them to AnnotationProviderImpl.c.
 */
package androidx.work.impl.utils;

import com.pspdfkit.internal.annotations.AnnotationProviderImpl;

import java.util.concurrent.Callable;

public final class b_2 implements Callable {
    public final int b;
    public final int a;
    public final int c;
    public final Object d;

    /**
     * Parameter order differs from field names: first is stored in b, second in c and kind in a.
     */
    public b_2(int first, int second, int kind, Object target) {
        this.a = kind;
        this.d = target;
        this.b = first;
        this.c = second;
    }

    @Override
    public final Object call() {
        int kind = this.a;
        int second = this.c;
        int first = this.b;
        Object target = this.d;
        // Only 0 is tested, so every nonzero kind takes the AnnotationProviderImpl path, and the
        // target must be of that type.
        if (kind == 0) {
            return IdGenerator.a((IdGenerator) target, first, second);
        }
        return AnnotationProviderImpl.c((AnnotationProviderImpl) target, first, second);
    }
}
