/*
 * Builds the display state for a product detail screen from catalogue models and publishes it
 * through LiveData. publishProductDetail turns a ProductDetail into one ProductDetailState of
 * formatted texts and sets it on the lazily created productDetailLiveData. The static helpers take
 * the view model as an explicit argument: the header builder turns a ProductShort_OLD into a
 * DetailHeaderState and reads currentProductSource for the cover request. loadPerformers gathers
 * author and narrator ids and starts an asynchronous load in the view model's coroutine scope.
 * buildPerformersPage turns loaded performer lists into a GuiDataPage made of a header followed by
 * author and then narrator items.
 */
package app.catalog2;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlin.coroutines.EmptyCoroutineContext;

import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;

import com.google.common.base.Joiner;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelKt;

import com.calvano.digital.library.mobile.android.entity.model.Award;
import com.calvano.digital.library.mobile.android.entity.model.Genre;
import com.calvano.digital.library.mobile.android.entity.model.Performer;
import com.calvano.digital.library.mobile.android.entity.model.PerformerType;
import com.calvano.digital.library.mobile.android.entity.model.ProductDetail;
import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD;
import com.calvano.digital.library.mobile.android.entity.model.Supplementary;
import kotlin.LazyKt;
import kotlin.jvm.internal.Intrinsics;

import app.banner.ProductDetailLoader;
import app.callback.PerformerDetailRepository;
import app.callback.ProductShortLoader;
import app.catalog.AudienceFilter;
import app.context.AppContext;
import app.context.CommonUtils;
import app.covers.AspectRatio;
import app.covers.CoverRequest;
import app.di.GuiDataPage;
import app.geofence.MagazineUtilsKt;
import app.ui.header.SimpleTextHeaderItemData;
import app.ui.imageitem.RoundedImageItemData;
import app.listeners.PerformerClickListener;
import app.sellevex.DurationFormatter;
import app.login.DefaultResults;
import app.overlay.OverlayIconType;
import app.util.time.DateFormats;
import titledetails.DetailHeaderState;
import titledetails.ProductDetailState;

import kotlin.Lazy;

import java.net.URL;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import javax.inject.Inject;

public final class ProductDetailViewModel2 extends ViewModel {

    /**
     * Created eagerly when the view model is constructed, using the application context from
     * AppContext.
     */
    public final ProductDetailLoader downloadRepository = new ProductDetailLoader(AppContext.requireContext());
    public final ProductShortLoader cacheRepository;

    /**
     * Each Lazy creates its LiveData through the given factory the first time getValue is called;
     * in this class only productDetailLiveData is read, in publishProductDetail.
     */
    public final Lazy authorsState = LazyKt.lazy(LiveDataFactory.twelveFactory);

    public final Lazy productDetailLiveData = LazyKt.lazy(LiveDataFactory.tenFactory);

    public final Lazy narratorsState = LazyKt.lazy(LiveDataFactory.nineFactory);

    public final Lazy listenersState = LazyKt.lazy(LiveDataFactory.elevenFactory);

    public String currentProductId;

    /**
     * Passed as the source of every CoverRequest built for the header; it is null until something
     * assigns it.
     */
    public String currentProductSource;

    public final PerformerDetailRepository preferenceStore;

    /**
     * Injectable no-argument constructor; it builds its own loader and repository instead of
     * receiving them.
     */
    @Inject
    public ProductDetailViewModel2() {
        this.cacheRepository = new ProductShortLoader(AppContext.requireContext());
        this.preferenceStore = new PerformerDetailRepository();
    }

