/*
 * Binds one rounded image list item. Picasso loads a performer picture from a URL into one image
 * view, and a second circular view shows an optional overlay icon chosen by OverlayIconType. Both
 * loads fall back to the same performer placeholder drawable.
 */
package app.overlay;

import android.net.Uri;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.bravato.BorrowBoxLibrary.R;
import com.bravato.BorrowBoxLibrary.databinding.RoundedImageItemBinding;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import de.hdodenhof.circleimageview.CircleImageView;

import java.net.URL;

public final class OverlayIconViewHolder extends RecyclerView.ViewHolder {
    public final RoundedImageItemBinding binding;
    public final int placeholderResId = R.drawable.performer_image_placeholder;

    public OverlayIconViewHolder(RoundedImageItemBinding binding) {
        super((ConstraintLayout) binding.root);
        this.binding = binding;
    }

    /**
     * Feather and microphone icons make the overlay visible and load their drawable, showing the
     * placeholder if that load fails. NoIcon uses GONE, so the overlay takes no layout space. A
     * null argument throws NullPointerException at the switch.
     */
    public final void bindOverlayIcon(OverlayIconType overlayIconType) {
        switch (overlayIconType) {
            case FeatherIcon:
            case MicrophoneIcon:
                ((CircleImageView) this.binding.clearSelectionButton).setVisibility(View.VISIBLE);
                RequestCreator requestCreator = Picasso.get().load(overlayIconType.getResourceId());
                requestCreator.error(this.placeholderResId);
                requestCreator.into((CircleImageView) this.binding.clearSelectionButton, null);
                break;
            case NoIcon:
                ((CircleImageView) this.binding.clearSelectionButton).setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    /**
     * When a URL is given, its string form is parsed to a Uri, and the placeholder is shown both
     * while the image loads and when the load fails. When the URL is null, no network request is
     * made.
     */
    public final void loadImage(URL url) {
        String urlString;
        RequestCreator requestCreator;
        int placeholder = this.placeholderResId;
        if (url != null) {
            urlString = url.toString();
        } else {
            urlString = null;
        }
        if (urlString == null) {
            requestCreator = null;
        } else {
            RequestCreator request = Picasso.get().load(Uri.parse(urlString));
            request.placeholder(placeholder);
            request.error(placeholder);
            request.into((CircleImageView) this.binding.authorImageView, null);
            requestCreator = request;
        }
        // Without a URL the placeholder itself is shown
        if (requestCreator == null) {
            RequestCreator fallback = Picasso.get().load(placeholder);
            fallback.placeholder(placeholder);
            fallback.into((CircleImageView) this.binding.authorImageView, null);
        }
    }
}
