/*
 * Supplies the UI mode bits of the current configuration. They are read from the context held in
 * AppContext.contextRef while it is live, otherwise from the context given at construction.
 */
package app.uimode;

import app.context.AppContext;

import android.content.Context;

import kotlin.jvm.internal.Intrinsics;

import java.lang.ref.Reference;

import javax.inject.Provider;

public final class UiModeProvider implements Provider {
    public final Context $context;

    public UiModeProvider(Context $context) {
        this.$context = $context;
    }

    @Override // javax.inject.Provider
    public final Object get() {
        Context context = this.$context;
        // This throws if the injected context is null, even when a live held context would be used
        // instead.
        Intrinsics.checkNotNullParameter(context, "$context");
        // Prefer the currently held context, falling back to the injected one.
        Reference currentContextRef = AppContext.contextRef;
        if (currentContextRef != null) {
            Context currentContext = (Context) currentContextRef.get();
            if (currentContext != null) {
                context = currentContext;
            }
        }
        return context.getResources().getConfiguration().uiMode;
    }
}
