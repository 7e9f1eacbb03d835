/*
 * Routes each Picasso callback to one cover ImageView, chosen by kind from the holder the target
 * was made with, so a single target class serves four row types.
 */
package app.slider;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import app.ui.holders.SwipeActionViewHolder;
import app.ui.holders.SwipeDismissViewHolder;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

/**
 * Picasso target that puts a slider cover into its row: kind 1 a magazine row, 2 a magazine issue
 * row, 3 a back-issue row, 4 a loan-history row.
 */
public final class ImageLoadCallback implements Target {
    public final Object holder;
    public final int kind;

    public ImageLoadCallback(Object holder, int kind) {
        this.holder = holder;
        this.kind = kind;
    }

    /**
     * Casts holder by kind on every call. A holder that does not match its kind throws
     * ClassCastException, and any kind other than 1 to 3 is treated as a SwipeDismissViewHolder.
     */
    private ImageView coverImage() {
        switch (this.kind) {
            case 1:
                return ((SliderTitleHolder) this.holder).getCoverImage();
            case 2:
                return ((SliderIssueHolder) this.holder).getCoverImage();
            case 3:
                return ((SwipeActionViewHolder) this.holder).binding.coverImage;
            default:
                return ((SwipeDismissViewHolder) this.holder).binding.coverImage;
        }
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
        coverImage().setImageBitmap(bitmap);
    }

    @Override
    public void onBitmapFailed(Exception e, Drawable errorDrawable) {
        // Shows Picasso's error drawable, which is null when none was configured, so the image is
        // then cleared.
        coverImage().setImageDrawable(errorDrawable);
    }

    @Override
    public void onPrepareLoad(Drawable placeHolderDrawable) {
        coverImage().setImageDrawable(placeHolderDrawable);
    }
}
