/*
 * Inflates the reader bottom bar layout and binds its child views into one holder whose root is a
 * ConstraintLayout. inflate always inflates detached and attaches through addView when asked, then
 * bind looks up the required views in a fixed order and throws on the first one missing, naming it
 * through a resource id kept in a local. nextArticle, page, prevArticle and label are fetched
 * without a check and can be null. centerControlGroup and label are not constructor parameters;
 * bind assigns them after construction, so a binding made directly through the constructor has
 * both null.
 */
package com.bravato.BorrowBoxLibrary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bravato.BorrowBoxLibrary.R;
import com.calvano.digital.library.mobile.android.gui.common.coverView.CoverView;
import com.calvano.digital.library.mobile.android.readium2.views.DPadSeekbar;

/**
 * Views of reader2_bottom_controller, the reader bottom bar: chapter and page labels, position seek bar, history, chapter and article buttons, view switches and options; bound by BottomControllerView.
 */
public final class BottomControllerBinding implements ViewBinding {
    /**
     * The bound view itself, cast to ConstraintLayout in bind; it is never searched for by id.
     */
    public final ConstraintLayout rootView;
    /** Null where the layout variant lacks the view. */
    public final View bottomInset;
    public final TextView chapter;
    public final ProgressBar countingProgress;
    public final ImageView historyBack;
    public final ImageView historyForward;
    /**
     * leftInsetGuide and rightInsetGuide are Guidelines inside the root ConstraintLayout; bind
     * requires both even though they draw nothing.
     */
    public final Guideline leftInsetGuide;
    public final ImageView listOptions;
    /**
     * May be null: bind fetches nextArticle, like prevArticle and page, without a check.
     */
    public final ImageView nextArticle;
    public final ImageView nextChapter;
    public final TextView page;
    /**
     * Typed CoverView: the lookup result is cast to this class on assignment, so a view of another
     * class under R.id.pageViewSwitch throws ClassCastException inside bind instead of the
     * missing-view exception.
     */
    public final CoverView pageViewSwitch;
    public final ImageView prevArticle;
    public final ImageView prevChapter;
    public final DPadSeekbar readerOptionsSeekbar;
    public final TextView readerOptionsSeekbarLeft;
    public final TextView readerOptionsSeekbarRight;
    public final Guideline rightInsetGuide;
    public final ImageView search;
    public final ImageView styleOptions;
    public final ImageView styleOptionsProgress;
    public final ImageView textViewSwitch;
    /** Group of the chapter and page labels in the bar's middle; the contents popup opens over it. */
    public View centerControlGroup;
    /** Caption of the shown page in reflow mode; absent from layouts without one. */
    public TextView label;

