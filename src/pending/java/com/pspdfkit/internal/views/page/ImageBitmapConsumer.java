/*
 * Consumer that puts each emitted value into the stored ImageView with setImageBitmap. Values must
 * therefore be Bitmaps: any other type throws ClassCastException before the view changes.
 */
package com.pspdfkit.internal.views.page;

import android.graphics.Bitmap;
import android.widget.ImageView;

import io.reactivex.rxjava3.functions.Consumer;

public final class ImageBitmapConsumer implements Consumer {
    public final int index;
    public final ImageView imageView;

    public ImageBitmapConsumer(ImageView imageView, int index) {
        this.index = index;
        this.imageView = imageView;
    }

    @Override // io.reactivex.rxjava3.functions.Consumer
    public final void accept(Object value) {
        int index = this.index;
        ImageView imageView = this.imageView;
        imageView.setImageBitmap((Bitmap) value);
    }
}