    /**
     * Converts one performer into a list item. A null biography becomes an empty description, and
     * isAuthor chooses both the overlay icon and the PerformerType given to the click listener.
     * Fails if the name is null, and unboxing the id throws if getId returns null.
     */
    public static RoundedImageItemData toPerformerItem(Performer performer, boolean isAuthor) {
        String biography = performer.getBiography();
        String description = biography == null ? "" : biography;
        OverlayIconType icon = isAuthor ? OverlayIconType.FeatherIcon : OverlayIconType.MicrophoneIcon;
        String name = performer.getName();
        Intrinsics.checkNotNullExpressionValue(name, "getName(...)");
        URL imageUrl = performer.getImageUrl();
        // The Integer id is unboxed to int and then widened to long for the click listener.
        long performerId = performer.getId().intValue();
        PerformerType type;
        if (isAuthor) {
            type = PerformerType.AUTHOR;
        } else {
            type = PerformerType.NARRATOR;
        }
        Intrinsics.checkNotNullParameter(type, "performerType");
        PerformerClickListener clickListener = new PerformerClickListener(performerId, type);
        return new RoundedImageItemData(name, description, icon, imageUrl, clickListener);
    }

    /**
     * Maps a short product to header state. Both cover branches call cacheKey(...).get() and fail
     * if it yields null; they differ only in the aspect ratio. Teasers become their information
     * values in the same order. Authors come as one preformatted string, and narrators become a
     * "Read by" line or null.
     */
    public static final DetailHeaderState buildHeaderData$toProductModel(ProductDetailViewModel2 productDetailViewModel2, ProductShort_OLD productShort) {

        String seriesText;
        AspectRatio aspectRatio;
        String narrators;
        CoverRequest coverRequest;

        // Audiobook covers are wide, all other formats use the narrow cover
        if (productShort.getSelleVex() == ProductShort_OLD.SelleVex.Audiobook) {

            Object obj = MagazineUtilsKt.cacheKey(productShort).get();
            Intrinsics.checkNotNullExpressionValue(obj, "get(...)");

            Object audiobookCoverUrl = (URL) obj;
            AspectRatio wideRatio = AspectRatio.WIDE;
            String audiobookTitle = productShort.getTitle();

            String audiobookSource = productDetailViewModel2.currentProductSource;

            coverRequest = new CoverRequest((URL) audiobookCoverUrl, wideRatio, true, true, audiobookTitle, audiobookSource, 8);

        } else {

            Object coverKey = MagazineUtilsKt.cacheKey(productShort).get();
            Intrinsics.checkNotNullExpressionValue(coverKey, "get(...)");

            Object coverUrl = (URL) coverKey;
            aspectRatio = AspectRatio.NARROW;
            String coverTitle = productShort.getTitle();

            String coverSource = productDetailViewModel2.currentProductSource;

            coverRequest = new CoverRequest((URL) coverUrl, aspectRatio, true, true, coverTitle, coverSource, 8);
        }

        // The series text is used only when a series name exists; otherwise the header gets null
        // even if getSeriesText would return something.
        if (productShort.getSeriesName() != null) {
            seriesText = productShort.getSeriesText();

        } else {
            seriesText = null;
        }

        Iterable teasers = productShort.getTeasers();
        Intrinsics.checkNotNullExpressionValue(teasers, "getTeasers(...)");

        // collectionSizeOrDefault presizes the list to the source size when it is a Collection, or
        // to 10 otherwise; the same pattern is used for every mapped list below.
        Iterable teaserList = new ArrayList(CollectionsKt.collectionSizeOrDefault(teasers, 10));
        Iterator teaserIterator = teasers.iterator();

        while (teaserIterator.hasNext()) {

            Object information = ((Supplementary) teaserIterator.next()).getInformation();
            ((ArrayList) teaserList).add(information);
        }

        List listOfTeasers = (List) teaserList;
        String title = productShort.getTitle();
        Intrinsics.checkNotNullExpressionValue(title, "getTitle(...)");


        String authorsString = productShort.getAuthorsAsString();
        Intrinsics.checkNotNullExpressionValue(authorsString, "authorsString(...)");

        Iterable narratorsToCount = productShort.getNarrators();
        Intrinsics.checkNotNullExpressionValue(narratorsToCount, "getNarrators(...)");
        // Checking the count first keeps an empty narrator list as null, not a bare "Read by "
        // prefix.
        if (CollectionsKt.count(narratorsToCount) > 0) {

            Iterable narratorsToJoin = productShort.getNarrators();
            Intrinsics.checkNotNullExpressionValue(narratorsToJoin, "getNarrators(...)");

            // joinToString uses each element's toString with no limit (-1), so narrators whose
            // text is Ann and Bo give "Read by Ann, Bo".
            narrators = CollectionsKt.joinToString(narratorsToJoin, ", ", "", "", -1, "...", null);

            narrators = "Read by " + narrators;
        } else {
            narrators = null;
        }

        ProductShort_OLD.SelleVex selleVex = productShort.getSelleVex();
        Intrinsics.checkNotNullExpressionValue(selleVex, "getSelleVex(...)");

        // Passes the product's own id together with its root product id and latest available issue
        // id.
        return new DetailHeaderState(coverRequest, seriesText, listOfTeasers, title, authorsString, narrators, selleVex, productShort.id, productShort.getRootProductId(), productShort.getLatestAvailableIssueProductId());
    }

