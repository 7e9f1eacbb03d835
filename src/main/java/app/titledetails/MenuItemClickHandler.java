/*
 * Routes popup menu clicks to one of several screens, chosen by the integer kind fixed at
 * construction, with target holding the screen object that kind expects. Kinds 0 and 1 pass the
 * item to the options menu handling of the title details and PDF reader activities. Kind 2 runs
 * the EPUB reader's own menu actions: a delete confirmation dialog, content reloads, a feedback
 * screenshot, opening files and jumping to title details. Every other kind treats target as the
 * language picker fragment. The kind and target pairing is checked only by the cast in each
 * branch, which throws ClassCastException on a mismatch.
 */
package app.titledetails;

import kotlin.jvm.internal.Intrinsics;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Build;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.PopupMenu;

import androidx.core.os.BundleKt;
import androidx.lifecycle.LifecycleOwnerKt;

import app.access.StorageDirs;
import app.analytics.ImageConfig;
import app.context.CommonUtils;
import app.dialog.StyledAlertDialogBuilder;
import app.language.LanguageChooserDialogFragment;
import app.language.LanguagePickerFragment;
import app.language.LanguageSelectedCallback;
import app.log.AppLog;
import app.magazine.MagazineDialogClickListener;
import app.pager.ReaderFragmentApi;
import app.reader4.DialogClickListener;
import app.reader4.EpubIntents;
import app.reader4.KeyIvDialogCoroutine;
import app.reader4.LanguageDialogCoroutine;
import app.reader4.ReloadContentCoroutine;
import app.reader4.ToggleSettingCoroutine;

import com.calvano.digital.library.mobile.android.catalog2.details.title.TitleDetailsActivity;
import com.calvano.digital.library.mobile.android.pdf.PDFReaderActivity;
import com.calvano.digital.library.mobile.android.readium2.EpubActivity;
import com.calvano.digital.library.mobile.android.readium2.libs.navigator.R2BasicWebView;
import com.bravato.BorrowBoxLibrary.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import kotlin.Pair;

public final class MenuItemClickHandler implements PopupMenu.OnMenuItemClickListener {
    /**
     * Selects the branch in onMenuItemClick: 0, 1 and 2 each have their own case, and any other
     * value means the language picker.
     */
    public final int kind;
    /**
     * Must be the type that the kind's branch casts to: TitleDetailsActivity, PDFReaderActivity,
     * EpubActivity or LanguagePickerFragment.
     */
    public final Object target;

