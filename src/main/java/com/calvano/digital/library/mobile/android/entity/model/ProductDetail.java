/*
 * A product record persisted through ORMLite that keeps detail fields itself and hands most
 * catalogue fields to the linked ProductShort_OLD held in ps. Each supplementary-content getter
 * prefers this object's own list and falls back to the list in ps when that list is empty. The
 * nested builder fills this object and ps in place and holds genres back until build. build stamps
 * the caching time, requires an age category and turns the genres into taxonomy entries.
 * toAudioPlayerDetail flattens the record, with genres grouped by main genre, into the player's
 * detail object.
 */
package com.calvano.digital.library.mobile.android.entity.model;

import app.context.AppContext;

import android.text.TextUtils;

import androidx.annotation.NonNull;


import com.calvano.digital.library.mobile.android.entity.model.cache.PolyEntity;
import com.calvano.digital.library.mobile.android.player.data.AudioPlayerProductDetail;
import com.google.common.base.Preconditions;
import com.google.common.base.Predicate;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import kotlin.jvm.internal.Intrinsics;

import app.product.ProductShortProvider;

import java.io.Serializable;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import com.google.common.base.MoreObjects;
import com.google.common.collect.Iterables;
import kotlin.collections.CollectionsKt;

import org.joda.time.LocalDate;

public class ProductDetail extends PolyEntity<String> implements ProductShortProvider, Serializable {
    /**
     * Stored as a serialized value column (DataType.SERIALIZABLE), not as text; set by the
     * builder's preview method.
     */
    @DatabaseField (dataType = DataType.SERIALIZABLE)
    public URL previewUrl;
    /**
     * Package-private so the builder writes it directly; it is boxed into an Integer when passed
     * to the player detail.
     */
    @DatabaseField
    int durationInSeconds;
    /**
     * Primary key column. The builder's id method writes the same value into ps.id, so both rows
     * carry it, and equals and hashCode look only at this field.
     */
    @DatabaseField(id = true)
    protected String id;
    /**
     * Raw layout name, read only by LayoutType.fromName, which ignores it unless the format from
     * ps is ePub.
     */
    @DatabaseField
    protected String layout;
    @DatabaseField
    protected String format;
    @DatabaseField
    private int numberOfPages;
    @DatabaseField
    private long filesize;
    @DatabaseField
    private String productionFormat;
    @DatabaseField
    private boolean isIllustrated;
    @DatabaseField
    private String isbn13;
    @DatabaseField
    private String publisherImprint;
    @DatabaseField
    private String summary;
    /**
     * Linked row that may not be null in the database; with foreignAutoRefresh, ORMLite loads it
     * whenever this row is read. Most getters call through it without a null check; only toString
     * handles a null ps.
     */
    @DatabaseField(canBeNull = false, foreign = true, foreignAutoRefresh = true)
    private ProductShort_OLD ps = new ProductShort_OLD();
    /**
     * Type names exactly as given to the builder; getTypes maps them to TypesEntry values and
     * drops any it does not recognise.
     */
    @SuppressWarnings("FieldCanBeLocal") @DatabaseField(dataType = DataType.SERIALIZABLE)
    private final ArrayList<String> types= new ArrayList<>();
    @DatabaseField (dataType = DataType.SERIALIZABLE)
    private final ArrayList<String> languages= new ArrayList<>();
    /**
     * Awards from the full record, filled by awardFromFull and returned by getAwards; the
     * builder's award method writes to the list in ps instead.
     */
    @DatabaseField(dataType = DataType.SERIALIZABLE)
    protected ArrayList<Award> awards = new ArrayList<>();
    @DatabaseField (dataType = DataType.SERIALIZABLE)
    private final LinkedList<String> selections = new LinkedList<>();
    /**
     * Filled only by supplementaryFromFull. While it is empty, every supplementary getter returns
     * the data from ps instead of filtering this list.
     */
    @DatabaseField (dataType = DataType.SERIALIZABLE)
    protected ArrayList<Supplementary> supplementaries = new ArrayList<>();
    @DatabaseField(canBeNull = true)
    protected String subtitle;

