/*
 * Holds a catalogue product as an ORMLite row in the ProductShort table, with eager child
 * collections of author and narrator links and taxonomy entries, plus serialized lists of
 * supplementaries, awards and bestseller labels. The same fields also travel through an Android
 * Parcel, so writeToParcel and the Parcel constructor must keep one field order, and author and
 * narrator links without a performer are dropped on the way out. The author and narrator getters
 * sort the link rows by rank once, cache that sorted copy, and return lazy views that map each
 * link to its Performer. Availability is rebuilt on demand from the stored seconds value and the
 * unavailability key, and isOutdated combines it with the inherited caching timestamp. Nested
 * enums turn stored or webservice strings into format, selling-type and release-frequency values,
 * and give the selling type its localized labels.
 */
package com.calvano.digital.library.mobile.android.entity.model;

import com.google.common.collect.Collections2;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.calvano.digital.library.mobile.android.entity.model.cache.PolyEntity;
import com.bravato.BorrowBoxLibrary.R;
import com.google.common.collect.ImmutableSet;
import com.google.common.base.Predicate;
import com.google.common.base.Function;
import com.google.common.base.Joiner;
import com.google.common.base.Predicates;
import com.google.common.collect.Ordering;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;

import app.product.ProductShortProvider;

import app.log.AppLog;

import app.context.AppContext;

import app.startup2.ConnectivityChecker;


import app.common.Schedulers;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import com.google.common.base.MoreObjects;
import com.google.common.collect.Iterables;
import kotlin.Lazy;
import kotlin.collections.CollectionsKt;

@DatabaseTable(tableName = "ProductShort")
public class ProductShort_OLD extends PolyEntity<String> implements ProductShortProvider, Serializable, Parcelable {