    /**
     * Takes every final view field in declaration order; nextArticle, page and prevArticle are
     * stored as given, so they may arrive null from bind, and nothing here sets centerControlGroup
     * or label.
     */
    public BottomControllerBinding(ConstraintLayout rootView, View bottomInset, TextView chapter, ProgressBar countingProgress, ImageView historyBack, ImageView historyForward, Guideline leftInsetGuide, ImageView listOptions, ImageView nextArticle, ImageView nextChapter, TextView page, CoverView pageViewSwitch, ImageView prevArticle, ImageView prevChapter, DPadSeekbar readerOptionsSeekbar, TextView readerOptionsSeekbarLeft, TextView readerOptionsSeekbarRight, Guideline rightInsetGuide, ImageView search, ImageView styleOptions, ImageView styleOptionsProgress, ImageView textViewSwitch) {
        this.rootView = rootView;
        this.bottomInset = bottomInset;
        this.chapter = chapter;
        this.countingProgress = countingProgress;
        this.historyBack = historyBack;
        this.historyForward = historyForward;
        this.leftInsetGuide = leftInsetGuide;
        this.listOptions = listOptions;
        this.nextArticle = nextArticle;
        this.nextChapter = nextChapter;
        this.page = page;
        this.pageViewSwitch = pageViewSwitch;
        this.prevArticle = prevArticle;
        this.prevChapter = prevChapter;
        this.readerOptionsSeekbar = readerOptionsSeekbar;
        this.readerOptionsSeekbarLeft = readerOptionsSeekbarLeft;
        this.readerOptionsSeekbarRight = readerOptionsSeekbarRight;
        this.rightInsetGuide = rightInsetGuide;
        this.search = search;
        this.styleOptions = styleOptions;
        this.styleOptionsProgress = styleOptionsProgress;
        this.textViewSwitch = textViewSwitch;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Passes a null parent, so the inflated root gets no LayoutParams from a parent and is
     * returned detached.
     */
    public static BottomControllerBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static BottomControllerBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflated with attachToRoot false and then added by hand; parent only supplies
        // LayoutParams here, and it must be non-null whenever attachToParent is true, otherwise
        // addView throws a NullPointerException.
        View root = inflater.inflate(R.layout.reader2_bottom_controller, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /** Throws NullPointerException naming the first view the layout lacks. */
    public static BottomControllerBinding bind(View view) {
        // id holds the id of the required view being checked, so the exception below names that
        // view. Required checks run bottomInset, chapter, countingProgress, historyBack,
        // historyForward, leftInsetGuide, listOptions, nextChapter, pageViewSwitch, prevChapter,
        // the seek bar and its two labels, rightInsetGuide, search, styleOptions,
        // styleOptionsProgress, textViewSwitch, centerControlGroup; with chapter and search both
        // absent the message names chapter.
        int id;
        // bottomInset is required here: its absence throws rather than leaving the field null.
        id = R.id.bottomInset;
        // findChildViewById searches the descendants of view, not view itself, and returns null
        // when view is not a ViewGroup, so a root that is not a group fails right here.
        View bottomInset = ViewBindings.findChildViewById(view, id);
        if (bottomInset != null) {
            id = R.id.chapter;
            TextView chapter = ViewBindings.findChildViewById(view, id);
            if (chapter != null) {
                id = R.id.countingProgress;
                ProgressBar countingProgress = ViewBindings.findChildViewById(view, id);
                if (countingProgress != null) {
                    id = R.id.historyBack;
                    ImageView historyBack = ViewBindings.findChildViewById(view, id);
                    if (historyBack != null) {
                        id = R.id.historyForward;
                        ImageView historyForward = ViewBindings.findChildViewById(view, id);
                        if (historyForward != null) {
                            id = R.id.leftInsetGuide;
                            Guideline leftInsetGuide = ViewBindings.findChildViewById(view, id);
                            if (leftInsetGuide != null) {
                                id = R.id.listOptions;
                                ImageView listOptions = ViewBindings.findChildViewById(view, id);
                                if (listOptions != null) {
                                    // Optional lookup: the id goes straight into the call and the
                                    // local id is left alone, since a null result here never
                                    // reaches the throw.
                                    ImageView nextArticle = ViewBindings.findChildViewById(view, R.id.nextArticle);
                                    id = R.id.nextChapter;
                                    ImageView nextChapter = ViewBindings.findChildViewById(view, id);
                                    if (nextChapter != null) {
                                        // Also optional; a layout without page binds with page
                                        // null.
                                        TextView page = ViewBindings.findChildViewById(view, R.id.page);
                                        id = R.id.pageViewSwitch;
                                        CoverView pageViewSwitch = ViewBindings.findChildViewById(view, id);
                                        if (pageViewSwitch != null) {
                                            // Optional like nextArticle, so prevArticle may be
                                            // null.
                                            ImageView prevArticle = ViewBindings.findChildViewById(view, R.id.prevArticle);
                                            id = R.id.prevChapter;
                                            ImageView prevChapter = ViewBindings.findChildViewById(view, id);
                                            if (prevChapter != null) {
                                                id = R.id.readerOptionsSeekbar;
                                                DPadSeekbar readerOptionsSeekbar = ViewBindings.findChildViewById(view, id);
                                                if (readerOptionsSeekbar != null) {
                                                    id = R.id.readerOptionsSeekbarLeft;
                                                    TextView readerOptionsSeekbarLeft = ViewBindings.findChildViewById(view, id);
                                                    if (readerOptionsSeekbarLeft != null) {
                                                        id = R.id.readerOptionsSeekbarRight;
                                                        TextView readerOptionsSeekbarRight = ViewBindings.findChildViewById(view, id);
                                                        if (readerOptionsSeekbarRight != null) {
                                                            id = R.id.rightInsetGuide;
                                                            Guideline rightInsetGuide = ViewBindings.findChildViewById(view, id);
                                                            if (rightInsetGuide != null) {
                                                                id = R.id.search;
                                                                ImageView search = ViewBindings.findChildViewById(view, id);
                                                                if (search != null) {
                                                                    id = R.id.styleOptions;
                                                                    ImageView styleOptions = ViewBindings.findChildViewById(view, id);
                                                                    if (styleOptions != null) {
                                                                        id = R.id.styleOptionsProgress;
                                                                        ImageView styleOptionsProgress = ViewBindings.findChildViewById(view, id);
                                                                        if (styleOptionsProgress != null) {
                                                                            id = R.id.textViewSwitch;
                                                                            ImageView textViewSwitch = ViewBindings.findChildViewById(view, id);
                                                                            if (textViewSwitch != null) {
                                                                                // Required although the constructor has no parameter
                                                                                // for it; a layout lacking only centerControlGroup
                                                                                // still fails, with its name in the message.
                                                                                id = R.id.centerControlGroup;
                                                                                View centerControlGroup = ViewBindings.findChildViewById(view, id);
                                                                                if (centerControlGroup != null) {
                                                                                    // The root cast throws ClassCastException if the
                                                                                    // layout's root is not a ConstraintLayout.
                                                                                    BottomControllerBinding binding = new BottomControllerBinding((ConstraintLayout) view, bottomInset, chapter, countingProgress, historyBack, historyForward, leftInsetGuide, listOptions, nextArticle, nextChapter, page, pageViewSwitch, prevArticle, prevChapter, readerOptionsSeekbar, readerOptionsSeekbarLeft, readerOptionsSeekbarRight, rightInsetGuide, search, styleOptions, styleOptionsProgress, textViewSwitch);
                                                                                    // Assigned after construction because the
                                                                                    // constructor takes no such argument; without this
                                                                                    // line the field would stay null in every binding
                                                                                    // returned.
                                                                                    binding.centerControlGroup = centerControlGroup;
                                                                                    // label is optional: when absent it stays null and
                                                                                    // no exception is thrown.
                                                                                    binding.label = ViewBindings.findChildViewById(view, R.id.label);
                                                                                    return binding;
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only after a required lookup returned null; getResourceName gives the full name
        // in package:type/entry form, so a missing chapter view yields a message ending in
        // id/chapter.
        throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
    }
}