    /**
     * Collects performer ids from the product held in bundle and starts the load without waiting
     * for it. Null authors give an empty id list, but narrators must be non-null. Ids keep the
     * source order and are not filtered, so duplicates or null ids pass through to the coroutine.
     */
    public static final void loadPerformers(ProductDetailViewModel2 productDetailViewModel2, android.support.wearable.view.j_2 bundle) {
        ArrayList authorIds;
        ArrayList narratorIds;

        Iterable authors = ((ProductShort_OLD) bundle.b).getAuthors();
        if (authors != null) {

            Iterable authorIdList = new ArrayList(CollectionsKt.collectionSizeOrDefault(authors, 10));
            Iterator authorIterator = authors.iterator();

            while (authorIterator.hasNext()) {

                Integer authorId = ((Performer) authorIterator.next()).getId();
                ((ArrayList) authorIdList).add(authorId);
            }

            authorIds = (ArrayList) authorIdList;
        } else {
            authorIds = new ArrayList();

        }

        Iterable narrators = ((ProductShort_OLD) bundle.b).getNarrators();
        Intrinsics.checkNotNullExpressionValue(narrators, "getNarrators(...)");

        Iterable narratorIdList = new ArrayList(CollectionsKt.collectionSizeOrDefault(narrators, 10));
        Iterator narratorIterator = narrators.iterator();

        while (narratorIterator.hasNext()) {

            Integer narratorId = ((Performer) narratorIterator.next()).getId();
            ((ArrayList) narratorIdList).add(narratorId);
        }
        narratorIds = (ArrayList) narratorIdList;

        // Loads the performers for the collected ids in the view model scope
        final ArrayList authorIdsFinal = authorIds;
        final ArrayList narratorIdsFinal = narratorIds;
        // The coroutine runs in the view model scope, so it is cancelled when the view model is
        // cleared; this method returns before any performer is loaded.
        BuildersKt.launch(ViewModelKt.getViewModelScope(productDetailViewModel2), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> ListsLoadCoroutineKt.listsLoadCoroutine(productDetailViewModel2, bundle, authorIdsFinal, narratorIdsFinal, continuation));
    }