    /**
     * hasCover compares coverPlaceholderColor against this value, so a stored color of 0 means the
     * product has no cover.
     */
    public static final int NO_COVER = 0;
    public static final int UNTRUSTED_COLOR = 1;
    public static final Creator<ProductShort_OLD> CREATOR = new Creator<ProductShort_OLD>() {
        public ProductShort_OLD createFromParcel(Parcel source) {
            return new ProductShort_OLD(source);
        }

        public ProductShort_OLD[] newArray(int size) {
            return new ProductShort_OLD[size];
        }
    };
    /**
     * getRelatedEntityIds answers for these two classes with this product's own id, not with the
     * base class lookup.
     */
    private static final Set<Class> relatedEntitiesWithProductId = ImmutableSet.of(
            Track.class, Availability.class);
    /**
     * These labels are matched exactly and case-sensitively against Supplementary.getType by
     * isType, to split supplementaries into reviews, quotes and teasers.
     */
    public static final String REVIEW = "Review";
    public static final String HIGHLIGHT_REVIEW = "Highlight Review";
    public static final String QUOTE = "Quote";
    public static final String HIGHLIGHT_QUOTE = "Highlight Quote";
    public static final String TEASER = "Teaser";
    @DatabaseField(canBeNull = false)
    protected String format;
    /**
     * Primary key of the row. equals and hashCode compare only this field.
     */
    @DatabaseField(id = true)
    public String id;
    @DatabaseField(canBeNull = false)
    public String externalId;
    @DatabaseField(canBeNull = false)
    public String masterId;
    @DatabaseField
    protected int coverPlaceholderColor;
    @DatabaseField(canBeNull = false)
    protected String title;
    @DatabaseField
    protected String seriesName;
    @DatabaseField
    protected int positionInSeries;
    @DatabaseField(canBeNull = true)
    protected String unavailability;
    @DatabaseField
    protected long releaseDate;
    @DatabaseField
    public long availableOn;
    @DatabaseField
    protected boolean fiction;
    @DatabaseField
    protected String ageCategory;
    @DatabaseField(canBeNull = true)
    protected String ageGroup;
    @DatabaseField
    protected boolean explicit;
    /**
     * If the stored name matches no constant, ORMLite falls back to Audiobook.
     */
    @DatabaseField(canBeNull = false, unknownEnumName = "Audiobook")
    protected SelleVex selleVex;
    @DatabaseField
    protected long currentPeriodEnd;
    @DatabaseField(canBeNull = true)
    public String latestAvailableIssueProductId;
    @DatabaseField(canBeNull = true)
    protected String rootProductId;
    /**
     * Not a database column, so ORMLite does not persist it, but it is written to and read from
     * the Parcel.
     */
    public String myLatestIssueCoverId;
    @DatabaseField(canBeNull = true)
    protected String releaseFrequency;
    @DatabaseField(defaultValue = "0")
    protected int releaseCountPerCalendarYear;
    /**
     * Stored as one serialized blob column, not as child rows. Both constructors must assign it
     * because it is final.
     */
    @DatabaseField(dataType = DataType.SERIALIZABLE)
    protected final ArrayList<String> bestseller;
    @DatabaseField(dataType = DataType.SERIALIZABLE)
    protected ArrayList<Supplementary> supplementaries;
    @DatabaseField(dataType = DataType.SERIALIZABLE)
    protected ArrayList<Award> awards;
    /**
     * Eager foreign collections are loaded together with the product row.
     */
    @ForeignCollectionField(eager = true)
    protected Collection<ProductTaxonomy> taxonomy;
    @DatabaseField(defaultValue = "")
    protected String restrictions;
    @ForeignCollectionField(eager = true)
    Collection<ProductAuthor> authors;
    @ForeignCollectionField(eager = true)
    Collection<ProductNarrator> narrators;
    /**
     * Filled on the first getAuthors call. Nothing in this class resets it, so later changes to
     * authors do not show up in getAuthors.
     */
    private Collection<ProductAuthor> sortedAuthors;
    /**
     * Ascending by rank. Guava's sortedCopy is stable, so links with equal rank keep their stored
     * order; for example, ranks 2, 0, 1 come out as 0, 1, 2.
     */
    Ordering<ProductAuthor> authorOrder = new Ordering<ProductAuthor>() {
        @Override
        public int compare(ProductAuthor author1, ProductAuthor author2) {
            return author1.rank < author2.rank ? -1 : (author1.rank > author2.rank ? 1 : 0);
        }
    };
    /**
     * Same caching rule as sortedAuthors, filled on the first getNarrators call.
     */
    private Collection<ProductNarrator> sortedNarrators;
    Ordering<ProductNarrator> narratorOrder = new Ordering<ProductNarrator>() {
        @Override
        public int compare(ProductNarrator productNarrator, ProductNarrator productNarrator2) {
            return productNarrator.rank < productNarrator2.rank ? -1 : (productNarrator.rank > productNarrator2.rank ? 1 : 0);
        }
    };

    /**
     * Used by ORMLite. Starting every collection empty keeps getters and writeToParcel from
     * meeting null before a row is loaded.
     */
    public ProductShort_OLD() {
        this.authors = new LinkedList<>();
        this.narrators = new LinkedList<>();
        this.bestseller = new ArrayList<>();
        this.supplementaries = new ArrayList<>();
        this.awards = new ArrayList<>();
        this.taxonomy = new ArrayList<>();
    }

    /**
     * The read order must mirror writeToParcel field for field. selleVex comes back through
     * SelleVex.from, which can return null, and authors and narrators become ArrayLists. The
     * inherited caching timestamp is not part of the parcel.
     */
    public ProductShort_OLD(android.os.Parcel in) {
        this.format = in.readString();
        this.id = in.readString();
        this.externalId = in.readString();
        this.masterId = in.readString();
        this.coverPlaceholderColor = in.readInt();
        this.title = in.readString();
        this.seriesName = in.readString();
        this.positionInSeries = in.readInt();
        this.unavailability = in.readString();
        this.releaseDate = in.readLong();
        this.availableOn = in.readLong();
        this.fiction = in.readByte() != 0;
        this.ageCategory = in.readString();
        this.ageGroup = in.readString();
        this.authors = in.createTypedArrayList(ProductAuthor.CREATOR);
        this.narrators = in.createTypedArrayList(ProductNarrator.CREATOR);
        this.supplementaries = in.createTypedArrayList(Supplementary.CREATOR);
        this.taxonomy = in.createTypedArrayList(ProductTaxonomy.CREATOR);
        this.explicit = in.readByte() != 0;
        this.bestseller = in.createStringArrayList();
        this.selleVex = SelleVex.from(in.readString());
        this.currentPeriodEnd = in.readLong();
        this.awards = in.createTypedArrayList(Award.CREATOR);
        this.latestAvailableIssueProductId = in.readString();
        this.rootProductId = in.readString();
        this.myLatestIssueCoverId = in.readString();
        this.releaseFrequency = in.readString();
        this.releaseCountPerCalendarYear = in.readInt();
        this.restrictions = in.readString();
    }