    /**
     * Returns the field itself, not a copy, so the builder's language calls append to this object
     * in place.
     */
    public static ArrayList languagesOf(ProductDetail instance) {
        return instance.languages;
    }

    public static ProductDetailBuilder builder() {
        return new ProductDetailBuilder();
    }

    public static LinkedList selectionsOf(ProductDetail instance) {
        return instance.selections;
    }

    public static ArrayList typesOf(ProductDetail instance) {
        return instance.types;
    }

    /**
     * Static setters for private fields, called by the builder.
     */
    public static void setFilesize(ProductDetail instance, long j) {
        instance.filesize = j;
    }

    public static void setIllustrated(ProductDetail instance, boolean is) {
        instance.isIllustrated = is;
    }

    public static void setIsbn13(ProductDetail instance, String str) {
        instance.isbn13 = str;
    }

    public static void setNumberOfPages(ProductDetail instance, int i) {
        instance.numberOfPages = i;
    }

    public static void setProductionFormat(ProductDetail instance, String str) {
        instance.productionFormat = str;
    }

    public static void setPublisherImprint(ProductDetail instance, String str) {
        instance.publisherImprint = str;
    }

    public static void setSummary(ProductDetail instance, String str) {
        instance.summary = str;
    }

    private static String teaserInformation(Supplementary it) {
        return it.information;
    }

    /**
     * Equality rests on id alone: two instances with null ids are equal, and ps and every other
     * field are ignored. The instanceof test lets a subclass instance equal a ProductDetail with
     * the same id.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null) return false;
        if (!(obj instanceof ProductDetail)) return false;
        ProductDetail other = (ProductDetail) obj;
        if (this.id == null) {
            return other.id == null;
        }
        return this.id.equals(other.id);
    }

    public String getAgeCategory() {
        return this.ps.getAgeCategory();
    }

    public String getAgeGroup() {
        return this.ps.getAgeGroup();
    }

    public Collection<ProductAuthor> getAuthorMappingEntities() {
        return this.ps.getAuthorMappingEntities();
    }

    public Iterable<Performer> getAuthors() {
        return this.ps.getAuthors();
    }

    public String getAuthorsAsString() {
        return this.ps.getAuthorsAsString();
    }

    public List<String> getBestsellers() {
        return this.ps.getBestsellers();
    }

    public long getCurrentPeriodEnd() {
        return this.ps.getCurrentPeriodEnd();
    }

    public String getDebugTitle() {
        return this.ps.getDebugTitle();
    }

    /**
     * Matches supplementaries whose type equals the given string exactly, case included; a null
     * supplementary or a null type never matches. The raw apply(Object) casts and forwards to the
     * typed overload.
     */
    private Predicate isType(String type) {
        return new Predicate() {
            @Override
            public boolean apply(Object obj) {
                return apply((Supplementary) obj);
            }

            public boolean apply(Supplementary supplementary) {
                return supplementary != null && supplementary.getType() != null && supplementary.getType().equals(type);
            }
        };
    }

    public ProductShort_OLD.Format getFormat() {
        return this.ps.getFormat();
    }

    public String getFormatString() {
        return this.ps.getFormatString();
    }

    public Iterable<Genre> getGenres() {
        return this.ps.getGenres();
    }

    /**
     * When the own list has entries, the result is a lazy Guava filtered view of it that reflects
     * later changes to the list. There is no fallback per type: if the own list holds only a
     * "Review" entry, this returns an empty view, not the quotes from ps.
     */
    public Iterable<Supplementary> getHighlightQuotes() {
        if (this.supplementaries.size() == 0) {
            return this.ps.getHighlightQuotes();
        }
        return Iterables.filter(this.supplementaries, isType("Highlight Quote"));
    }

    public Iterable<Supplementary> getHighlightReviews() {
        if (this.supplementaries.size() == 0) {
            return this.ps.getHighlightReviews();
        }
        return Iterables.filter(this.supplementaries, isType("Highlight Review"));
    }


