/*
 * Feeds a RecyclerView with one row per Link in the list passed in, each row held by an
 * ArticleViewHolder around an inflated MultiVariantBinding. Binding a row fills the title and
 * sub-headline, attaches a click listener built from the link and the owning adapter, and loads a
 * thumbnail from the book's folder on local storage when that file exists. It then colours and
 * themes the row for the current night-mode setting. The holder keeps a reference back to the
 * adapter, and binding reads bookPath and context through that reference.
 */
package app.dialog;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.banner.MultiActionClickListener;
import app.content.ReaderThemer;
import app.log.AppLog;
import app.reader4.EpubIntents;
import app.startup2.ConnectivityChecker;
import app.access.StorageDirs;

import com.calvano.digital.library.mobile.android.readium2.EpubActivity;
import com.calvano.digital.library.mobile.android.readium2.libs.shared.CalvanoImage;
import com.calvano.digital.library.mobile.android.readium2.libs.shared.CalvanoTocExtension;
import com.calvano.digital.library.mobile.android.readium2.libs.shared.Link;
import com.bravato.BorrowBoxLibrary.R;
import com.bravato.BorrowBoxLibrary.databinding.MultiVariantBinding;

import kotlin.jvm.internal.Intrinsics;

import java.io.File;
import java.io.IOException;
import java.util.List;

import kotlin.jvm.functions.Function1;

public final class ArticleListAdapter extends RecyclerView.Adapter {
    public final Context context;
    /**
     * Folder name under the first ebooks directory; every thumbnail path is resolved inside it.
     */
    public final String bookPath;
    /**
     * Raw list of Link items: its size is the row count, and the bind position indexes it
     * directly.
     */
    public final List links;
    public final Function1 onLinkClick;

    public ArticleListAdapter(Context context, String bookPath, List links, Function1 onLinkClick) {
        this.context = context;
        this.bookPath = bookPath;
        this.links = links;
        this.onLinkClick = onLinkClick;
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final int getItemCount() {
        return this.links.size();
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        String imageSrc;
        ArticleViewHolder articleViewHolder2 = (ArticleViewHolder) viewHolder;
        Intrinsics.checkNotNullParameter(articleViewHolder2, "holder");
        // The position comes from RecyclerView and stays below getItemCount, so get does not run
        // past the list.
        Link link = (Link) this.links.get(position);
        Intrinsics.checkNotNullParameter(link, "article");
        MultiVariantBinding multiVariantBinding = articleViewHolder2.binding;
        TextView textView = (TextView) multiVariantBinding.actionView;
        textView.setText(link.getTitle());
        TextView textView2 = (TextView) multiVariantBinding.chevronView;
        CalvanoTocExtension calvanoTocExtension = link.getCalvanoTocExtension();
        // Rows without an extension get a null sub-headline, which clears any text left over from
        // a recycled row.
        textView2.setText(calvanoTocExtension != null ? calvanoTocExtension.getSubHeadline() : null);
        ConstraintLayout constraintLayout = (ConstraintLayout) multiVariantBinding.root;
        // Set on every bind because a recycled holder may now show a different link.
        constraintLayout.setOnClickListener(new MultiActionClickListener(link, articleViewHolder2.adapter, 7));
        CalvanoTocExtension calvanoTocExtension2 = link.getCalvanoTocExtension();
        CalvanoImage image;
        // A missing step anywhere in the chain extension, image, imageSrc falls back to an empty
        // name instead of failing.
        if (calvanoTocExtension2 == null || (image = calvanoTocExtension2.getImage()) == null || (imageSrc = image.getImageSrc()) == null) {
            imageSrc = "";
        }
        // The thumbnail path is built as <first ebooks dir>/<bookPath>/<imageSrc>, so bookPath
        // "b1" and imageSrc "img/c.jpg" give .../b1/img/c.jpg. ensureAppDirs is called on every
        // bind.
        File file = new File(StorageDirs.ensureAppDirs("ebooks").get(0), articleViewHolder2.adapter.bookPath);
        File file2 = new File(file, imageSrc);
        // Decoding runs only for an existing regular file, so a missing image leaves the thumbnail
        // view as it was.
        if (file2.exists() && file2.isFile()) {
            try {
                // lets the IOException handler below compile
                if (false) {
                    throw (IOException) null;
                }
                ((AppCompatImageView) multiVariantBinding.thumbnailView).setImageBitmap(BitmapFactory.decodeFile(file2.getAbsolutePath()));
            } catch (IOException e) {
                AppLog.reportExceptionWithMessage("Setting bottomsheet article image failed", e);
            }
        }
        String theme = EpubActivity.currentEpubTheme;
        // The background attribute is chosen from night mode, and ConnectivityChecker.resolveColor
        // turns it into a colour using the adapter's context.
        int backgroundAttr = EpubIntents.isNightMode() ? R.attr.app_reader_background_dark : R.attr.app_reader_background_light;
        ArticleListAdapter articleListAdapter = articleViewHolder2.adapter;
        constraintLayout.setBackgroundColor(ConnectivityChecker.resolveColor(articleListAdapter.context, backgroundAttr));
        // The container, title, sub-headline and left chevron are passed together to ReaderThemer,
        // after the background is set, so all four take on the reader theme.
        View[] viewArr = new View[4];
        ConstraintLayout constraintLayout2 = (ConstraintLayout) multiVariantBinding.titleView;
        Intrinsics.checkNotNullExpressionValue(constraintLayout2, "alItemContainer");
        viewArr[0] = constraintLayout2;
        Intrinsics.checkNotNullExpressionValue(textView, "alItemTitle");
        viewArr[1] = textView;
        viewArr[2] = textView2;
        AppCompatImageView appCompatImageView = (AppCompatImageView) multiVariantBinding.subtitleView;
        Intrinsics.checkNotNullExpressionValue(appCompatImageView, "alItemChevronLeft");
        viewArr[3] = appCompatImageView;
        ReaderThemer.applyReaderTheme(viewArr);
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        Intrinsics.checkNotNullParameter(viewGroup, "parent");
        // viewType is ignored because every row uses the same article list item layout, which is
        // inflated with the RecyclerView as its parent.
        return new ArticleViewHolder(this, MultiVariantBinding.inflateArticleListItem(LayoutInflater.from(viewGroup.getContext()), viewGroup));
    }
}
