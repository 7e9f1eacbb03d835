/*
 * Resolves document actions for a PDF activity UI. Named actions open the save-as or print dialog,
 * or toggle the outline or search view. Go-to-embedded actions look up the attached file by name,
 * prepare it for sharing and start a new activity that shows it at the action's page. Returning
 * true tells the caller the action was consumed, and false reports it unhandled.
 */
package com.pspdfkit.internal.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.pspdfkit.annotations.actions.Action;
import com.pspdfkit.annotations.actions.GoToEmbeddedAction;
import com.pspdfkit.annotations.actions.NamedAction;
import com.pspdfkit.configuration.activity.PdfActivityConfiguration;
import com.pspdfkit.document.DocumentActionListener;
import com.pspdfkit.document.files.EmbeddedFile;
import com.pspdfkit.document.sharing.DocumentSharingProviderProcessor;
import com.pspdfkit.internal.Modules;
import com.pspdfkit.ui.PSPDFKitViews;
import com.pspdfkit.ui.PdfActivity;
import com.pspdfkit.ui.PdfActivityIntentBuilder;
import com.pspdfkit.ui.PdfFragment;

import io.reactivex.rxjava3.internal.functions.Functions;

public final class PdfActivityActionResolver implements DocumentActionListener {

    private final @NonNull PdfUiImpl activity;

    public PdfActivityActionResolver(@NonNull PdfUiImpl activity) {
        this.activity = activity;
    }

    private boolean executeGoToEmbedded(@NonNull GoToEmbeddedAction action) {
        // Only embedded actions that ask for a new window are handled here; any other returns
        // false.
        if (!action.isNewWindow()) {
            return false;
        }
        final PdfFragment fragment = activity.fragment;
        // An empty path, or no fragment or loaded document yet, also reports the action unhandled.
        if (TextUtils.isEmpty(action.getPdfPath()) || fragment == null || fragment.getDocument() == null) {
            return false;
        }

        fragment.getDocument()
                .getEmbeddedFilesProvider()
                .getEmbeddedFileWithFileNameAsync(action.getPdfPath(), true)
                .e(result -> handleGoToEmbeddedFile(action, result), Functions.e, Functions.c);

        // True is returned as soon as the lookup is started, before the file is found or opened.
        return true;
    }

    private boolean executeNamedAction(@NonNull NamedAction action) {
        switch (action.getNamedActionType()) {
            case SAVEAS:
                activity.showSaveAsDialog();
                return true;
            case PRINT:
                activity.showPrintDialog();
                return true;
            case OUTLINE:
                activity.getViews().toggleView(PSPDFKitViews.Type.VIEW_OUTLINE);
                return true;
            case SEARCH:
            case FIND:
                activity.getViews().toggleView(PSPDFKitViews.Type.VIEW_SEARCH);
                return true;
            // Any other named action type is reported unhandled.
            default:
                break;
        }

        return false;
    }

    private void handleGoToEmbeddedFile(GoToEmbeddedAction action, EmbeddedFile embeddedFile) {
        openEmbeddedFile(embeddedFile, action.getPageIndex());
    }

    private void handleOpenEmbeddedFile(int page, Activity context, Uri fileUri) {
        // Copies the current activity configuration and overrides only the start page, so the
        // embedded document opens with the same settings at the action's page index.
        final PdfActivityConfiguration configuration = new PdfActivityConfiguration.Builder(activity.getConfiguration())
                .page(page)
                .build();

        final PdfActivityIntentBuilder intentBuilder = PdfActivityIntentBuilder
                .fromUri(context, fileUri)
                .configuration(configuration);

        // When the host is a PdfActivity, the new intent targets the host's own class, so a
        // subclass also opens embedded files in that subclass.
        if (context instanceof PdfActivity) {
            intentBuilder.activityClass((Class) context.getClass());
        }

        Intent intent = intentBuilder.build();
        context.startActivity(intent);
    }

    private void openEmbeddedFile(@NonNull EmbeddedFile file, @IntRange(from = 0) int page) {
        // The hosting activity is both the context for preparing the file and the one that starts
        // the new activity.
        AppCompatActivity context = activity.getHostingActivity();

        DocumentSharingProviderProcessor.prepareEmbeddedFileForSharing(context, file)
                .p(Modules.getThreading().getIoScheduler(10))
                .m(fileUri -> handleOpenEmbeddedFile(page, context, fileUri), Functions.e);
    }

    @Override
    public boolean onExecuteAction(@NonNull Action action) {
        // The casts rely on each action's type tag matching its concrete class.
        switch (action.getType()) {
            case NAMED:
                return executeNamedAction((NamedAction) action);
            case GOTO_EMBEDDED:
                return executeGoToEmbedded((GoToEmbeddedAction) action);
            default:
                break;
        }

        // Other action types are not handled here.
        return false;
    }
}
