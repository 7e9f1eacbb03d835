package com.bravato.BorrowBoxLibrary.databinding;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

/**
 * Views of lra_info, the loan bar of the main screen: a label and, per format, an icon and its
 * value (audiobook, ebook, magazine). LRAInfoView looks the views up and builds this binding.
 */
public final class LraInfoBinding implements ViewBinding {
    public final RelativeLayout rootView;
    public final ImageView rootLayout;
    public final TextView authorText;
    public final ImageView debugInfoView;
    public final TextView loanStatusView;
    public final TextView imageView;
    public final ImageView titleText;
    public final TextView txtHolder;

    public LraInfoBinding(RelativeLayout rootView, ImageView audiobookIcon, TextView audiobookValue,
            ImageView ebookIcon, TextView ebookValue, TextView label, ImageView magazineIcon, TextView magazineValue) {
        this.rootView = rootView;
        this.rootLayout = audiobookIcon;
        this.authorText = audiobookValue;
        this.debugInfoView = ebookIcon;
        this.loanStatusView = ebookValue;
        this.imageView = label;
        this.titleText = magazineIcon;
        this.txtHolder = magazineValue;
    }

    @Override
    public RelativeLayout getRoot() {
        return rootView;
    }
}