    @Override
    public String getId() {
        return id;
    }

    public String getLatestAvailableIssueProductId() {
        return this.ps.latestAvailableIssueProductId;
    }

    /**
     * Returns the string resource only when fromName yields FIXED, which needs format ePub and
     * layout "FIXED"; in every other case it returns the empty string, never null.
     */
    public String getLayoutSpokenName() {
        if (LayoutType.fromName(this.layout, getFormat()) == LayoutType.FIXED) {
            return AppContext.getString2(2132083764);
        }
        return "";
    }

    /**
     * Recomputed on each call from layout and the current format, so there is no cached value to
     * keep in sync.
     */
    public LayoutType getLayoutType() {
        return LayoutType.fromName(this.layout, getFormat());

    }

    public ProductShort_OLD.SelleVex getSelleVex() {
        return this.ps.selleVex;
    }

    public Iterable<Performer> getNarrators() {
        return this.ps.getNarrators();
    }

    public int getPositionInSeries() {
        return this.ps.getPositionInSeries();
    }

    /**
     * Same fallback rule as getHighlightQuotes, but with the exact type "Quote", so "Highlight
     * Quote" entries are not included.
     */
    public Iterable<Supplementary> getRegularQuotes() {
        if (this.supplementaries.size() == 0) {
            return this.ps.getRegularQuotes();
        }
        return Iterables.filter(this.supplementaries, isType("Quote"));
    }

    /**
     * Exact match on "Review"; "Highlight Review" entries are excluded.
     */
    public Iterable<Supplementary> getRegularReviews() {
        if (this.supplementaries.size() == 0) {
            return this.ps.getRegularReviews();
        }
        return Iterables.filter(this.supplementaries, isType("Review"));
    }

    @Override
    public <E extends PolyEntity<EID>, EID extends Comparable> List<EID> getRelatedEntityIds(Class<E> cls) {
        return getProductShort().getRelatedEntityIds(cls);
    }

    public int getReleaseCountPerCalendarYear() {
        return this.ps.getReleaseCountPerCalendarYear();
    }

    public long getReleaseDate() {
        return this.ps.getReleaseDate();
    }

    public ProductShort_OLD.ReleaseFrequency getReleaseFrequency() {
        return this.ps.getReleaseFrequency();
    }

    public String getRestrictions() {
        return this.ps.getRestrictions();
    }

    public String getSeriesName() {
        return this.ps.getSeriesName();
    }

    public String getSeriesText() {
        return this.ps.getSeriesText();
    }

    /**
     * When non-empty, this returns the live own list, so a caller that changes it changes this
     * object.
     */
    public List<Supplementary> getSupplementaries() {
        if (this.supplementaries.size() == 0) {
            return this.ps.getSupplementaries();
        }
        return this.supplementaries;
    }

    public Collection<ProductTaxonomy> getTaxonomy() {
        return this.ps.getTaxonomy();
    }

    public Iterable<Supplementary> getTeasers() {
        if (this.supplementaries.size() == 0) {
            return this.ps.getTeasers();
        }
        return Iterables.filter(this.supplementaries, isType("Teaser"));
    }

    public static String getTeaserText(Supplementary it) {
        return teaserInformation(it);
    }

    /**
     * collectionSizeOrDefault gives the size when teasers is a Collection and 10 otherwise; a
     * filtered view is not a Collection, so it sizes to 10 there. Each teaser maps to its
     * information text in iteration order, and null texts are kept.
     */
    public List<String> getTeasersAsString() {
        Iterable<Supplementary> teasers = getTeasers();
        int capacity = CollectionsKt.collectionSizeOrDefault(teasers, 10);
        final ArrayList<String> teaserTexts = new ArrayList<>(capacity);
        final Iterator iterator = teasers.iterator();
        while (iterator.hasNext()) {
            teaserTexts.add(getTeaserText((Supplementary) iterator.next()));
        }
        return teaserTexts;
    }

    public String getTitle() {
        return this.ps.getTitle();
    }