    /**
     * Builds the performers page from two optional performer lists held in bundle. Null lists are
     * skipped, and author items always come before narrator items. The header text is added only
     * when at least one list has an item.
     */
    public static final GuiDataPage buildPerformersPage(ProductDetailViewModel2 productDetailViewModel2, android.support.wearable.view.j_2 bundle) {
        GuiDataPage performersPage;
        List authorItems;

        SimpleTextHeaderItemData simpleTextHeader = new SimpleTextHeaderItemData(AppContext.getString2(2132083780));

        Iterable authors = (List) bundle.c;
        ArrayList<RoundedImageItemData> narratorItems = null;
        if (authors != null) {


            Iterable authorList = new ArrayList(CollectionsKt.collectionSizeOrDefault(authors, 10));
            Iterator authorIterator = authors.iterator();

            while (authorIterator.hasNext()) {

                RoundedImageItemData authorItem = toPerformerItem((Performer) authorIterator.next(), true);
                ((ArrayList) authorList).add(authorItem);

            }

            authorItems = (List) authorList;
        } else {
            authorItems = null;
        }

        Iterable narrators = (List) bundle.d;
        if (narrators != null) {


            Iterable narratorList = new ArrayList(CollectionsKt.collectionSizeOrDefault(narrators, 10));
            Iterator narratorIterator = narrators.iterator();

            while (narratorIterator.hasNext()) {

                RoundedImageItemData narratorItem = toPerformerItem((Performer) narratorIterator.next(), false);
                ((ArrayList) narratorList).add(narratorItem);

            }

            narratorItems = (ArrayList) narratorList;
        }

        ArrayList items = new ArrayList();


        // With 2 authors and no narrators, items become the header plus 2 items, 3 in all.
        if (authorItems != null && !authorItems.isEmpty() || narratorItems != null && !narratorItems.isEmpty()) {
            items.add(simpleTextHeader);
        }


        if (authorItems != null) {

            items.addAll(authorItems);
        }

        if (narratorItems != null) {

            items.addAll(narratorItems);
        }

        // A page holding only the header counts as empty
        if (items.size() > 1) {
            // The item count passed is the full list size, header included.
            performersPage = new GuiDataPage(items, items.size(), 1, 0);
        } else {
            // Reached when neither list had an item. Items is then empty, so an empty page is
            // returned.
            performersPage = new GuiDataPage(new ArrayList(), 0, 1, 0);
        }

        return performersPage;
    }

