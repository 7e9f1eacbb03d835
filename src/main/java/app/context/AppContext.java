package app.context;

import android.content.Context;
import android.text.Spanned;
import android.text.SpannedString;
import android.text.TextUtils;

import androidx.core.text.HtmlCompat;
import androidx.test.espresso.idling.CountingIdlingResource;

import app.storage2.TaskManager;

import com.calvano.digital.library.mobile.android.BaseApplication;
import kotlin.jvm.internal.Intrinsics;
import dagger.hilt.android.EntryPointAccessors;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.UUID;

import app.log.AppLog;

/**
 * Process-wide access to the application context and resources.
 */
public abstract class AppContext {
    public static final Object deviceId;

    public static Context appContext;
    public static CountingIdlingResource idlingResource =
            new CountingIdlingResource("ServerCalls");
    public static WeakReference contextRef;

    /**
     * Uses the weakly held context while it is still reachable. When the reference is unset or
     * cleared, it falls back to appContext.
     */
    public static final Context getContext() {
        WeakReference r = contextRef;
        Context ctx = null;
        if (r != null) {
            Context localContext = (Context) r.get();
            if (localContext != null) {
                ctx = localContext;
            }
        } else {
            ctx = null;
        }
        if (ctx != null) {
            return ctx;
        }
        return requireContext();
    }

    /**
     * If appContext is unset, this never returns normally. throw null raises NullPointerException
     * should the preceding call return.
     */
    public static final Context requireContext() {
        Context localContext = appContext;
        if (localContext == null) {
            Intrinsics.throwUninitializedPropertyAccessException("Context");
            throw null;
        }
        return localContext;
    }

    public static final TaskManager getRepository() {
        // The task manager is binding 14 of the application's component.
        return (TaskManager) EntryPointAccessors.fromApplication(requireContext(), AppComponent.class)
                .provider14.get();
    }

    public static final String getQuantityString2(int resId, int quantity) {
        String quantityString =
                getContext().getResources().getQuantityString(resId, quantity);
        Intrinsics.checkNotNullExpressionValue(quantityString, "getQuantityString(...)");
        return quantityString;
    }

    public static final String getQuantityStringFormatted(
            int resId, int quantity, Object... formatArgs) {
        // The formatter is given a copy of the varargs array, not the caller's array.
        String quantityString =
                getContext()
                        .getResources()
                        .getQuantityString(resId, quantity, Arrays.copyOf(formatArgs, formatArgs.length));
        Intrinsics.checkNotNullExpressionValue(quantityString, "getQuantityString(...)");
        return quantityString;
    }

    public static final String getString2(int resId) {
        String string = getContext().getResources().getString(resId);
        Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
        return string;
    }

    public static final String getStringFormatted(int resId, Object... formatArgs) {
        String string =
                getContext().getResources().getString(resId, Arrays.copyOf(formatArgs, formatArgs.length));
        Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
        return string;
    }

    public static final String[] getStringArray2(int resId) {
        String[] stringArray = getContext().getResources().getStringArray(resId);
        Intrinsics.checkNotNullExpressionValue(stringArray, "getStringArray(...)");
        return stringArray;
    }

    // HTML-escapes string arguments before formatting them into the styled resource text.
    public static final Spanned getHtmlFormatted(int resId, Object... formatArgs) {
        ArrayList arrayList = new ArrayList(formatArgs.length);
        int length = formatArgs.length;
        for (int index = 0; index < length; index++) {
            Object arg = formatArgs[index];
            // Only String arguments are escaped. Numbers and other objects are formatted as they
            // are.
            if (arg instanceof String) {
                arg = TextUtils.htmlEncode((String) arg);
            }
            arrayList.add(arg);
        }
        Object[] array = arrayList.toArray(new Object[0]);
        // The styled resource text is turned into HTML so its markup survives String.format and
        // fromHtml.
        String html = HtmlCompat.toHtml(new SpannedString(getContext().getText(resId)), 0);
        Intrinsics.checkNotNullExpressionValue(html, "toHtml(...)");
        Object[] copyOf = Arrays.copyOf(array, array.length);
        // Placeholders in the resource must match the argument count and types, or String.format
        // throws.
        String format = String.format(html, Arrays.copyOf(copyOf, copyOf.length));
        Intrinsics.checkNotNullExpressionValue(format, "format(...)");
        Spanned fromHtml = HtmlCompat.fromHtml(format, HtmlCompat.FROM_HTML_MODE_LEGACY);
        Intrinsics.checkNotNullExpressionValue(fromHtml, "fromHtml(...)");
        return fromHtml;
    }

    static {
        // A new random ID is drawn each time the class loads, so it does not persist across
        // process starts.
        Object uuid = UUID.randomUUID();
        if (uuid == null) {
            uuid = "Unknown";
        }
        deviceId = uuid;
        AppLog.logInfoWithTag("MEASURE", "APP Started with ID: " + deviceId);
    }
}