    /**
     * Builds a fresh list on each call. For example, types ["E_NEWS", "BOOK", ""] gives [E_NEWS],
     * because fromName returns null for unknown and empty names, and those are skipped.
     */
    public List<TypesEntry> getTypes() {
        Iterable<String> typeNames = this.types;
        final List<TypesEntry> entries = new ArrayList<>();
        final Iterator iterator = typeNames.iterator();
        while (iterator.hasNext()) {
            final TypesEntry typesEntry = TypesEntry.fromName((String) iterator.next());
            if (typesEntry != null) {
                entries.add(typesEntry);
            }
        }
        return entries;
    }

    public boolean hasCover() {
        return this.ps.hasCover();
    }

    /**
     * Consistent with equals: a null id hashes to 31, and any other id hashes to 31 plus
     * id.hashCode().
     */
    @Override
    public int hashCode() {
        return 31 + (this.id == null ? 0 : this.id.hashCode());
    }

    public boolean isExplicit() {
        return this.ps.isExplicit();
    }

    public boolean isFiction() {
        return this.ps.isFiction();
    }

    /**
     * Boxed, but it always holds true or false, never null.
     */
    public Boolean isFixedLayout() {
        return LayoutType.fromName(this.layout, getFormat()) == LayoutType.FIXED;
    }

    public boolean isInSeries() {
        return this.ps.isInSeries();
    }

    /**
     * Mixes this object's own fields (subtitle, selections, summary, imprint, filesize, isbn,
     * languages, duration, productionFormat) with values read through ps, and regroups the genres
     * on the way.
     */
    public AudioPlayerProductDetail toAudioPlayerDetail() {
        String subtitle = this.subtitle;
        List selectionList = selections;
        List bestsellers = getBestsellers();
        String summary = this.summary;
        String publisherImprint = this.publisherImprint;
        boolean isFiction = isFiction();
        Iterable<Genre> genres = getGenres();
        // Fails at once if getGenres returned null, before any grouping starts.
        Intrinsics.checkNotNullParameter(genres, "genres");
        // One player genre per main genre id, each holding the sub-genres found under that main genre
        final Collection<com.calvano.digital.library.mobile.android.borrowBoxBusinessModule.product.Genre> playerGenres = new ArrayList();
        final Iterator iterator = genres.iterator();
        // The loop exits only through the else branch, which builds and returns the result once
        // the genre iterator is exhausted.
        while (true) {
            if (iterator.hasNext()) {
                final Genre playerGenre = (Genre) iterator.next();
                // Genres with no main genre are skipped and contribute nothing to the output.
                if (playerGenre.getMain() != null) {
                    boolean contains = false;
                    // Linear scan of the groups built so far, on main-genre id. Together with the
                    // rescan below, grouping costs time quadratic in the number of genres.
                    if (!playerGenres.isEmpty()) {
                        Iterator iterator_inner = playerGenres.iterator();
                        while (iterator_inner.hasNext()) {
                            final com.calvano.digital.library.mobile.android.borrowBoxBusinessModule.product.Genre playerGenre1 = (com.calvano.digital.library.mobile.android.borrowBoxBusinessModule.product.Genre) iterator_inner.next();
                            if (Intrinsics.areEqual(playerGenre1.getGenreInfo().getId(), playerGenre.getMain().getId())) {
                                contains = true;
                                break;
                            }
                        }
                    }
                    // Trace: genres (main 1 "A", sub 5 "X"), (main 1, sub 6 "Y"), (main 2 "B", no
                    // sub). The first entry creates group A/1 with subs [X/5, Y/6]; the second
                    // finds id 1 already grouped and is skipped; the third creates B/2 with an
                    // empty sub list.
                    if (!contains) {
                        List subGenres = new ArrayList();
                        final Collection matchingGenres = new ArrayList();
                        final Iterator iterator_inner = genres.iterator();
                        while (iterator_inner.hasNext()) {
                            final Object element = iterator_inner.next();
                            final Genre it = (Genre) element;
                            // An entry with a matching main id but a null sub adds no sub-genre,
                            // so a main-only genre still yields a group, with an empty list.
                            if (it.getMain() != null && Intrinsics.areEqual(playerGenre.getMain().getId(), it.getMain().getId())) {
                                if (it.getSub() != null) {
                                    matchingGenres.add(element);
                                }
                            }
                        }
                        for (final Genre subgenre : (List<Genre>) matchingGenres) {
                            String name = subgenre.getSub().getName();
                            // Throws if a sub-genre has a null name, which aborts the whole
                            // conversion.
                            Intrinsics.checkNotNull(name);
                            // Unboxes the Integer id, so sub and main ids must not be null here.
                            int intValue = subgenre.getSub().getId().intValue();
                            subGenres.add(new com.calvano.digital.library.mobile.android.borrowBoxBusinessModule.product.Genre(new GenreInfo(name, intValue), null));
                        }
                        playerGenres.add(new com.calvano.digital.library.mobile.android.borrowBoxBusinessModule.product.Genre(new GenreInfo(playerGenre.getMain().getName(), playerGenre.getMain().getId().intValue()), subGenres));
                    }
                }
            } else {
                // Copies the groups into a new list before they are handed to the player detail.
                List genreList = CollectionsKt.toList(playerGenres);
                String ageGroup = getAgeGroup();
                String ageCategory = getAgeCategory();
                long releaseDate = getReleaseDate();
                long filesize2 = this.filesize;
                String formatString = getFormatString();
                String isbn = this.isbn13;
                // getAwards returns this object's own awards, not those stored in ps.
                List<Award> awards = getAwards();
                ArrayList<String> languages = this.languages;
                Integer valueOf = Integer.valueOf(this.durationInSeconds);
                String productionFormat2 = this.productionFormat;
                return new AudioPlayerProductDetail(subtitle, selectionList, bestsellers, summary, publisherImprint, isFiction, genreList,
                        ageGroup, ageCategory, releaseDate, filesize2, formatString, isbn,
                        awards, languages,
                        valueOf, productionFormat2);

            }
        }
    }

