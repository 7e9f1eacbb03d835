/*
 * Mutable holder for one product's full details, with nested classes for genres, supplementaries,
 * reviews, awards, series and artists. Every field is public and non-final, so callers read and
 * change them directly. The constructor assigns most fields from its arguments and stores each
 * list by reference, so later changes to a passed list show through. The nested classes are inner,
 * not static, so creating one needs an enclosing FullDetails instance.
 */
package com.calvano.digital.library.mobile.android.util.retrofitcommunication.retrofitdata;

import java.util.List;

public final class FullDetails {
    public List<Genres> genres;
    public long releaseDate;
    public List<Artist> narrators;
    public List<Artist> authors;
    public String externalId;
    public List<Award> awards;
    public String sampleURL;
    public long isbn13;
    public String summary;
    public String ageCategory;
    public long filesize;
    public String productId;
    public String latestAvailableIssueProductId;
    public String title;
    public List<String> languages;
    public String ageGroup;
    public String type;
    public String masterId;
    public String rootProductId;
    public String coverColor;
    public Series series;
    public String subTitle;
    public List<String> selections;
    public String unavailabilityType;
    public boolean fiction;
    public String publisherImprint;
    public List<String> restrictions;
    public List<String> bestsellers;
    public String selleVex;
    public String productionFormat;
    public List<Review> reviews;
    public long currentPeriodEnd;
    public boolean explicit;
    public String format;
    /**
     * A boxed Long, unlike the other numeric fields, so it may be null; unboxing a null into a
     * long throws NullPointerException.
     */
    public Long availableOnDate;
    public boolean illustrated;
    public int duration;
    public String releaseFrequency;
    public List<Supplementary> supplementaries;
    public int releaseCountPerCalendarYear;
    public int numberOfPages;
    public String layout;
    public List<String> types;
    /**
     * Leaves subTitle, restrictions, releaseFrequency and releaseCountPerCalendarYear unassigned,
     * so they stay null or 0 until set directly. Argument order differs from field order, and
     * several nearby parameters share a type, such as releaseDate and currentPeriodEnd (both
     * long), so swapped arguments compile without error.
     */
    public FullDetails
            (String type, String productId, String externalId, String masterId, String title, long releaseDate, long currentPeriodEnd, String selleVex, boolean fiction, String ageCategory,
             List<Genres> genres, Long availableOnDate, String unavailabilityType, long isbn13, boolean explicit, String format, String layout,
             String summary, long filesize, List<String> types, List<String> languages, String ageGroup, String publisherImprint, List<String> selections, List<Supplementary> supplementaries,
             List<Review> reviews, List<Award> awards, Series series, String productionFormat, int duration, List<Artist> narrators, boolean illustrated, int numberOfPages, String sampleURL,
             List<Artist> authors, List<String> bestsellers, String coverColor, String rootProductId, String latestAvailableIssueProductId) {
        this.type = type;
        this.productId = productId;
        this.externalId = externalId;
        this.masterId = masterId;
        this.title = title;
        this.releaseDate = releaseDate;
        this.currentPeriodEnd = currentPeriodEnd;
        this.selleVex = selleVex;
        this.fiction = fiction;
        this.ageCategory = ageCategory;
        this.genres = genres;
        this.availableOnDate = availableOnDate;
        this.unavailabilityType = unavailabilityType;
        this.isbn13 = isbn13;
        this.explicit = explicit;
        this.format = format;
        this.layout = layout;
        this.summary = summary;
        this.filesize = filesize;
        this.types = types;
        this.languages = languages;
        this.ageGroup = ageGroup;
        this.publisherImprint = publisherImprint;
        this.selections = selections;
        this.supplementaries = supplementaries;
        this.reviews = reviews;
        this.awards = awards;
        this.series = series;
        this.productionFormat = productionFormat;
        this.duration = duration;
        this.narrators = narrators;
        this.illustrated = illustrated;
        this.numberOfPages = numberOfPages;
        this.sampleURL = sampleURL;
        this.authors = authors;
        this.bestsellers = bestsellers;
        this.coverColor = coverColor;
        this.rootProductId = rootProductId;
        this.latestAvailableIssueProductId = latestAvailableIssueProductId;
    }

    public final class Genres {
        public int id;
        public String name;
        /**
         * Entries have this same type, so genres nest as a tree whose depth is whatever the lists
         * hold; a null or empty list ends a branch.
         */
        public List<Genres> subGenres;

        public Genres(int id, String name, List<Genres> subGenres){
            this.id = id;
            this.name = name;
            this.subGenres = subGenres;
        }
    }

    public final class Supplementary {
        public String type;
        public String information;
        public String source;

        public Supplementary(String type, String information, String source){
            this.type = type;
            this.information = information;
            this.source = source;
        }
    }

    /**
     * Same shape as Supplementary, but a separate type, so lists of the two cannot be mixed.
     */
    public final class Review {
        public String type;
        public String review;
        public String source;

        public Review(String type, String review, String source){
            this.type = type;
            this.review = review;
            this.source = source;
        }
    }

    public final class Award {
        public String name;
        public String category;
        public String position;

        public int year;

        public Award(String name, String category, String position, int year){
            this.name = name;
            this.category = category;
            this.position = position;
            this.year = year;
        }
    }

    /**
     * number is a plain int with no range check, so zero or negative values are stored as given.
     */
    public final class Series {
        public String name;
        public int number;

        public Series(String name, int number){
            this.name = name;
            this.number = number;
        }
    }

    /**
     * One type serves both the narrators and the authors lists, pairing a performerId with a
     * display name.
     */
    public final class Artist {
        public int performerId;
        public String performerName;

        public Artist(int performerId, String performerName){
            this.performerId = performerId;
            this.performerName = performerName;
        }
    }

}
