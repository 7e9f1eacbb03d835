/*
 * Stores the index chosen in a selectable settings group in a shared AppearanceSettings holder and
 * passes it on to the reader. With variant 0 the observer is cast to PdfUserSettings, and only a
 * changed value launches a page-update coroutine on that object's own scope. Any other variant
 * casts the observer to UserSettings, posts a reader-settings event when the value changed, and
 * re-applies the EPUB settings on every call. The variant alone picks the cast, so an observer of
 * the other type fails here with ClassCastException.
 */
package app.pdf.settings;

import kotlin.coroutines.EmptyCoroutineContext;

import kotlinx.coroutines.CoroutineStart;

import kotlinx.coroutines.BuildersKt;

import android.view.View;

import androidx.lifecycle.LifecycleEventObserver;

import com.calvano.digital.library.mobile.android.pdf.view.PdfUserSettings;
import com.calvano.digital.library.mobile.android.readium2.epub.UserSettings;
import com.calvano.digital.library.mobile.android.readium2.views.SelectableGroup;

import app.epub.AppearanceSettings;
import app.log.AppLog;
import app.navigation3.OnReaderSettingsEvent;
import app.navigation3.SelectionListener;
import app.reader.settings.ResetPreferenceAction;

public final class ColumnsSelectionListener implements SelectionListener {
    // 0 for the PDF columns setting, any other value for the EPUB alignment setting
    public final int variant;
    public final AppearanceSettings settings;
    public final LifecycleEventObserver lifecycleObserver;

    public ColumnsSelectionListener(AppearanceSettings settings, LifecycleEventObserver lifecycleObserver, int variant) {
        this.variant = variant;
        this.settings = settings;
        this.lifecycleObserver = lifecycleObserver;
    }

    @Override
    public final void onSelectionChanged(SelectableGroup group, View view, int selected) {
        switch (variant) {
            case 0:
                // Reselecting the current value does nothing in this branch: no log, no store and
                // no coroutine.
                if (settings.value != selected) {
                    AppLog.logVerbose("Columns set to: " + selected);
                    settings.value = selected;
                    PdfUserSettings pdfSettings = (PdfUserSettings) lifecycleObserver;
                    // The page update runs on the PDF settings' scope with default start, so this
                    // method returns before it finishes.
                    BuildersKt.launch(pdfSettings.getScope(), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                            (scope, continuation) -> new PagesUpdateCoroutine(pdfSettings).run(continuation));
                }
                return;
            default:
                {
                    // Only the event depends on a change; the store and applySettings below run
                    // even when the same value is selected again.
                    if (settings.value != selected) {
                        org.greenrobot.eventbus.EventBus.getDefault().post(new OnReaderSettingsEvent(true));
                    }
                    AppLog.logVerbose("Alignment set to: " + selected);
                    settings.value = selected;
                    UserSettings userSettings = (UserSettings) lifecycleObserver;
                    UserSettings.applySettings(userSettings, false, true, new ResetPreferenceAction(0, userSettings));
                    return;
                }
        }
    }
}
