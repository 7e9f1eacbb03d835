/*
 * Converts the result string of a WebView JavaScript evaluation and resumes a suspended coroutine
 * with it. kind picks the conversion: 0 gives a double, 1 gives a string with one pair of
 * surrounding double quotes removed, and any other value gives a list split on "#". onReceiveValue
 * passes every kind straight to handleResult.
 */
package app.reader4;

import android.webkit.ValueCallback;

import kotlin.coroutines.Continuation;

public final class JsValueCallback implements ValueCallback<String> {
    public final int kind;
    public final Continuation continuation;

    public JsValueCallback(int kind, Continuation continuation) {
        this.kind = kind;
        this.continuation = continuation;
    }

    // Resumes the waiting coroutine with the JavaScript result, converted according to kind.
    public final void handleResult(String result) {
        int i = this.kind;
        Continuation continuation = this.continuation;
        switch (i) {
            case 0:
                // A null result throws here, so the coroutine is never resumed.
                java.util.Objects.requireNonNull(result);
                Double value = kotlin.text.StringsKt.toDoubleOrNull(result);
                // Any text that does not parse as a number resumes with 0.0, for example the
                // result "null" or a number wrapped in quotes.
                continuation.resumeWith(value != null ? value.doubleValue() : 0.0d);
                return;
            case 1:
                java.util.Objects.requireNonNull(result);
                continuation.resumeWith(kotlin.text.StringsKt.removeSurrounding(result, "\""));
                return;
            default:
                java.util.Objects.requireNonNull(result);
                // For example, a quoted result a#b becomes the list [a, b]; removeSurrounding
                // strips quotes only when both ends carry one.
                continuation.resumeWith(kotlin.text.StringsKt.split(kotlin.text.StringsKt.removeSurrounding(result, "\""), new String[]{"#"}, false, 0));
                return;
        }
    }

    @Override
    public final void onReceiveValue(String obj) {
        switch (this.kind) {
            case 0:
                handleResult(obj);
                return;
            case 1:
                handleResult(obj);
                return;
            default:
                handleResult(obj);
                return;
        }
    }
}
