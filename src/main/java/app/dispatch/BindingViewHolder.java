/*
 * Base holder for list rows backed by a view binding. bind() first lets the subclass fill the row
 * through bindContent, then derives spacing and indent from screen density and item depth, and
 * then sets the row background. Highlighted rows get a solid night- or day-mode colour, and the
 * others get a ripple in the reader theme's control highlight colour. setHighlighted also stores
 * the flag on the root view as a tag, and each subclass decides how the indent is applied.
 */
package app.dispatch;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.RippleDrawable;
import android.util.DisplayMetrics;
import android.view.ContextThemeWrapper;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import navigation.model.BaseModel2;
import app.reader4.EpubIntents;
import app.startup2.ConnectivityChecker;

import com.calvano.digital.library.mobile.android.readium2.EpubActivity;
import com.bravato.BorrowBoxLibrary.R;
import kotlin.jvm.internal.Intrinsics;

public abstract class BindingViewHolder extends RecyclerView.ViewHolder {
    /**
     * Eight density-independent pixels converted to pixels; it is recomputed on every bind and is
     * zero before the first one.
     */
    public int spacing;
    public final ViewBinding binding;

    public BindingViewHolder(ViewBinding binding) {
        super(binding.getRoot());
        this.binding = binding;
    }

    public abstract void bindContent(BaseModel2 item, BindContext context, int position);

    public abstract void setIndent(int indent);

    /**
     * The flag is stored on the root under tag_highlighted so it can be read back from the view. A
     * false flag clears the background, which bind relies on before it adds the ripple.
     */
    public void setHighlighted(boolean highlighted) {
        ViewBinding binding = this.binding;
        binding.getRoot().setTag(R.id.tag_highlighted, Boolean.valueOf(highlighted));
        if (highlighted) {
            String themeSelected = EpubActivity.currentEpubTheme;
            if (EpubIntents.isNightMode()) {
                binding.getRoot().setBackgroundResource(R.color.baseNero27);
            } else {
                binding.getRoot().setBackgroundResource(R.color.baseRevell32164White);
            }
        } else {
            binding.getRoot().setBackground(null);
        }

    }

    /**
     * Final, so subclasses cannot change the order: content first, then indent, then background.
     */
    public final void bind(BaseModel2 item, BindContext context, int position) {
        this.bindContent(item, context, position);
        ViewBinding binding = this.binding;
        Context viewContext = binding.getRoot().getContext();
        float density;
        // Without a context the density falls back to 1, so spacing and indent still get values.
        if (viewContext != null) {
            DisplayMetrics displayMetrics = viewContext.getResources().getDisplayMetrics();
            Intrinsics.checkNotNullExpressionValue(displayMetrics, "getDisplayMetrics(...)");
            density = displayMetrics.density;
        } else {
            density = 1.0F;
        }

        this.spacing = (int) (8 * density);
        // Example: depth 2 at density 2.0 gives spacing 16 and indent 2 * 48 + 16 = 112 pixels.
        this.setIndent(item.getDepth() * (int) (24 * density) + this.spacing);
        this.setHighlighted(item.isHighlighted());
        // setHighlighted(false) has just cleared the background, so the ripple wraps a null
        // content layer and uses a solid mask of the same colour.
        if (!item.isHighlighted()) {
            String themeSelected = EpubActivity.currentEpubTheme;
            // ripple in the control highlight colour of the current reader theme
            int highlightColor = ConnectivityChecker.resolveColor(EpubIntents.isNightMode()
                    ? new ContextThemeWrapper(binding.getRoot().getContext(), R.style.Theme_BorrowBoxStandardTheme_Dark)
                    : new ContextThemeWrapper(binding.getRoot().getContext(), R.style.Theme_BorrowBoxStandardTheme_Light),
                    android.R.attr.colorControlHighlight);
            binding.getRoot()
                    .setBackground(new RippleDrawable(ColorStateList.valueOf(highlightColor), binding.getRoot().getBackground(),
                    new ColorDrawable(highlightColor)));
        }
    }
}
