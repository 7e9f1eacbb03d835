/*
 * Consumer that casts its captured view according to the tag. Tag 0 passes the grid and a List to
 * PdfThumbnailGrid.a, and tag 1 sets the audio visualizer's samples from a ByteBuffer. Any other
 * tag hands the submenu and the received disposable to ContextualToolbar.d.
 */
package com.pspdfkit.ui;

import android.view.View;

import com.pspdfkit.internal.ui.audio.AudioVisualizerView;
import com.pspdfkit.ui.toolbar.ContextualToolbar;
import com.pspdfkit.ui.toolbar.ContextualToolbarSubMenu;

import io.reactivex.rxjava3.functions.Consumer;

import java.nio.ByteBuffer;
import java.util.List;

public final class o0_2 implements Consumer {
    public final View b;
    public final int a;

    public o0_2(View b, int a) {
        this.a = a;
        this.b = b;
    }

    @Override
    public final void accept(Object o) {
        // The captured view and the consumed value must both match the tag, or one of the casts
        // throws a ClassCastException.
        switch (a) {
            case 0:
                PdfThumbnailGrid.a((PdfThumbnailGrid) b, (List) o);
                break;
            case 1:
                ((AudioVisualizerView) b).setSamples((ByteBuffer) o);
                break;
            default:
                ContextualToolbar.d((ContextualToolbarSubMenu) b, (io.reactivex.rxjava3.disposables.c_2) o);
        }
    }
}
