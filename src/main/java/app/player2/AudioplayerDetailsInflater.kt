/*
 * Builds the audiobook details binding by hand. It inflates audioplayer_details and walks down the
 * view tree by ID: from the root ViewFlipper, to the description ScrollView, then to a top part
 * and a bottom part. Each sub-tree is wrapped in its own binding, and that binding is then passed
 * into the binding one level up. The code works inside-out, so every nested binding exists before
 * the constructor that takes it. A required view that is missing stops inflation with a
 * NullPointerException naming its resource, and a view of another type than its cast fails with a
 * ClassCastException.
 */
package app.player2

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ScrollView
import android.widget.TableLayout
import android.widget.TableRow
import android.widget.TextView
import android.widget.ViewFlipper
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings
import com.bravato.BorrowBoxLibrary.R
import com.bravato.BorrowBoxLibrary.databinding.AudioplayerDetailsBinding
import com.bravato.BorrowBoxLibrary.databinding.BrowseListProgressBinding
import com.bravato.BorrowBoxLibrary.databinding.DetailsDescriptionBinding
import com.bravato.BorrowBoxLibrary.databinding.MultiVariantBinding
import com.bravato.BorrowBoxLibrary.databinding.ProductListBinding
import com.bravato.BorrowBoxLibrary.databinding.RetryPageBinding
import com.bravato.BorrowBoxLibrary.databinding.SliderBinding

/**
 * Has the same (LayoutInflater, ViewGroup?, Boolean) shape as a generated inflate function, so it
 * can be passed anywhere such a factory is expected.
 */
