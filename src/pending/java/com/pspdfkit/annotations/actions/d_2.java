/*
 * One class with a kind number implements many callback interfaces. Only the one-argument apply
 * and f read the kind. The two-argument apply packs its inputs into a Pair, and b reports uptime.
 * The remaining callbacks return null or read values they do not use.
 */
package com.pspdfkit.annotations.actions;

import android.os.SystemClock;
import android.util.Pair;
import android.webkit.WebView;

import com.pspdfkit.document.ImageDocumentLoader;
import com.pspdfkit.document.PdfDocumentLoader;
import com.pspdfkit.internal.model.ImageDocumentImpl;
import com.pspdfkit.internal.model.InternalPdfDocument;
import com.pspdfkit.internal.ui.fonts.SystemFontManager;
import com.pspdfkit.internal.utilities.rx.Optional;
import com.pspdfkit.internal.views.page.AnnotationRenderingCoordinator;
import com.pspdfkit.internal.views.page.PageLayout;
import com.pspdfkit.ui.PdfFragment;
import com.pspdfkit.ui.actionmenu.SharingMenu;

import io.reactivex.rxjava3.core.q_2;
import io.reactivex.rxjava3.functions.BiFunction;
import io.reactivex.rxjava3.functions.Function;
import io.sentry.android.core.SentryAndroidOptions;
import io.sentry.android.core.r0_2;
import io.sentry.b2_2;
import io.sentry.e2_2;
import io.sentry.j2_2;
import io.sentry.k0_2;
import io.sentry.n3_2;
import io.sentry.transport.h_2;
import io.sentry.u3_2;
import io.sentry.y0_2;

import java.util.List;

public final class d_2 implements Function, BiFunction, e2_2, y0_2, io.sentry.util.a_2, b2_2, h_2,
        j2_2 {
    /**
     * Read only by the one-argument apply and by f. Every other method behaves the same for any
     * kind.
     */
    public final int a;

    public d_2(int kind) {
        this.a = kind;
    }

    @Override
    public void a(u3_2 value) {
    }

    @Override
    public void accept(Object value) {
    }

    /**
     * Ignores the kind. The first input must be an Optional and the second a List, so passing them
     * the other way round throws ClassCastException.
     */
    @Override
    public Pair apply(Object first, Object second) {
        return new Pair<>((Optional) first, (List) second);
    }

    @Override
    public Object apply(Object value) {
        // Kinds 4, 5 and 11 make the same q_2.f call. Kind 13 and every value outside 0 to 12 go
        // to SharingMenu.c with the value cast to a List.
        switch (this.a) {
            case 0:
                return AbstractMediaAction.a((List) value);
            case 1:
                return ImageDocumentLoader.b((ImageDocumentImpl) value);
            case 2:
                return PdfDocumentLoader.a((InternalPdfDocument) value);
            case 3:
                // The only case that calls a method on the value itself, returning the WebView's
                // own print adapter.
                return ((WebView) value).createPrintDocumentAdapter();
            case 4:
                return q_2.f((List) value);
            case 5:
                return q_2.f((List) value);
            case 6:
                return SystemFontManager.b((Throwable) value);
            case 7:
                return AnnotationRenderingCoordinator.d((Throwable) value);
            case 8:
                return PageLayout.f((Throwable) value);
            case 9:
                return PageLayout.d((List) value);
            case 10:
                return PageLayout.b((Throwable) value);
            case 11:
                return q_2.f((List) value);
            case 12:
                return PdfFragment.a0((Object[]) value);
            default:
                return SharingMenu.c((List) value);
        }
    }

    @Override
    public long b() {
        // the value read here is not used
        int value = io.sentry.android.core.a_2.l;
        // Milliseconds since boot, not counting deep sleep. The value only moves forward and does
        // not follow wall-clock changes.
        return SystemClock.uptimeMillis();
    }

    @Override
    public void c(n3_2 value) {
        SentryAndroidOptions options = (SentryAndroidOptions) value;
        int flag = r0_2.b;
    }

    @Override
    public Object e() {
        // Returns null for every kind.
        return null;
    }

    @Override
    public void f(k0_2 scope) {
        // Kind 1 clears the scope. Every other kind, 0 included, passes scope.w a new c_2 built
        // from the same scope and 8.
        switch (this.a) {
            case 1:
                scope.clear();
                return;
            default:
                scope.w(new com.pspdfkit.internal.views.page.subview.c_2(scope, 8));
                return;
        }
    }
}