    @Override
    @NonNull
    public String toString() {
        // Lets toString work even when the linked row is missing, which every other ps-backed
        // getter cannot do.
        if (this.ps == null) {
            return "?BROKEN:" + this.id;
        }
        final MoreObjects.ToStringHelper helper = MoreObjects.toStringHelper(this);
        helper.add("id", this.id);
        helper.add("title", this.ps.title);
        helper.add("unavailability", this.ps.unavailability);
        // id, title and unavailability go through helper.add, then availableOn, so it always
        // appears last.
        helper.add("availableOn", this.ps.availableOn);
        return helper.toString();
    }

    /**
     * Returns the live list, not a copy.
     */
    public List<Award> getAwards() {
        return this.awards;
    }

    public int getDurationInSeconds() {
        return durationInSeconds;
    }

    public long getFilesize() {
        return filesize;
    }

    public String getIsbn13() {
        return isbn13;
    }

    public List<String> getLanguages() {
        return languages;
    }

    public int getNumberOfPages() {
        return numberOfPages;
    }

    public URL getPreviewUrl() {
        return previewUrl;
    }

    @Override
    public ProductShort_OLD getProductShort() {
        return ps;
    }

    public String getProductionFormat() {
        return productionFormat;
    }

    public String getPublisherImprint() {
        return publisherImprint;
    }