object AudioplayerDetailsInflater : (LayoutInflater, ViewGroup?, Boolean) -> AudioplayerDetailsBinding {
    override fun invoke(layoutInflater: LayoutInflater, viewGroup: ViewGroup?, attachToRoot: Boolean): AudioplayerDetailsBinding {
        // Passing false makes inflate return the layout's own root rather than the parent, so
        // every lookup below starts from the right view; the parent still supplies layout params.
        val root = layoutInflater.inflate(R.layout.audioplayer_details, viewGroup, false)
        if (attachToRoot) {
            // If attachToRoot is true and viewGroup is null, this throws before any lookup. The
            // view is added before the lookups run, so it stays in the parent even if a later
            // lookup throws.
            viewGroup!!.addView(root);
        }
        // findChildViewById searches beneath the view it is given. On a miss, the message uses
        // getResourceName, so it shows the full package:id/name of the missing view instead of a
        // bare integer.
        val audio_player_details_description = ViewBindings.findChildViewById<View>(root, R.id.audio_player_details_description)
                ?: throw NullPointerException("Missing required view with ID: ".plus(root.resources.getResourceName(R.id.audio_player_details_description)))

        // Each lookup is scoped to the parent found just before it, so the same ID used elsewhere
        // in the layout cannot be picked up by mistake.
        val audioplayerDescriptionBottom = ViewBindings.findChildViewById<View>(audio_player_details_description, R.id.audioplayerDescriptionBottom)
                ?: throw NullPointerException("Missing required view with ID: ".plus(audio_player_details_description.resources.getResourceName(R.id.audioplayerDescriptionBottom)))

        // This block's view must be a ConstraintLayout, because it is cast to one when its binding
        // is built below.
        val audioplayerQAR = ViewBindings.findChildViewById<View>(audioplayerDescriptionBottom, R.id.audioplayerQAR)
                ?: throw NullPointerException("Missing required view with ID: ".plus(audioplayerDescriptionBottom.resources.getResourceName(R.id.audioplayerQAR)))

        // The nullable type argument makes no difference to callers: the elvis throw makes every
        // one of these vals non-null.
        val titleDetails_quotes = ViewBindings.findChildViewById<TextView?>(audioplayerQAR, R.id.titleDetails_quotes)
                ?: throw NullPointerException("Missing required view with ID: ".plus(audioplayerQAR.resources.getResourceName(R.id.titleDetails_quotes)))

        val titleDetails_reviews = ViewBindings.findChildViewById<TextView?>(audioplayerQAR, R.id.titleDetails_reviews)
                ?: throw NullPointerException("Missing required view with ID: ".plus(audioplayerQAR.resources.getResourceName(R.id.titleDetails_reviews)))

        // The last argument selects which layout variant this shared binding class holds
        val audioplayerQARBinding = RetryPageBinding(audioplayerQAR as ConstraintLayout, titleDetails_quotes, titleDetails_reviews, 5);

        // This heading is found directly under the bottom part, next to the quotes and reviews
        // block and not inside it.
        val calvanoHeading_title = ViewBindings.findChildViewById<TextView>(audioplayerDescriptionBottom, R.id.calvanoHeading_title)
                ?: throw NullPointerException("Missing required view with ID: ".plus(audioplayerDescriptionBottom.resources.getResourceName(R.id.calvanoHeading_title)))

        // Everything up to the ProductListBinding is searched under this view, which must be a
        // TableLayout for the cast that follows.
        val include4 = ViewBindings.findChildViewById<View>(audioplayerDescriptionBottom, R.id.include4)
                ?: throw NullPointerException("Missing required view with ID: ".plus(audioplayerDescriptionBottom.resources.getResourceName(R.id.include4)))

        val audioplayer_details_language = ViewBindings.findChildViewById<TextView>(include4, R.id.audioplayer_details_language)
                ?: throw NullPointerException("Missing required view with ID: ".plus(include4.resources.getResourceName(R.id.audioplayer_details_language)))

        // Both the table rows and the text cells inside them are required, so a layout that drops
        // a row fails here even if its text view is never used.
        val audioplayer_table_row_isbn = ViewBindings.findChildViewById<TableRow>(include4, R.id.audioplayer_table_row_isbn)
                ?: throw NullPointerException("Missing required view with ID: ".plus(include4.resources.getResourceName(R.id.audioplayer_table_row_isbn)))

        val audioplayer_table_row_language = ViewBindings.findChildViewById<TableRow>(include4, R.id.audioplayer_table_row_language)
                ?: throw NullPointerException("Missing required view with ID: ".plus(include4.resources.getResourceName(R.id.audioplayer_table_row_language)))

        val titleDetails_details_duration = ViewBindings.findChildViewById<TextView?>(include4, R.id.titleDetails_details_duration)
                ?: throw NullPointerException("Missing required view with ID: ".plus(include4.resources.getResourceName(R.id.titleDetails_details_duration)))

        val titleDetails_details_fiction = ViewBindings.findChildViewById<TextView?>(include4, R.id.titleDetails_details_fiction)
                ?: throw NullPointerException("Missing required view with ID: ".plus(include4.resources.getResourceName(R.id.titleDetails_details_fiction)))

        val titleDetails_details_fileformat = ViewBindings.findChildViewById<TextView?>(include4, R.id.titleDetails_details_fileformat)
                ?: throw NullPointerException("Missing required view with ID: ".plus(include4.resources.getResourceName(R.id.titleDetails_details_fileformat)))

        val titleDetails_details_genre = ViewBindings.findChildViewById<TextView?>(include4, R.id.titleDetails_details_genre)
                ?: throw NullPointerException("Missing required view with ID: ".plus(include4.resources.getResourceName(R.id.titleDetails_details_genre)))

        val titleDetails_details_isbn13 = ViewBindings.findChildViewById<TextView?>(include4, R.id.titleDetails_details_isbn13)
                ?: throw NullPointerException("Missing required view with ID: ".plus(include4.resources.getResourceName(R.id.titleDetails_details_isbn13)))

        val titleDetails_details_pages = ViewBindings.findChildViewById<TextView?>(include4, R.id.titleDetails_details_pages)
                ?: throw NullPointerException("Missing required view with ID: ".plus(include4.resources.getResourceName(R.id.titleDetails_details_pages)))

        val titleDetails_details_publisher = ViewBindings.findChildViewById<TextView?>(include4, R.id.titleDetails_details_publisher)
                ?: throw NullPointerException("Missing required view with ID: ".plus(include4.resources.getResourceName(R.id.titleDetails_details_publisher)))

        val titleDetails_details_released = ViewBindings.findChildViewById<TextView?>(include4, R.id.titleDetails_details_released)
                ?: throw NullPointerException("Missing required view with ID: ".plus(include4.resources.getResourceName(R.id.titleDetails_details_released)))

        val titleDetails_details_row_duration = ViewBindings.findChildViewById<TableRow?>(include4, R.id.titleDetails_details_row_duration)
                ?: throw NullPointerException("Missing required view with ID: ".plus(include4.resources.getResourceName(R.id.titleDetails_details_row_duration)))

        val titleDetails_details_row_pages = ViewBindings.findChildViewById<TableRow?>(include4, R.id.titleDetails_details_row_pages)
                ?: throw NullPointerException("Missing required view with ID: ".plus(include4.resources.getResourceName(R.id.titleDetails_details_row_pages)))

        val titleDetails_details_targetaudience = ViewBindings.findChildViewById<TextView?>(include4, R.id.titleDetails_details_targetaudience)
                ?: throw NullPointerException("Missing required view with ID: ".plus(include4.resources.getResourceName(R.id.titleDetails_details_targetaudience)))

        // Arguments are positional and most share the type TextView, so swapping two of them still
        // compiles but binds the wrong view. Their order must follow the constructor exactly.
        val productListBinding = ProductListBinding(
                include4 as TableLayout,
                audioplayer_details_language,
                audioplayer_table_row_isbn,
                audioplayer_table_row_language,
                titleDetails_details_duration,
                titleDetails_details_fiction,
                titleDetails_details_fileformat,
                titleDetails_details_genre,
                titleDetails_details_isbn13,
                titleDetails_details_pages,
                titleDetails_details_publisher,
                titleDetails_details_released,
                titleDetails_details_row_duration,
                titleDetails_details_row_pages,
                titleDetails_details_targetaudience)




        // Cast once here so that the same ConstraintLayout instance can fill two slots of
        // DetailsDescriptionBinding.
        val audioplayerDescriptionBottom1 = audioplayerDescriptionBottom as ConstraintLayout

        val lineUpper = ViewBindings.findChildViewById<View>(audioplayerDescriptionBottom, R.id.lineUpper)
                ?: throw NullPointerException("Missing required view with ID: ".plus(audioplayerDescriptionBottom.resources.getResourceName(R.id.lineUpper)))

        // These text views come from the bottom part itself, not from the quotes block or the
        // details table nested in it.
        val titleDetails_awards = ViewBindings.findChildViewById<TextView?>(audioplayerDescriptionBottom, R.id.titleDetails_awards)
                ?: throw NullPointerException("Missing required view with ID: ".plus(audioplayerDescriptionBottom.resources.getResourceName(R.id.titleDetails_awards)))

        val titleDetails_bestseller = ViewBindings.findChildViewById<TextView?>(audioplayerDescriptionBottom, R.id.titleDetails_bestseller)
                ?: throw NullPointerException("Missing required view with ID: ".plus(audioplayerDescriptionBottom.resources.getResourceName(R.id.titleDetails_bestseller)))

        val titleDetails_description = ViewBindings.findChildViewById<TextView?>(audioplayerDescriptionBottom, R.id.titleDetails_description)
                ?: throw NullPointerException("Missing required view with ID: ".plus(audioplayerDescriptionBottom.resources.getResourceName(R.id.titleDetails_description)))

        val titleDetails_highlightQuotes = ViewBindings.findChildViewById<TextView?>(audioplayerDescriptionBottom, R.id.titleDetails_highlightQuotes)
                ?: throw NullPointerException("Missing required view with ID: ".plus(audioplayerDescriptionBottom.resources.getResourceName(R.id.titleDetails_highlightQuotes)))

        val titleDetails_highlightReviews = ViewBindings.findChildViewById<TextView?>(audioplayerDescriptionBottom, R.id.titleDetails_highlightReviews)
                ?: throw NullPointerException("Missing required view with ID: ".plus(audioplayerDescriptionBottom.resources.getResourceName(R.id.titleDetails_highlightReviews)))

        val titleDetails_selections = ViewBindings.findChildViewById<TextView?>(audioplayerDescriptionBottom, R.id.titleDetails_selections)
                ?: throw NullPointerException("Missing required view with ID: ".plus(audioplayerDescriptionBottom.resources.getResourceName(R.id.titleDetails_selections)))

        val titleDetails_teaser = ViewBindings.findChildViewById<TextView?>(audioplayerDescriptionBottom, R.id.titleDetails_teaser)
                ?: throw NullPointerException("Missing required view with ID: ".plus(audioplayerDescriptionBottom.resources.getResourceName(R.id.titleDetails_teaser)))

        // This must run after the quotes binding and productListBinding exist, because it takes
        // both. The bottom layout goes in as the root and again as the fifth argument.
        val detailsDescriptionBinding = DetailsDescriptionBinding(
                audioplayerDescriptionBottom1,
                audioplayerQARBinding,
                calvanoHeading_title,
                productListBinding,
                audioplayerDescriptionBottom1,
                titleDetails_awards,
                titleDetails_bestseller,
                titleDetails_description,
                titleDetails_highlightQuotes,
                titleDetails_highlightReviews,
                titleDetails_selections,
                titleDetails_teaser);


        // The top part is a sibling of the bottom part under the description view. The two groups
        // of lookups only read the tree, so swapping their order would only change which missing
        // view is reported first.
        val audioplayerDescriptionTop = ViewBindings.findChildViewById<View>(audio_player_details_description, R.id.audioplayerDescriptionTop)
                ?: throw NullPointerException("Missing required view with ID: ".plus(audio_player_details_description.resources.getResourceName(R.id.audioplayerDescriptionTop)))

        val titleDetails_author = ViewBindings.findChildViewById<TextView?>(audioplayerDescriptionTop, R.id.titleDetails_author)
                ?: throw NullPointerException("Missing required view with ID: ".plus(audioplayerDescriptionTop.resources.getResourceName(R.id.titleDetails_author)))

        // The no-details text sits in the top part, while the details table it relates to by name
        // is in the bottom part.
        val titleDetails_details_noDetails = ViewBindings.findChildViewById<TextView?>(audioplayerDescriptionTop, R.id.titleDetails_details_noDetails)
                ?: throw NullPointerException("Missing required view with ID: ".plus(audioplayerDescriptionTop.resources.getResourceName(R.id.titleDetails_details_noDetails)))

        val titleDetails_loanInfo = ViewBindings.findChildViewById<TextView?>(audioplayerDescriptionTop, R.id.titleDetails_loanInfo)
                ?: throw NullPointerException("Missing required view with ID: ".plus(audioplayerDescriptionTop.resources.getResourceName(R.id.titleDetails_loanInfo)))

        val titleDetails_narrator = ViewBindings.findChildViewById<TextView?>(audioplayerDescriptionTop, R.id.titleDetails_narrator)
                ?: throw NullPointerException("Missing required view with ID: ".plus(audioplayerDescriptionTop.resources.getResourceName(R.id.titleDetails_narrator)))

        val titleDetails_seriesNameOrTeaser = ViewBindings.findChildViewById<TextView?>(audioplayerDescriptionTop, R.id.titleDetails_seriesNameOrTeaser)
                ?: throw NullPointerException("Missing required view with ID: ".plus(audioplayerDescriptionTop.resources.getResourceName(R.id.titleDetails_seriesNameOrTeaser)))

        val titleDetails_subtitle = ViewBindings.findChildViewById<TextView?>(audioplayerDescriptionTop, R.id.titleDetails_subtitle)
                ?: throw NullPointerException("Missing required view with ID: ".plus(audioplayerDescriptionTop.resources.getResourceName(R.id.titleDetails_subtitle)))

        val titleDetails_title = ViewBindings.findChildViewById<TextView?>(audioplayerDescriptionTop, R.id.titleDetails_title)
                ?: throw NullPointerException("Missing required view with ID: ".plus(audioplayerDescriptionTop.resources.getResourceName(R.id.titleDetails_title)))

        // Takes the top ConstraintLayout and its seven text views in constructor order. As with
        // ProductListBinding, same-typed arguments must not be swapped.
        val sliderBinding = SliderBinding(
                audioplayerDescriptionTop as ConstraintLayout
                ,titleDetails_author
                , titleDetails_details_noDetails
                ,titleDetails_loanInfo
                , titleDetails_narrator
                , titleDetails_seriesNameOrTeaser
                , titleDetails_subtitle
                , titleDetails_title
                , 1)

        // Joins both halves under the description ScrollView. Of all the description bindings,
        // only this one reaches the returned binding, and it reaches the others through its
        // fields.
        val retryPageBinding2 = RetryPageBinding(
                audio_player_details_description as ScrollView ,

                detailsDescriptionBinding ,
                sliderBinding ,
                4
        )


        // flipper is the same object as root, only typed as ViewFlipper.
        val flipper = root as ViewFlipper;

        // The loading and retry pages are searched under root rather than under the description,
        // and both must exist or inflation stops here.
        val loading_page = ViewBindings.findChildViewById<View>(root, R.id.loading_page)
                ?: throw NullPointerException("Missing required view with ID: ".plus(root.resources.getResourceName(R.id.loading_page)))
        BrowseListProgressBinding.bind(loading_page)

        val retry_page = ViewBindings.findChildViewById<View>(root, R.id.retry_page)
                ?: throw NullPointerException("Missing required view with ID: ".plus(root.resources.getResourceName(R.id.retry_page)))
        MultiVariantBinding.bindRetryPage(retry_page)

        // The root ViewFlipper fills both the root slot and the flipper slot, so callers can reach
        // it either way.
        return AudioplayerDetailsBinding(
                root as ViewFlipper,
                retryPageBinding2,
                flipper)
    }
}