    /**
     * Builds a new list with only the ProductAuthor or ProductNarrator entries whose performer is
     * set. Null entries and any other type are dropped, and null input gives an empty list. For
     * example, three narrator links where one has no performer give a list of two.
     */
    private <T> List<T> getSafeListOf(Collection<T> entities) {
        List<T> safeList = new ArrayList<>();
        if (entities == null) {
            return safeList;
        }

        for (T entity : entities) {
            if (entity != null) {
                if (entity instanceof ProductAuthor) {
                    if (((ProductAuthor) entity).performer != null) {
                        safeList.add(entity);
                    }
                } else if (entity instanceof ProductNarrator) {
                    if (((ProductNarrator) entity).performer != null) {
                        safeList.add(entity);
                    }
                }
            }
        }

        return safeList;
    }

    /**
     * The predicate is false for a null supplementary or a null type, so such entries never reach
     * any of the five filtered getters.
     */
    private Predicate isType(final String type) {
        return new Predicate<Supplementary>() {
            @Override
            public boolean apply(Supplementary supplementary) {
                if (supplementary != null && supplementary.getType() != null) {
                    return supplementary.getType().equals(type);
                }

                return false;
            }
        };
    }

    /**
     * Identity is the id alone. Two products with a null id are equal, which matches hashCode.
     */
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        if (obj == null) {
            return false;
        }

        if (!(obj instanceof ProductShort_OLD)) {
            return false;
        }

        ProductShort_OLD other = (ProductShort_OLD) obj;
        if (this.id == null) {
            if (other.id != null) {
                return false;
            }
        } else if (!this.id.equals(other.id)) {
            return false;
        }