    public MenuItemClickHandler(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Kinds 0 and 1 return whatever the activity's handler returns. The other kinds return true,
     * except view_title_details when the book id is null.
     */
    @Override // android.widget.PopupMenu.OnMenuItemClickListener
    public final boolean onMenuItemClick(MenuItem menuItem) {
        // Passed as the kind to DialogClickListener for the positive button of the delete
        // confirmation.
        int deleteListenerKind = 1;
        // Set only after the feedback screenshot is written; if writing fails it stays null and
        // sendFeedback is still called.
        File file = null;
        int kind = this.kind;
        Object target = this.target;
        switch (kind) {
            case 0:
                TitleDetailsActivity titleDetailsActivity = (TitleDetailsActivity) target;
                Intrinsics.checkNotNullParameter(titleDetailsActivity, "this$0");
                // Throws NullPointerException for a null menu item before delegating.
                Intrinsics.checkNotNull(menuItem);
                return titleDetailsActivity.onOptionsItemSelected(menuItem);
            case 1:
                PDFReaderActivity pDFReaderActivity = (PDFReaderActivity) target;
                Intrinsics.checkNotNullParameter(pDFReaderActivity, "this$0");
                Intrinsics.checkNotNull(menuItem);
                return pDFReaderActivity.onOptionsItemSelected(menuItem);
            case 2:
                EpubActivity epubActivity = (EpubActivity) target;
                // An id not listed below leaves the switch untouched and still returns true.
                switch (menuItem.getItemId()) {
                    case R.id.auto_page_turn:
                        // launchWhenResumed runs the block only while the activity is at least
                        // resumed, suspending it otherwise.
                        LifecycleOwnerKt.getLifecycleScope(epubActivity).launchWhenResumed((scope, continuation) -> new ToggleSettingCoroutine(epubActivity).run(continuation));
                        break;
                    case R.id.delete:
                        epubActivity.getClass();
                        // The dialog theme follows EpubIntents.isNightMode(). The negative button
                        // gets a MagazineDialogClickListener, and the positive button hands the
                        // activity to DialogClickListener.
                        new StyledAlertDialogBuilder(epubActivity, EpubIntents.isNightMode() ? R.style.CalvanoReader_Dialog_Dark : R.style.CalvanoReader_Dialog).setTitle(2132083458).setMessage(2132083457).setNegativeButton(2132083455, new MagazineDialogClickListener(12)).setPositiveButton(2132083456, new DialogClickListener(epubActivity, deleteListenerKind)).create().show();
                        break;
                    case R.id.delete_page_count:
                        // The try covers only the scheduling call; the reload block runs later, so
                        // exceptions thrown inside it are not caught here.
                        try {
                            LifecycleOwnerKt.getLifecycleScope(epubActivity).launchWhenResumed((scope, continuation) -> new ReloadContentCoroutine(epubActivity).run(continuation));
                            break;
                        } catch (Exception e) {
                            AppLog.reportException(e);
                            break;
                        }
                    case R.id.force_render_crash:
                        ReaderFragmentApi currentFragment = epubActivity.pager().getCurrentFragment();
                        // The current fragment and its web view may each be null; in either case
                        // nothing is loaded and the item is still reported handled.
                        if (currentFragment != null) {
                            R2BasicWebView fragmentWebView = currentFragment.getFragmentWebView();
                            if (fragmentWebView != null) {
                                fragmentWebView.loadUrl("chrome://crash");
                                break;
                            }
                        }
                        break;
                    case R.id.give_feedback:
                        epubActivity.setExternalContentShown(true);
                        FrameLayout frameLayout = (FrameLayout) epubActivity.findViewById(R.id.externalLinkOverlay);
                        // The overlay view may be absent from the layout, in which case this step
                        // is skipped.
                        if (frameLayout != null) {
                            frameLayout.setVisibility(View.VISIBLE);
                        }
                        // capture the whole window into a bitmap and store it as a jpeg screenshot
                        Bitmap.CompressFormat compressFormat = ImageConfig.compressFormat;
                        View rootView = epubActivity.findViewById(android.R.id.content).getRootView();
                        Intrinsics.checkNotNull(rootView);
                        // ARGB_8888 takes 4 bytes per pixel, so a 1080 x 2400 window needs
                        // 1080*2400*4 = 10,368,000 bytes. A zero width or height makes
                        // createBitmap throw IllegalArgumentException.
                        Bitmap bitmap = Bitmap.createBitmap(rootView.getWidth(), rootView.getHeight(), Bitmap.Config.ARGB_8888);
                        Intrinsics.checkNotNullExpressionValue(bitmap, "createBitmap(...)");
                        rootView.draw(new Canvas(bitmap));
                        String screenshotDir = StorageDirs.createHttpCache(epubActivity).directory() + "/screenshots";
                        File screenshotFolder = new File(CommonUtils.concatPair(screenshotDir, "/"));
                        // The mkdirs result is ignored; if the folder can't be made, opening the
                        // stream below throws and the IOException path is taken.
                        if (!screenshotFolder.exists()) {
                            screenshotFolder.mkdirs();
                        }
                        // On API 24 and later, the first locale of the activity's configuration
                        // formats the timestamp; on older versions locale is null and
                        // Locale.getDefault() is used.
                        Locale locale = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? epubActivity.getResources().getConfiguration().getLocales().get(0) : null;
                        // The pattern has one-second resolution, so two captures in the same
                        // second get the same name and the later one overwrites the earlier.
                        String timestamp = new SimpleDateFormat("yyyy-MM-dd_HH:mm:ss", locale == null ? Locale.getDefault() : locale).format(new Date());
                        String screenshotPath = screenshotDir + "/screenshot_" + timestamp + ".jpeg";
                        // The plain stream is wrapped through Sentry's file instrumentation
                        // factory, and try-with-resources closes it whether or not compress
                        // succeeds.
                        try (FileOutputStream outputStream = io.sentry.instrumentation.file.SentryFileOutputStream.Factory.create(new FileOutputStream(screenshotPath), screenshotPath)) {
                            // Quality 80 on the 0 to 100 scale.
                            bitmap.compress(ImageConfig.compressFormat, 80, outputStream);
                            file = new File(screenshotPath);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        // Runs after the try whether or not the screenshot was saved.
                        app.mail.MailComposer.sendFeedback(epubActivity, epubActivity.getString(2132082932), kotlin.collections.CollectionsKt.listOf(file));
                        break;
                    case R.id.open_encrypted:
                        epubActivity.getClass();
                        // The key and IV dialog is shown from the lifecycle scope once the
                        // activity is resumed.
                        LifecycleOwnerKt.getLifecycleScope(epubActivity).launchWhenResumed((scope, continuation) -> new KeyIvDialogCoroutine(epubActivity).show(continuation));
                        break;
                    case R.id.open_plain:
                        // Opens the system document picker limited to openable EPUB files; the
                        // chosen document comes back to the activity with request code 1010.
                        Intent intent = new Intent("android.intent.action.OPEN_DOCUMENT");
                        intent.addCategory("android.intent.category.OPENABLE");
                        intent.setType("application/epub+zip");
                        epubActivity.startActivityForResult(intent, 1010);
                        break;
                    case R.id.screen_reader:
                        // Does nothing beyond touching the activity; the item is still consumed by
                        // the return true below.
                        epubActivity.getClass();
                        break;
                    case R.id.translation:
                        // Unlike the other launches, this lambda calls run() without the
                        // continuation and returns Unit itself.
                        LifecycleOwnerKt.getLifecycleScope(epubActivity).launchWhenResumed((scope, continuation) -> { new LanguageDialogCoroutine(epubActivity).run(); return kotlin.Unit.INSTANCE; });
                        break;
                    case R.id.view_title_details:
                        Context applicationContext = epubActivity.getApplicationContext();
                        Intrinsics.checkNotNullExpressionValue(applicationContext, "getApplicationContext(...)");
                        // With no book id there is nothing to open, so false is returned and the
                        // click is not consumed.
                        String titleId = epubActivity.getBookId();
                        if (titleId != null) {
                            epubActivity.startActivity(com.google.firebase.heartbeatinfo.e_2.createTitleDetailsIntent(applicationContext, titleId, false));
                            break;
                        }
                        return false;
                }
                return true;
            default:
                // Any kind other than 0, 1 or 2 lands here, so target must be a
                // LanguagePickerFragment.
                LanguagePickerFragment languagePickerFragment = (LanguagePickerFragment) target;
                Intrinsics.checkNotNullParameter(languagePickerFragment, "this$0");
                // Only change_language opens anything; every other item is still consumed by the
                // final return true.
                if (menuItem.getItemId() == R.id.change_language) {
                    String[] supportedLanguages = languagePickerFragment.supportedLanguages;
                    if (supportedLanguages == null) {
                        // supportedLanguages and language both throw
                        // UninitializedPropertyAccessException if read before the fragment has set
                        // them; the throw null after each is never reached.
                        Intrinsics.throwUninitializedPropertyAccessException("supportedLanguages");
                        throw null;
                    }
                    LanguageSelectedCallback languageSelectedCallback = new LanguageSelectedCallback(languagePickerFragment);
                    String language = languagePickerFragment.language;
                    if (language == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("language");
                        throw null;
                    }
                    LanguageChooserDialogFragment languageChooserDialogFragment = new LanguageChooserDialogFragment();
                    // The language list and current selection go into the dialog's arguments
                    // bundle. The callback is a plain field assignment, so unlike the arguments it
                    // is not restored if the system recreates the dialog.
                    languageChooserDialogFragment.setArguments(BundleKt.bundleOf(new Pair("KEY_LANGUAGES", supportedLanguages), new Pair("KEY_SELECTED_LANGUAGE", language)));
                    languageChooserDialogFragment.languageState = languageSelectedCallback;
                    languageChooserDialogFragment.show(languagePickerFragment.requireActivity().getSupportFragmentManager(), "TAG_LANGUAGES_DIALOG");
                }
                return true;
        }
    }
}