    /**
     * Formats every displayable field of productDetail and publishes one ProductDetailState. Many
     * getters are checked non-null first; any null among them throws before setValue, so observers
     * keep the previous state. Must run on the main thread, because MutableLiveData.setValue
     * requires it.
     */
    public final void publishProductDetail(ProductDetail productDetail) {
        String pageCount;
        String productionFormatLabel;
        ProductDetailState productDetailState;
        String duration;
        Intrinsics.checkNotNullParameter(productDetail, "productDetail");
        // Calling getValue creates the LiveData on first use, so publishing works even before
        // anything observes it.
        MutableLiveData mutableLiveData = (MutableLiveData) this.productDetailLiveData.getValue();

        Iterable bestsellers = productDetail.getBestsellers();
        Intrinsics.checkNotNullExpressionValue(bestsellers, "getBestsellers(...)");

        Iterable bestsellerList = new ArrayList(CollectionsKt.collectionSizeOrDefault(bestsellers, 10));
        Iterator bestsellerIterator = bestsellers.iterator();

        while (bestsellerIterator.hasNext()) {

            String bestseller = (String) bestsellerIterator.next();
            Intrinsics.checkNotNull(bestseller);


            Object formattedBestseller = DefaultResults.formatBestseller(bestseller);
            ((ArrayList) bestsellerList).add(formattedBestseller);
        }

        List bestsellerTexts = (List) bestsellerList;
        List selections = productDetail.getSelections();
        Intrinsics.checkNotNullExpressionValue(selections, "getSelections(...)");
        Iterable awards = productDetail.getAwards();
        Intrinsics.checkNotNullExpressionValue(awards, "getAwards(...)");

        Iterable awardList = new ArrayList(CollectionsKt.collectionSizeOrDefault(awards, 10));
        Iterator awardIterator = awards.iterator();

        // Each award becomes position, name and year joined by single spaces, so position 3 and
        // name Gold give "3 Gold " followed by the year.
        while (awardIterator.hasNext()) {
            Award award = (Award) awardIterator.next();
            StringBuilder sb = new StringBuilder();
            sb.append(award.getPosition());
            sb.append(' ');
            sb.append(award.getName());
            sb.append(' ');
            sb.append(award.getYear());

            String awardText = sb.toString();
            ((ArrayList) awardList).add(awardText);
        }
        // Award texts come first, followed by the selections in their original order.
        List awardsAndSelections = CollectionsKt.plus((ArrayList) awardList, selections);

        Iterable highlightQuotes = productDetail.getHighlightQuotes();
        Intrinsics.checkNotNullExpressionValue(highlightQuotes, "getHighlightQuotes(...)");

        Iterable highlightQuoteList = new ArrayList(CollectionsKt.collectionSizeOrDefault(highlightQuotes, 10));
        Iterator highlightQuoteIterator = highlightQuotes.iterator();

        while (highlightQuoteIterator.hasNext()) {
            Supplementary supplementary = (Supplementary) highlightQuoteIterator.next();

            String information = supplementary.getInformation();
            Intrinsics.checkNotNullExpressionValue(information, "getInformation(...)");

            Object formattedQuote = joinWithDash(information, supplementary.getSource());
            ((ArrayList) highlightQuoteList).add(formattedQuote);
        }
        ArrayList highlightQuoteTexts = (ArrayList) highlightQuoteList;

        String summary = productDetail.getSummary();
        Intrinsics.checkNotNullExpressionValue(summary, "getSummary(...)");

        String publisherImprint = productDetail.getPublisherImprint();
        Intrinsics.checkNotNullExpressionValue(publisherImprint, "getPublisherImprint(...)");

        String seriesText = productDetail.getSeriesText();

        List teasersAsString = productDetail.getTeasersAsString();

        String subtitle = productDetail.getSubtitle();

        // A duration is shown only for audiobooks with a positive length; seconds are converted to
        // milliseconds for the formatter, so 3600 seconds becomes 3,600,000.
        if (productDetail.getSelleVex() == ProductShort_OLD.SelleVex.Audiobook && productDetail.getDurationInSeconds() > 0) {

            duration = DurationFormatter.formatHoursMinutes(productDetail.getDurationInSeconds() * 1000, false);
        } else {
            duration = null;
        }

        // A page count is shown only for books, magazines and magazine issues with more than zero
        // pages; every other case gets null.
        if (productDetail.getSelleVex() == ProductShort_OLD.SelleVex.Book || productDetail.getSelleVex() == ProductShort_OLD.SelleVex.Magazine || productDetail.getSelleVex() == ProductShort_OLD.SelleVex.MagazineIssue) {
            String valueOf = productDetail.getNumberOfPages() > 0 ? String.valueOf(productDetail.getNumberOfPages()) : null;
            pageCount = valueOf;
        } else {
            pageCount = null;
        }


        String fictionLabel = productDetail.isFiction() ? AppContext.getString2(2132083778) : AppContext.getString2(2132083785);
        Iterable genres = productDetail.getGenres();
        Intrinsics.checkNotNullExpressionValue(genres, "getGenres(...)");

        Iterable genreList = new ArrayList(CollectionsKt.collectionSizeOrDefault(genres, 10));
        Iterator genreIterator = genres.iterator();

        while (genreIterator.hasNext()) {

            Object formattedString = ((Genre) genreIterator.next()).toFormattedString();
            ((ArrayList) genreList).add(formattedString);
        }

        // Formatted genres are sorted by natural order and joined with a comma and newline, so
        // Drama and Crime give "Crime,\nDrama".
        String genresText = CollectionsKt.joinToString(CollectionsKt.sortedWith(((ArrayList) genreList), Comparator.naturalOrder()), ",\n", "", "", -1, "...", null);

        String ageCategory = productDetail.getAgeCategory();
        Intrinsics.checkNotNullExpressionValue(ageCategory, "getAgeCategory(...)");

        // The age category and each AudienceFilter display name are upper-cased with Locale.ROOT,
        // which makes the match case-insensitive and independent of the device language. Filters
        // are tried in the order ALL, ADULT, YOUNGADULT, CHILDREN, and the first match is replaced
        // by its localized text.
        String audience = ageCategory.toUpperCase(Locale.ROOT);
        Intrinsics.checkNotNullExpressionValue(audience, "toUpperCase(...)");

        String audienceKey = AudienceFilter.ALL.getDisplayName().toUpperCase(Locale.ROOT);
        Intrinsics.checkNotNullExpressionValue(audienceKey, "toUpperCase(...)");
        if (Intrinsics.areEqual(audience, audienceKey)) {

            audience = AppContext.getString2(2132082937);
        } else {

            audienceKey = AudienceFilter.ADULT.getDisplayName().toUpperCase(Locale.ROOT);
            Intrinsics.checkNotNullExpressionValue(audienceKey, "toUpperCase(...)");
            if (Intrinsics.areEqual(audience, audienceKey)) {

                audience = AppContext.getString2(2132082936);
            } else {

                audienceKey = AudienceFilter.YOUNGADULT.getDisplayName().toUpperCase(Locale.ROOT);
                Intrinsics.checkNotNullExpressionValue(audienceKey, "toUpperCase(...)");
                if (Intrinsics.areEqual(audience, audienceKey)) {

                    audience = AppContext.getString2(2132082945);
                } else {

                    audienceKey = AudienceFilter.CHILDREN.getDisplayName().toUpperCase(Locale.ROOT);
                    Intrinsics.checkNotNullExpressionValue(audienceKey, "toUpperCase(...)");
                    if (Intrinsics.areEqual(audience, audienceKey)) {

                        audience = AppContext.getString2(2132082942);
                    } else {

                        // An unmatched category is shown as received, with its original casing.
                        audience = productDetail.getAgeCategory();
                        Intrinsics.checkNotNullExpressionValue(audience, "getAgeCategory(...)");
                    }
                }
            }
        }
        boolean explicit = productDetail.isExplicit();
        // The release date is taken as seconds and multiplied by 1000 to get the milliseconds the
        // formatter prints.
        String formattedDate = DateFormats.monthNameDateFormat.print(1000 * productDetail.getReleaseDate());
        Intrinsics.checkNotNullExpressionValue(formattedDate, "print(...)");

        String layoutSpokenName = productDetail.getLayoutSpokenName();
        // A non-blank layout spoken name contributes the result of CommonUtils.concatPair with " -
        // "; a null or blank name contributes nothing.
        String formatText = (layoutSpokenName == null || StringsKt.isBlank(layoutSpokenName)) ? "" : CommonUtils.concatPair(productDetail.getLayoutSpokenName(), " - ");


        // Appends the format and the size text in parentheses, so format EPUB with size text S
        // gives "EPUB (S)" when there is no layout name.
        formatText = formatText + productDetail.getFormat() + " (" + org.slf4j.helpers.h_2.formatMegabytes(productDetail.getFilesize()) + ")";
        // Illustrated products always get the illustrated label and ignore productionFormat.
        // Otherwise a blank value gives null, ABRIDGED and UNABRIDGED in any case map to localized
        // labels, and any other value is kept unchanged.
        if (productDetail.isIllustrated()) {
            productionFormatLabel = AppContext.getString2(2132083813);
        } else {
            String productionFormat = productDetail.getProductionFormat();
            if (productionFormat == null || StringsKt.isBlank(productionFormat)) {
                productionFormatLabel = null;
            } else {
                String productionFormatValue = productDetail.getProductionFormat();
                Intrinsics.checkNotNullExpressionValue(productionFormatValue, "getProductionFormat(...)");
                Intrinsics.checkNotNullExpressionValue(Locale.ROOT, "ROOT");

                String upperCase = productionFormatValue.toUpperCase(Locale.ROOT);
                Intrinsics.checkNotNullExpressionValue(upperCase, "toUpperCase(...)");
                if (Intrinsics.areEqual(upperCase, "ABRIDGED")) {
                    productionFormatLabel = AppContext.getString2(2132083759);
                } else {
                    productionFormatLabel = Intrinsics.areEqual(upperCase, "UNABRIDGED") ? AppContext.getString2(2132083777) : productDetail.getProductionFormat();
                }
            }
        }
        Joiner separatorJoiner = Joiner.on(" – ");


        Object[] rest = new Object[0];


        // skipNulls drops a null production label, so the result is either formatText alone or
        // "EPUB (S) – L" for label L. The empty rest array fills the varargs parameter of this
        // join overload.
        String formatDetails = separatorJoiner.skipNulls().join(formatText, productionFormatLabel, rest);
        Intrinsics.checkNotNullExpressionValue(formatDetails, "join(...)");

        ProductDetail.LayoutType layoutType = productDetail.getLayoutType();
        Intrinsics.checkNotNullExpressionValue(layoutType, "getLayoutType(...)");
        List<ProductDetail.TypesEntry> types = productDetail.getTypes();
        Intrinsics.checkNotNullExpressionValue(types, "getTypes(...)");
        String isbn = productDetail.getIsbn13();
        Intrinsics.checkNotNullExpressionValue(isbn, "getIsbn13(...)");

        Iterable regularQuotes = productDetail.getRegularQuotes();
        Intrinsics.checkNotNullExpressionValue(regularQuotes, "getRegularQuotes(...)");

        Iterable regularQuoteList = new ArrayList(CollectionsKt.collectionSizeOrDefault(regularQuotes, 10));
        Iterator regularQuoteIterator = regularQuotes.iterator();

        while (regularQuoteIterator.hasNext()) {
            Supplementary supplementary = (Supplementary) regularQuoteIterator.next();

            String information = supplementary.getInformation();
            Intrinsics.checkNotNullExpressionValue(information, "getInformation(...)");


            String formattedQuoteWithSource = joinWithDash(information, supplementary.getSource());
            ((ArrayList) regularQuoteList).add(formattedQuoteWithSource);
        }
        List regularQuoteTexts = (List) regularQuoteList;

        Iterable highlightReviews = productDetail.getHighlightReviews();
        Intrinsics.checkNotNullExpressionValue(highlightReviews, "getHighlightReviews(...)");

        Iterable highlightReviewList = new ArrayList(CollectionsKt.collectionSizeOrDefault(highlightReviews, 10));
        Iterator highlightReviewIterator = highlightReviews.iterator();

        while (highlightReviewIterator.hasNext()) {
            Supplementary supplementary = (Supplementary) highlightReviewIterator.next();

            String information = supplementary.getInformation();
            Intrinsics.checkNotNullExpressionValue(information, "getInformation(...)");

            Object formattedReview = joinWithDash(information, supplementary.getSource());
            ((ArrayList) highlightReviewList).add(formattedReview);
        }
        ArrayList highlightReviewTexts = (ArrayList) highlightReviewList;


        Iterable regularReviews = productDetail.getRegularReviews();
        Intrinsics.checkNotNullExpressionValue(regularReviews, "getRegularReviews(...)");

        Iterable regularReviewList = new ArrayList(CollectionsKt.collectionSizeOrDefault(regularReviews, 10));
        Iterator regularReviewIterator = regularReviews.iterator();

        while (regularReviewIterator.hasNext()) {
            Supplementary supplementary = (Supplementary) regularReviewIterator.next();

            String information = supplementary.getInformation();
            Intrinsics.checkNotNullExpressionValue(information, "getInformation(...)");

            Object formattedReview = joinWithDash(information, supplementary.getSource());
            ((ArrayList) regularReviewList).add(formattedReview);
        }
        ArrayList regularReviewTexts = (ArrayList) regularReviewList;
        String restrictions = productDetail.getRestrictions();
        // Splits on the literal "|" with no limit (0), so "a|b" gives ["a", "b"]; no restrictions
        // give null, not an empty list.
        List splitValues = restrictions != null ? StringsKt.split(restrictions, new String[]{"|"}, false, 0) : null;
        MutableLiveData productDetailLiveData = mutableLiveData;

        // Arguments are positional and must stay in ProductDetailState's parameter order. The raw
        // productDetail is passed along with the formatted values.
        productDetailState = new ProductDetailState(bestsellerTexts, awardsAndSelections, highlightQuoteTexts, summary, publisherImprint, seriesText, teasersAsString, subtitle, duration, pageCount, fictionLabel, genresText, audience, explicit, formattedDate, formatDetails, layoutType, types, isbn, regularQuoteTexts, highlightReviewTexts, regularReviewTexts, productDetail, splitValues);

        productDetailLiveData.setValue(productDetailState);
    }

    /**
     * Appends the source after " - " only when it is non-null and not blank, so "Great" with
     * "Times" gives "Great - Times", while a null or "  " source gives "Great".
     */
    public static String joinWithDash(String text, String source) {
        return source != null && !StringsKt.isBlank(source) ? text + " - " + source : text;
    }

}
