/*
 * Takes a count from a selection callback and starts printing the reader activity's pages from a
 * fixed start index over the stored hrefs, launched in the activity's lifecycle scope.
 */
package app.content;

import androidx.lifecycle.LifecycleCoroutineScope;
import androidx.lifecycle.LifecycleOwnerKt;

import app.language.LanguageSelectedListener;

import com.calvano.digital.library.mobile.android.readium2.EpubActivity;

public final class PageSelectionListener implements LanguageSelectedListener {

    public final EpubActivity activity;
    public final int startIndex;
    public final String[] hrefs;

    public PageSelectionListener(EpubActivity epubActivity, int i, String[] hrefs) {
        this.activity = epubActivity;
        this.startIndex = i;
        this.hrefs = hrefs;
    }

    @Override
    public final void onLanguageSelected(int pageCount) {
        LifecycleCoroutineScope scope = LifecycleOwnerKt.getLifecycleScope(this.activity);
        kotlin.jvm.functions.Function2 printCoroutine = (coroutineScope, continuation) -> {
            EpubPrintCoroutineKt.printEpubPages(this.activity, this.startIndex, this.hrefs, pageCount);
            return kotlin.Unit.INSTANCE;
        };
        scope.launchWhenResumed(printCoroutine);
    }
}
