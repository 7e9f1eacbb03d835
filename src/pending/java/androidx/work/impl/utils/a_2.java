/*
 * Callable that runs one of many unrelated operations, chosen by an int kind fixed at
 * construction. The stored target is cast to whatever type that kind expects. Most kinds forward
 * to a static or instance method. Kind 2 reads and parses a JSON file under a lock. Any kind
 * outside 0 to 17 refreshes a cached canonical host name.
 */
package androidx.work.impl.utils;

import android.content.Context;
import android.net.Uri;

import com.google.firebase.remoteconfig.i_2;
import com.google.firebase.remoteconfig.internal.g_2;
import com.google.firebase.remoteconfig.internal.q_2;
import com.pspdfkit.annotations.sound.AudioExtractor;
import com.pspdfkit.document.PdfDocument;
import com.pspdfkit.document.office.OfficeToPdfConverter;
import com.pspdfkit.instant.internal.annotations.comments.InstantCommentEditorModel;
import com.pspdfkit.internal.core.AbiVerifier;
import com.pspdfkit.internal.document.DocumentSaver;
import com.pspdfkit.internal.documentinfo.DocumentInfoModel;
import com.pspdfkit.internal.ui.fonts.SystemFontManager;
import com.pspdfkit.internal.ui.fonts.SystemFontManagerKt;
import com.pspdfkit.internal.views.forms.ExtractedFormElementView;
import com.pspdfkit.internal.views.forms.RenderedFormElementView;
import com.pspdfkit.internal.views.page.MediaView;
import com.pspdfkit.signatures.DigitalSignatureInfo;
import com.pspdfkit.signatures.DigitalSignatureValidator;
import com.pspdfkit.ui.PdfFragment;
import com.pspdfkit.ui.PdfReaderView;
import com.pspdfkit.ui.actionmenu.SharingMenu;

import io.sentry.x_2;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.net.InetAddress;
import java.util.concurrent.Callable;

import org.json.JSONException;
import org.json.JSONObject;

public final class a_2 implements Callable {
    /**
     * Selects the branch in call. The target in b must have the runtime type that branch casts to,
     * or the call fails with a ClassCastException.
     */
    public final int a;
    public final Object b;

    /**
     * The target comes first and the kind second, the reverse of the field order.
     */
    public a_2(Object target, int kind) {
        this.a = kind;
        this.b = target;
    }

    @Override
    public final Object call() throws Exception {
        int kind = this.a;
        if (kind == 0) {
            return IdGenerator.b((IdGenerator) this.b);
        }
        if (kind == 1) {
            return ((i_2) this.b).c();
        }
        if (kind == 2) {
            q_2 store = (q_2) this.b;
            // Locking the store keeps this read from interleaving with other code that
            // synchronizes on the same object.
            synchronized (store) {
                FileInputStream inputStream = null;
                try {
                    // store.a is used as a Context to open the private file named by store.b. A
                    // missing file lands in the catch below and returns null.
                    inputStream = store.a.openFileInput(store.b);
                    // The buffer is sized by available(), the byte count the stream reports as
                    // readable without blocking.
                    int available = inputStream.available();
                    byte[] bytes = new byte[available];
                    inputStream.read(bytes, 0, available);
                    // The bytes are decoded as UTF-8 and parsed as JSON, then passed to g_2.a. A
                    // JSONException returns null; any other IOException propagates out of call.
                    return g_2.a(new JSONObject(new String(bytes, "UTF-8")));
                } catch (JSONException | FileNotFoundException e) {
                    // A missing or malformed file yields no result
                    return null;
                } finally {
                    // Runs on every exit path, including the early returns, so the stream is
                    // closed after success or failure.
                    if (inputStream != null) {
                        inputStream.close();
                    }
                }
            }
        }
        if (kind == 3) {
            return ((AudioExtractor) this.b).extractAudioTrack();
        }
        if (kind == 4) {
            return OfficeToPdfConverter.b((OfficeToPdfConverter) this.b);
        }
        if (kind == 5) {
            return InstantCommentEditorModel.d((InstantCommentEditorModel) this.b);
        }
        if (kind == 6) {
            return AbiVerifier.a((Context) this.b);
        }
        if (kind == 7) {
            return DocumentSaver.e((DocumentSaver) this.b);
        }
        if (kind == 8) {
            return DocumentInfoModel.b((DocumentInfoModel) this.b);
        }
        if (kind == 9) {
            return SystemFontManager.d((SystemFontManager) this.b);
        }
        if (kind == 10) {
            return SystemFontManagerKt.a((File) this.b);
        }
        if (kind == 11) {
            return ExtractedFormElementView.a((ExtractedFormElementView) this.b);
        }
        if (kind == 12) {
            return RenderedFormElementView.d((RenderedFormElementView) this.b);
        }
        if (kind == 13) {
            return MediaView.i((Uri) this.b);
        }
        if (kind == 14) {
            return DigitalSignatureValidator.a((DigitalSignatureInfo) this.b);
        }
        if (kind == 15) {
            return PdfFragment.y((PdfDocument) this.b);
        }
        if (kind == 16) {
            return PdfReaderView.b((PdfReaderView) this.b);
        }
        // Reached for every kind not handled above except 17, including negative values.
        if (kind != 17) {
            x_2 hostCache = (x_2) this.b;
            x_2 sharedInstance = x_2.i;
            // Refreshes the cached canonical host name and its expiry time
            try {
                // hostCache.e is a Callable that yields an InetAddress. Its canonical host name is
                // cached in b, and c becomes an expiry time that is hostCache.a milliseconds from
                // now.
                hostCache.b = ((InetAddress) hostCache.e.call()).getCanonicalHostName();
                hostCache.c = System.currentTimeMillis() + hostCache.a;
            } finally {
                // The flag in d is cleared even when the lookup throws, so a later refresh can
                // start; the exception still leaves call after this.
                hostCache.d.set(false);
            }
            return null;
        }
        // Only kind 17 reaches this line.
        return SharingMenu.e((SharingMenu) this.b);
    }
}
