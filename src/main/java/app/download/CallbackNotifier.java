/*
 * Fetch callback that turns a finished request into a boolean passed to a Kotlin function, with
 * the type chosen at construction deciding how the argument is read. Type 0 expects a List result
 * and reports false; any other type expects a fetch2 Error and reports true.
 */
package app.download;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

import kotlin.jvm.functions.Function1;

public final class CallbackNotifier implements com.tonyodev.fetch2core.Func {
    public final int type;
    public final boolean notify;
    public final Function1 callback;

    /**
     * notify gates the callback: when it is false, call still casts and null-checks its argument
     * but invokes nothing.
     */
    public CallbackNotifier(boolean notify2, Function1 function1, int type) {
        this.type = type;
        this.notify = notify2;
        this.callback = function1;
    }

    @Override
    public void call(Object object) {
        switch (this.type) {
            case 0: {
                // The argument must match the type: an Error passed with type 0, or a List with
                // any other type, fails the cast with ClassCastException.
                List list = (List) object;
                Intrinsics.checkNotNullParameter(list, "it");
                if (this.notify) {
                    this.callback.invoke(Boolean.FALSE);
                }
                return;
            }
            default: {
                com.tonyodev.fetch2.Error error = (com.tonyodev.fetch2.Error) object;
                Intrinsics.checkNotNullParameter(error, "it");
                if (this.notify) {
                    this.callback.invoke(Boolean.TRUE);
                }
                return;
            }
        }
    }
}