    public List<String> getSelections() {
        return selections;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getSummary() {
        return summary;
    }

    public boolean isIllustrated() {
        return isIllustrated;
    }

    /**
     * Fills one ProductDetail and its ps in place, and every setter returns this for chaining.
     * build hands back that same instance without starting a new one, so reset is needed before
     * building another; otherwise later setter calls change the object already returned.
     */
    public static class ProductDetailBuilder {
        /**
         * The instance being filled; it is replaced only by reset.
         */
        protected ProductDetail productDetail = new ProductDetail();
        /**
         * Held until build, so that ageCategory may be set before or after the genre calls; each
         * entry becomes a ProductTaxonomy only then.
         */
        private final List<Genre> genres = new LinkedList<>();

        /**
         * cachingTimestamp is inherited from PolyEntity and set in epoch milliseconds on each
         * build.
         */
        private void updateTimestamp() {
            productDetail.cachingTimestamp = System.currentTimeMillis();
        }

        public ProductDetailBuilder ageCategory(String str) {
            productDetail.getProductShort().ageCategory = str;
            return this;
        }

        public ProductDetailBuilder ageGroup(String str) {
            productDetail.getProductShort().ageGroup = str;
            return this;
        }

        /**
         * Adds a ready ProductAuthor unchanged and ignores null; the Performer overloads wrap
         * their argument in a new ProductAuthor instead.
         */
        public ProductDetailBuilder author(ProductAuthor productAuthor) {
            if (productAuthor == null) {
                return this;
            }
            productDetail.getProductShort().authors.add(productAuthor);
            return this;
        }

        /**
         * Null entries are skipped, but the list itself must not be null. Each performer goes
         * through author(Performer), so each gets its own ProductAuthor.
         */
        public ProductDetailBuilder authors(List<Performer> list) {
            for (Performer performer : list) {
                if (performer == null) {
                } else {
                    author(performer);
                }
            }
            return this;
        }

        public ProductDetailBuilder availableOn(long j) {
            productDetail.getProductShort().availableOn = j;
            return this;
        }

        /**
         * Writes to the awards list in ps; getAwards does not return these, because it reads only
         * the list filled by awardFromFull.
         */
        public ProductDetailBuilder award(Award award) {
            productDetail.getProductShort().awards.add(award);
            return this;
        }


        public ProductDetailBuilder awardFromFull(Award award) {
            productDetail.awards.add(award);
            return this;
        }

        public ProductDetailBuilder bestseller(String str) {
            productDetail.getProductShort().bestseller.add(str);
            return this;
        }

        public ProductDetailBuilder bestsellers(List<String> list) {
            productDetail.getProductShort().bestseller.addAll(list);
            return this;
        }

        /**
         * The timestamp is set before the check, and checkState throws IllegalStateException when
         * ageCategory was never set. One AgeCategory is shared by all taxonomy entries, one per
         * collected genre. A second build on the same builder appends those entries to taxonomy
         * again.
         */
        public ProductDetail build() {
            updateTimestamp();
            Preconditions.checkState(productDetail.getProductShort().ageCategory != null);
            AgeCategory ageCategory = new AgeCategory(productDetail.getProductShort().ageCategory);
            for (Genre genre : genres) {
                productDetail.getProductShort().taxonomy.add(new ProductTaxonomy(this.productDetail, genre.getMain(), genre.getSub(), ageCategory));
            }
            return this.productDetail;
        }

        public ProductDetailBuilder coverPlaceholderColor(int i) {
            productDetail.getProductShort().coverPlaceholderColor = i;
            return this;
        }

        public ProductDetailBuilder currentPeriodEnd(long j) {
            productDetail.getProductShort().currentPeriodEnd = j;
            return this;
        }

        public ProductDetailBuilder duration(int i) {
            productDetail.durationInSeconds = i;
            return this;
        }

        public ProductDetailBuilder explicit(boolean z) {
            productDetail.getProductShort().explicit = z;
            return this;
        }

        public ProductDetailBuilder externalId(String str) {
            productDetail.getProductShort().externalId = str;
            return this;
        }

        public ProductDetailBuilder fiction(boolean z) {
            productDetail.getProductShort().fiction = z;
            return this;
        }

        public ProductDetailBuilder filesize(long j) {
            ProductDetail.setFilesize(productDetail, j);
            return this;
        }

        public ProductDetailBuilder format(String str) {
            productDetail.getProductShort().format = str;
            return this;
        }

        public ProductDetailBuilder genre(GenreInfo genreInfo) {
            genres.add(new Genre(genreInfo, null));
            return this;
        }

        /**
         * Writes both ids so this object and ps keep the same key.
         */
        public ProductDetailBuilder id(String str) {
            ProductDetail productDetail = this.productDetail;
            productDetail.id = str;
            productDetail.getProductShort().id = str;
            return this;
        }

        public ProductDetailBuilder illustrated(boolean z) {
            ProductDetail.setIllustrated(productDetail, z);
            return this;
        }

        public ProductDetailBuilder isbn(String str) {
            ProductDetail.setIsbn13(productDetail, str);
            return this;
        }

        public ProductDetailBuilder language(String str) {
            ProductDetail.languagesOf(productDetail).add(str);
            return this;
        }

        public ProductDetailBuilder languages(List<String> list) {
            ProductDetail.languagesOf(productDetail).addAll(list);
            return this;
        }

        public ProductDetailBuilder latestAvailableIssueProductId(String str) {
            productDetail.getProductShort().latestAvailableIssueProductId = str;
            return this;
        }

        /**
         * Case-sensitive raw name; only "REFLOWABLE" and "FIXED" are recognised, and only for
         * ePub.
         */
        public ProductDetailBuilder layout(String str) {
            productDetail.layout = str;
            return this;
        }

        public ProductDetailBuilder masterId(String str) {
            productDetail.getProductShort().masterId = str;
            return this;
        }

        /**
         * Ignores null and wraps the performer in a new ProductNarrator tied to this product.
         */
        public ProductDetailBuilder narrator(Performer performer) {
            if (performer == null) {
                return this;
            }
            productDetail.getProductShort().narrators.add(new ProductNarrator(this.productDetail, performer));
            return this;
        }

        /**
         * Null entries are skipped; the list itself must not be null.
         */
        public ProductDetailBuilder narrators(List<Performer> list) {
            for (Performer performer : list) {
                if (performer == null) {
                } else {
                    narrator(performer);
                }
            }
            return this;
        }

        public ProductDetailBuilder numberOfPages(int i) {
            ProductDetail.setNumberOfPages(productDetail, i);
            return this;
        }

        public ProductDetailBuilder positionInSeries(int i) {
            productDetail.getProductShort().positionInSeries = i;
            return this;
        }

        public ProductDetailBuilder preview(URL url) {
            productDetail.previewUrl = url;
            return this;
        }

        public ProductDetailBuilder productionFormat(String str) {
            ProductDetail.setProductionFormat(productDetail, str);
            return this;
        }

        public ProductDetailBuilder publisherImprint(String str) {
            ProductDetail.setPublisherImprint(productDetail, str);
            return this;
        }

        public ProductDetailBuilder releaseCountPerCalendarYear(int i) {
            productDetail.getProductShort().releaseCountPerCalendarYear = i;
            return this;
        }

        /**
         * Takes the date at the current time of day in the default time zone and converts
         * milliseconds to seconds, so releaseDate is stored in seconds; for example, 86400500 ms
         * is stored as 86400.
         */
        public ProductDetailBuilder releaseDate(LocalDate localDate) {
            return releaseDate(localDate.toDateTimeAtCurrentTime().getMillis() / 1000);
        }

        public ProductDetailBuilder releaseDate(long j) {
            productDetail.getProductShort().releaseDate = j;
            return this;
        }

        public ProductDetailBuilder releaseFrequency(String str) {
            productDetail.getProductShort().releaseFrequency = str;
            return this;
        }

        /**
         * Starts a fresh instance and clears pending genres; an object returned by an earlier
         * build is no longer touched.
         */
        public void reset() {
            productDetail = new ProductDetail();
            genres.clear();
        }

        public ProductDetailBuilder restrictions(String str) {
            productDetail.getProductShort().restrictions = str;
            return this;
        }

        public ProductDetailBuilder rootProductId(String str) {
            productDetail.getProductShort().rootProductId = str;
            return this;
        }

        public ProductDetailBuilder selection(String str) {
            ProductDetail.selectionsOf(productDetail).add(str);
            return this;
        }

        public ProductDetailBuilder selections(List<String> list) {
            ProductDetail.selectionsOf(productDetail).addAll(list);
            return this;
        }

        public ProductDetailBuilder seriesName(String str) {
            productDetail.getProductShort().seriesName = str;
            return this;
        }

        public ProductDetailBuilder subTitle(String str) {
            productDetail.subtitle = str;
            return this;
        }

        public ProductDetailBuilder summary(String str) {
            ProductDetail.setSummary(productDetail, str);
            return this;
        }

        /**
         * Adds to the list in ps, which the getters read only while this object's own
         * supplementaries list is empty.
         */
        public ProductDetailBuilder supplementary(Supplementary supplementary) {
            productDetail.getProductShort().supplementaries.add(supplementary);
            return this;
        }


        /**
         * Adds to this object's own list; from the first call on, the supplementary getters stop
         * falling back to ps.
         */
        public ProductDetailBuilder supplementaryFromFull(Supplementary supplementary) {
            productDetail.supplementaries.add(supplementary);
            return this;
        }

        public ProductDetailBuilder title(String str) {
            productDetail.getProductShort().title = str;
            return this;
        }

        /**
         * Overloaded: this one sets selleVex in ps, while the String overload appends a type name
         * to this object's types.
         */
        public ProductDetailBuilder type(ProductShort_OLD.SelleVex selleVex) {
            productDetail.getProductShort().selleVex = selleVex;
            return this;
        }

        public ProductDetailBuilder type(String str) {
            ProductDetail.typesOf(productDetail).add(str);
            return this;
        }

        public ProductDetailBuilder types(List<String> list) {
            ProductDetail.typesOf(productDetail).addAll(list);
            return this;
        }

        public ProductDetailBuilder unavailability(String str) {
            productDetail.getProductShort().unavailability = str;
            return this;
        }

        public ProductDetailBuilder author(Performer performer) {
            if (performer == null) {
                return this;
            }
            productDetail.getProductShort().authors.add(new ProductAuthor(this.productDetail, performer));
            return this;
        }

        /**
         * Records both main and sub genre; the one-argument genre sets only the main genre, with
         * sub left null.
         */
        public ProductDetailBuilder genre(GenreInfo genreInfo, GenreInfo genreInfo2) {
            genres.add(new Genre(genreInfo, genreInfo2));
            return this;
        }

        public ProductDetailBuilder narrator(Performer performer, int i) {
            if (performer == null) {
                return this;
            }
            productDetail.getProductShort().narrators.add(new ProductNarrator(this.productDetail, performer, i));
            return this;
        }

        public ProductDetailBuilder author(Performer performer, int i) {
            if (performer == null) {
                return this;
            }
            productDetail.getProductShort().authors.add(new ProductAuthor(this.productDetail, performer, i));
            return this;
        }
    }

    public enum LayoutType {
        REFLOWABLE,
        FIXED,
        UNKNOWN;

        /**
         * Any format other than ePub, or an empty or null name, yields UNKNOWN. Matching is exact
         * and case-sensitive, so "fixed" on an ePub gives UNKNOWN, while "FIXED" gives FIXED.
         */
        public static LayoutType fromName(String str, ProductShort_OLD.Format format) {
            if (!TextUtils.isEmpty(str) && format == ProductShort_OLD.Format.ePub) {
                String layoutName = str;
                switch (layoutName) {
                    case "REFLOWABLE":
                        return REFLOWABLE;
                    case "FIXED":
                        return FIXED;
                    default:
                        return UNKNOWN;
                }
            }
            return UNKNOWN;
        }
    }

    public enum TypesEntry {
        E_NEWS,
        E_MAGAZINE;

        /**
         * Returns null, not a constant, for empty, null or unrecognised names; callers such as
         * getTypes must skip nulls.
         */
        public static TypesEntry fromName(String str) {
            if (TextUtils.isEmpty(str)) {
                return null;
            }
            String typeName = str;
            switch (typeName) {
                case "E_NEWS":
                    return E_NEWS;
                case "E_MAGAZINE":
                    return E_MAGAZINE;
                default:
                    return null;
            }
        }
    }
}