        return true;
    }

    /**
     * Only the sorted copy is built eagerly. The mapping to Performer and the null filter are lazy
     * Guava views that run on each iteration, so the catch block only covers sorting and view
     * creation, and then the method returns null.
     */
    @Deprecated
    public Iterable<Performer> getAuthors() {
        try {
            if (this.sortedAuthors == null) {
                this.sortedAuthors = this.authorOrder.sortedCopy(this.authors);
            }
            Collection allAuthors = Collections2.transform(this.sortedAuthors, new Function() {
                @Override
                public Object apply(Object input) {
                    return apply((ProductAuthor) input);
                }

                public Performer apply(ProductAuthor productAuthor) {
                    return productAuthor.getPerformer();
                }
            });
            return Iterables.filter(allAuthors, Predicates.notNull());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * A null from getAuthors is reported and turned into null. An empty author list joins to an
     * empty string, and two authors join as "A, B" using each Performer's toString.
     */
    public String getAuthorsAsString() {
        Iterable<Performer> authors = getAuthors();
        if (authors != null) {
            return Joiner.on(", ").join(authors);
        }

        AppLog.reportMessage("The product " + getId() + " seems to have no authors.");
        return null;
    }

    public String getTitle() {
        return this.title;
    }

    /**
     * availableOn holds seconds and Availability takes milliseconds, so 60 becomes 60000. A null
     * unavailability key is passed as is to fromCustomKeyText.
     */
    public Availability getAvailability() {
        final Availability.AvailabilityType type = Availability.AvailabilityType.fromCustomKeyText(this.unavailability);
        return new Availability(this.id, Long.valueOf(this.availableOn * 1000), type);
    }

    public String getAvailabilityUiString() {
        return getAvailability().toString();
    }

    public String getDebugTitle() {
        return "[" + this.id + "/" + this.masterId + "] " + getTitle();
    }

    /**
     * Stores the seconds value back, so a later getAvailability multiplies it by 1000 again.
     */
    public void setAvailability(Availability availability) {
        this.unavailability = availability.availabilityType.customTextKey;
        this.availableOn = availability.availableOnDateSeconds;
    }

    /**
     * A live view over taxonomy, so each iteration builds fresh Genre objects. A null taxonomy
     * entry maps to a Genre with both parts null instead of being skipped.
     */
    public Iterable<Genre> getGenres() {
        return Collections2.transform(this.taxonomy, new Function() {
            @Override
            public Object apply(Object input) {
                return apply((ProductTaxonomy) input);
            }

            public Genre apply(ProductTaxonomy input) {
                if (input == null) {
                    return new Genre(null, null);
                }
                return new Genre(input.getMainGenre(), input.getSubGenre());
            }
        });
    }

    /**
     * Filters the live supplementaries list, so the result follows later changes to that list.
     */
    public Iterable<Supplementary> getHighlightQuotes() {
        return Iterables.filter(this.supplementaries,
                isType(HIGHLIGHT_QUOTE));
    }

    public Iterable<Supplementary> getHighlightReviews() {
        return Iterables.filter(this.supplementaries,
                isType(HIGHLIGHT_REVIEW));
    }

    public Iterable<Supplementary> getRegularQuotes() {
        return Iterables.filter(this.supplementaries,
                isType(QUOTE));
    }

    public Iterable<Supplementary> getRegularReviews() {
        return Iterables.filter(this.supplementaries,
                isType(REVIEW));
    }

    public Iterable<Supplementary> getTeasers() {
        return Iterables.filter(this.supplementaries,
                isType(TEASER));
    }

    public String getId() {
        return this.id;
    }

    /**
     * Same scheme as getAuthors. It reads each link's performer field directly, and any exception
     * during sorting ends in a null return.
     */
    public Iterable<Performer> getNarrators() {
        try {
            if (this.sortedNarrators == null) {
                this.sortedNarrators = this.narratorOrder.sortedCopy(this.narrators);
            }
            Collection allNarrators = Collections2.transform(this.sortedNarrators, new Function() {
                @Override
                public Object apply(Object input) {
                    return apply((ProductNarrator) input);
                }

                public Performer apply(ProductNarrator productNarrator) {
                    return productNarrator.performer;
                }
            });
            return Iterables.filter(allNarrators, Predicates.notNull());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Unlike getAuthorsAsString, a null narrator list gives null without a report.
     */
    public String getNarratorsAsString() {
        Iterable<Performer> theNarrators = getNarrators();
        return theNarrators != null ? Joiner.on(", ").join(theNarrators) : null;
    }

    /**
     * For Track and Availability the result is a one-element list with this id. The unchecked cast
     * relies on those classes using String ids.
     */
    @Override
    public <E extends PolyEntity<EID>, EID extends Comparable> List<EID> getRelatedEntityIds(
            Class<E> entityClass) {
        if (relatedEntitiesWithProductId.contains(entityClass)) {
            return (List<EID>) CollectionsKt.arrayListOf(new String[]{getId()});
        } else {
            return super.getRelatedEntityIds(entityClass);
        }
    }

    public ReleaseFrequency getReleaseFrequency() {
        return ReleaseFrequency.fromName(releaseFrequency);
    }

    /**
     * For example, series "Saga" at position 3 gives "Saga 3", and position 0 or below gives just
     * "Saga".
     */
    public String getSeriesText() {
        if (this.positionInSeries > 0) {
            return this.seriesName + " " + this.positionInSeries;
        } else {
            return this.seriesName;
        }
    }

    /**
     * Uses only id, to agree with equals. A null id hashes to 31 (31 * 1 + 0).
     */
    public int hashCode() {
        int result = 1;

        result = 31 * result + (this.id == null ? 0 : this.id.hashCode());

        return result;
    }

    public boolean isOutdated() {
        // An availableOn of 0 never makes the availability count as outdated.
        final Availability availability = new Availability(this.id, Long.valueOf(this.availableOn * 1000), Availability.AvailabilityType.fromCustomKeyText(this.unavailability));
        boolean stateOutdated = this.availableOn != 0L && availability.isOutdated();
        // cachingTimestamp is inherited from PolyEntity. A value of 0 makes the product count as
        // outdated regardless of availability.
        return this.cachingTimestamp == 0L || stateOutdated;
    }

    public boolean isRestricted() {
        return this.restrictions != null && !this.restrictions.isEmpty();
    }

    @NonNull
    public String toString() {
        final MoreObjects.ToStringHelper helper = MoreObjects.toStringHelper(this);
        helper.add("id", this.id);
        helper.add("title", this.title);
        helper.add("unavailability", this.unavailability);
        helper.add("availableOn", this.availableOn);
        return helper.toString();
    }

    /**
     * The field order must match the Parcel constructor exactly. Adding a field means adding it at
     * the same position in both.
     */
    public void writeToParcel(android.os.Parcel dest, int flags) {
        dest.writeString(this.format);
        dest.writeString(this.id);
        dest.writeString(this.externalId);
        dest.writeString(this.masterId);
        dest.writeInt(this.coverPlaceholderColor);
        dest.writeString(this.title);
        dest.writeString(this.seriesName);
        dest.writeInt(this.positionInSeries);
        dest.writeString(this.unavailability);
        dest.writeLong(this.releaseDate);
        dest.writeLong(this.availableOn);
        dest.writeByte(this.fiction ? (byte) 1 : (byte) 0);
        dest.writeString(this.ageCategory);
        dest.writeString(this.ageGroup);
        // Author and narrator links without a performer are removed here, so the receiving side
        // never unparcels a link with a null performer.
        dest.writeTypedList(getSafeListOf(this.authors));
        dest.writeTypedList(getSafeListOf(this.narrators));
        dest.writeTypedList((List<Supplementary>) this.supplementaries);
        // taxonomy and awards are copied into Lists because writeTypedList takes a List, while
        // taxonomy may be an ORMLite collection.
        dest.writeTypedList(CollectionsKt.toList(this.taxonomy));
        dest.writeByte(this.explicit ? (byte) 1 : (byte) 0);
        dest.writeStringList(this.bestseller);
        // selleVex must be non-null here. The Parcel constructor maps this name back through
        // SelleVex.from.
        dest.writeString(this.selleVex.webserviceName);
        dest.writeLong(this.currentPeriodEnd);
        dest.writeTypedList(CollectionsKt.toList(this.awards));
        dest.writeString(this.latestAvailableIssueProductId);
        dest.writeString(this.rootProductId);
        dest.writeString(this.myLatestIssueCoverId);
        dest.writeString(this.releaseFrequency);
        dest.writeInt(this.releaseCountPerCalendarYear);
        dest.writeString(this.restrictions);
    }

    public int describeContents() {
        return 0;
    }

    public String getFormatString() {
        return format;
    }

    public Format getFormat() {
        return Format.fromName(format);
    }

    public String getAgeCategory() {
        return this.ageCategory;
    }

    public boolean isExplicit() {
        return explicit;
    }

    public String getAgeGroup() {
        return this.ageGroup;
    }

    public String getSeriesName() {
        return this.seriesName;
    }

    /**
     * True for any placeholder color other than NO_COVER.
     */
    public boolean hasCover() {
        return coverPlaceholderColor != NO_COVER;
    }

    public List<Supplementary> getSupplementaries() {
        return supplementaries;
    }

    public int getPositionInSeries() {
        return positionInSeries;
    }

    public String getUnavailability() {
        return unavailability;
    }

    public List<String> getBestsellers() {
        return bestseller;
    }

    public List<Award> getAwards() {
        return awards;
    }

    public Collection<ProductTaxonomy> getTaxonomy() {
        return taxonomy;
    }

    public Collection<ProductAuthor> getAuthorMappingEntities() {
        return authors;
    }

    public Collection<ProductNarrator> getNarratorMappingEntities() {
        return narrators;
    }

    public boolean isFiction() {
        return fiction;
    }

    /**
     * True for any non-null series name, even when positionInSeries is 0.
     */
    public boolean isInSeries() {
        return this.seriesName != null;
    }

    public long getReleaseDate() {
        return releaseDate;
    }

    public String getRootProductId() {
        return rootProductId;
    }

    public long getCurrentPeriodEnd() {
        return currentPeriodEnd;
    }

    public SelleVex getSelleVex() {
        return selleVex;
    }

    public String getLatestAvailableIssueProductId() {
        return latestAvailableIssueProductId;
    }

    public String getRestrictions() {
        return this.restrictions;
    }

    public int getReleaseCountPerCalendarYear() {
        return releaseCountPerCalendarYear;
    }

    /**
     * Returns this instance, so code that asks a provider for its product short gets this object
     * itself.
     */
    public ProductShort_OLD getProductShort() {
        return this;
    }

    public void setUnavailability(String unavailability) {
        this.unavailability = unavailability;
    }

    public enum Format {
        MP3,
        ePub,
        PDF;

        /**
         * The match is exact and case-sensitive. Any other name throws, and a null name throws a
         * NullPointerException from the String switch.
         */
        public static Format fromName(String name) {
            switch (name) {
                case "MP3":
                    return MP3;
                case "ePub":
                    return ePub;
                case "PDF":
                    return PDF;
                default:
                    throw new IllegalArgumentException(
                            name + " is not a valid ProductShort.Format");
            }
        }

        /**
         * With exactly three constants, this is false only for null.
         */
        public static boolean isKnownFormat(Format format) {
            return ePub == format || MP3 == format || PDF == format;
        }
    }

    /**
     * Each constant carries its webservice name, a cover aspect ratio and a supported flag. All
     * four are currently flagged supported.
     */
    public enum SelleVex {
        Audiobook("eAudiobooks", 0.9, true),
        Book("eBooks", 1.6, true),
        Magazine("eMagazines", 1.6, true),
        MagazineIssue("eMagazineIssues", 1.32, true);

        public static final String INTENT_KEY = "selleVexKey";
        public final String webserviceName;
        public final double coverAspectRatio;
        public final boolean supported;

        SelleVex(String webserviceName, double coverAspectRatio, boolean supported) {
            this.webserviceName = webserviceName;
            this.coverAspectRatio = coverAspectRatio;
            this.supported = supported;
        }

        /**
         * Matches when the constant's name contains the argument, not when it equals it, and the
         * first supported constant in declaration order wins. So "eMagazine" yields Magazine,
         * "Issues" yields MagazineIssue, and a string found in no name yields null.
         */
        public static SelleVex from(String webserviceNameExact) {
            for (SelleVex format : values()) {
                if (format.webserviceName.contains(webserviceNameExact) && format.supported) {
                    return format;
                }
            }
            return null;
        }

        /**
         * While the Boolean held by Schedulers.secondKeySet is false, the order is fixed: Book,
         * Audiobook, then MagazineIssue or Magazine unless coming from a category. Otherwise the
         * same list is shuffled in place, which Arrays.asList allows because it supports set.
         */
        public static List<ProductShort_OLD.SelleVex> sortedForUI(boolean isIssue, boolean comingFromCategory) {
            final Lazy instance = Schedulers.secondKeySet;
            if (!((Boolean) instance.getValue())) {
                if (comingFromCategory)
                    return Arrays.asList(Book, Audiobook);
                else
                    return Arrays.asList(Book, Audiobook, isIssue ? MagazineIssue : Magazine);
            }

            List<ProductShort_OLD.SelleVex> formats = null;
            if (comingFromCategory)
                formats = Arrays.asList(
                        Book,
                        Audiobook);
            else
                formats = Arrays.asList(
                        Book,
                        Audiobook,
                        isIssue ? MagazineIssue : Magazine);

            Collections.shuffle(formats);
            return formats;
        }

        /**
         * Picks the label by webserviceName. Magazine and MagazineIssue share the eMagazine
         * string.
         */
        public String genericSelleVexName() {
            if (this.webserviceName.equals("eAudiobooks"))
                return AppContext.getString2(R.string.app_genericSelleVex_eAudiobooks);
            else if (this.webserviceName.equals("eBooks"))
                return AppContext.getString2(R.string.app_genericSelleVex_eBooks);
            else if (this.webserviceName.equals("eMagazines"))
                return AppContext.getString2(R.string.app_genericSelleVex_eMagazine);
            else if (this.webserviceName.equals("eMagazineIssues"))
                return AppContext.getString2(R.string.app_genericSelleVex_eMagazine);
            else
                return AppContext.getString2(R.string.app_genericSelleVex_eBooks);
        }

        /**
         * Looks up the plural label with a quantity of 0.
         */
        public String spokenName() {
            return spokenName(0);
        }

        public String writtenName() {
            return writtenName(0);
        }

        /**
         * Picks the accessibility plural resource by webserviceName, then applies count to choose
         * the plural form.
         */
        public String spokenName(int count) {
            if (this.webserviceName.equals("eAudiobooks"))
                return AppContext.getQuantityString2(R.plurals.accessibility_selleVex_eAudiobooks, count);
            else if (this.webserviceName.equals("eBooks"))
                return AppContext.getQuantityString2(R.plurals.accessibility_selleVex_eBooks, count);
            else if (this.webserviceName.equals("eMagazines"))
                return AppContext.getQuantityString2(R.plurals.accessibility_selleVex_eMagazines, count);
            else if (this.webserviceName.equals("eMagazineIssues"))
                return AppContext.getQuantityString2(R.plurals.accessibility_selleVex_eMagazineIssues, count);
            else
                return AppContext.getQuantityString2(R.plurals.accessibility_selleVex_eBooks, count);
        }

        /**
         * Same mapping as spokenName, but uses the app_selleVex plural resources meant for
         * on-screen text.
         */
        public String writtenName(int count) {
            if (this.webserviceName.equals("eAudiobooks"))
                return AppContext.getQuantityString2(R.plurals.app_selleVex_eAudiobooks, count);
            else if (this.webserviceName.equals("eBooks"))
                return AppContext.getQuantityString2(R.plurals.app_selleVex_eBooks, count);
            else if (this.webserviceName.equals("eMagazines"))
                return AppContext.getQuantityString2(R.plurals.app_selleVex_eMagazines, count);
            else if (this.webserviceName.equals("eMagazineIssues"))
                return AppContext.getQuantityString2(R.plurals.app_selleVex_eMagazineIssues, count);
            else
                return AppContext.getQuantityString2(R.plurals.app_selleVex_eBooks, count);
        }
    }

    public enum ReleaseFrequency {
        DAILY,
        THREE_TIMES_A_WEEK,
        SEMIWEEKLY,
        WEEKLY,
        EVERY_TWO_WEEKS,
        THREE_TIMES_A_MONTH,
        SEMIMONTHLY,
        MONTHLY,
        EVERY_TWO_MONTHS,
        QUARTERLY,
        THREE_TIMES_A_YEAR,
        SEMIANNUALLY,
        ANNUALLY,
        ONCE,
        IRREGULARLY,
        UNKNOWN;

        /**
         * Null and any unrecognized or differently cased name give UNKNOWN, so "weekly" gives
         * UNKNOWN. Format.fromName throws in that case instead.
         */
        public static ReleaseFrequency fromName(String name) {
            if (name == null)
                return UNKNOWN;

            switch (name) {
                case "DAILY":
                    return DAILY;
                case "THREE_TIMES_A_WEEK":
                    return THREE_TIMES_A_WEEK;
                case "SEMIWEEKLY":
                    return SEMIWEEKLY;
                case "WEEKLY":
                    return WEEKLY;
                case "EVERY_TWO_WEEKS":
                    return EVERY_TWO_WEEKS;
                case "THREE_TIMES_A_MONTH":
                    return THREE_TIMES_A_MONTH;
                case "SEMIMONTHLY":
                    return SEMIMONTHLY;
                case "MONTHLY":
                    return MONTHLY;
                case "EVERY_TWO_MONTHS":
                    return EVERY_TWO_MONTHS;
                case "QUARTERLY":
                    return QUARTERLY;
                case "THREE_TIMES_A_YEAR":
                    return THREE_TIMES_A_YEAR;
                case "SEMIANNUALLY":
                    return SEMIANNUALLY;
                case "ANNUALLY":
                    return ANNUALLY;
                case "ONCE":
                    return ONCE;
                case "IRREGULARLY":
                    return IRREGULARLY;
                case "UNKNOWN":
                    return UNKNOWN;
                default:
                    return UNKNOWN;
            }
        }
    }
}
