/*
 * Converts a FullDetails response into a ProductDetail by copying fields one by one into the
 * mapper's builder and then building it. Most string and Long fields go through checkStringPresent
 * or checkLongPresent, which log a warning naming the field and skip it when it is absent. List
 * fields are skipped with a warning when they are null or empty. Nested response records such as
 * genres, supplementaries, reviews, awards and artists are copied into model objects before they
 * reach the builder. The product type is decided first because it controls whether narrators are
 * read later on.
 */
package app.mapping;

import com.calvano.digital.library.mobile.android.entity.model.Award;
import com.calvano.digital.library.mobile.android.entity.model.GenreInfo;
import com.calvano.digital.library.mobile.android.entity.model.Performer;
import com.calvano.digital.library.mobile.android.entity.model.ProductDetail;
import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD;
import com.calvano.digital.library.mobile.android.entity.model.Supplementary;
import com.calvano.digital.library.mobile.android.util.retrofitcommunication.retrofitdata.FullDetails;
import com.google.common.base.Strings;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

import app.log.AppLog;

/**
 * Holds one builder for its whole life, so every call to toProductDetail writes into the same
 * builder instance; nothing here resets it between calls.
 */
public final class ProductDetailMapper {
    public final ProductDetail.ProductDetailBuilder builder = ProductDetail.builder();

    /**
     * Runs top to bottom, setting each builder property only when the source value passes its
     * check, so an absent field leaves that property at whatever the builder already holds. The
     * call fails only on exceptions that are not caught here, such as the cover colour decode.
     */
    public final ProductDetail toProductDetail(FullDetails full) {
        // Narrators are only mapped for audiobooks
        boolean isAudiobook = false;
        if (checkStringPresent(full.type, "Product Type")) {
            // The type comes from selleVex, but it is only read when the Product Type string is
            // present. An unrecognised value leaves the type unset.
            ProductShort_OLD.SelleVex selleVex = ProductShort_OLD.SelleVex.from(full.selleVex);
            // SelleVex.from returns null for a value it does not recognise. That case is logged
            // and no type is set on the builder.
            if (selleVex == null) {
                AppLog.reportMessage("Product loan format " + full.selleVex + " not known");
            } else {
                switch (selleVex) {
                    case Audiobook:
                        this.builder.type(ProductShort_OLD.SelleVex.Audiobook);
                        isAudiobook = true;
                        break;
                    case Book:
                        this.builder.type(ProductShort_OLD.SelleVex.Book);
                        break;
                    case Magazine:
                        this.builder.type(ProductShort_OLD.SelleVex.Magazine);
                        break;
                    case MagazineIssue:
                        this.builder.type(ProductShort_OLD.SelleVex.MagazineIssue);
                        break;
                    // Reached by enum constants other than the four handled above; these are
                    // logged the same way as an unknown value.
                    default:
                        AppLog.reportMessage("Product loan format " + full.selleVex + " not known");
                        break;
                }
            }
        }
        if (checkStringPresent(full.productId, "ProductID")) {
            this.builder.id(full.productId);
        }
        if (checkStringPresent(full.externalId, "ExternalID")) {
            this.builder.externalId(full.externalId);
        }
        if (checkStringPresent(full.masterId, "MasterID")) {
            this.builder.masterId(full.masterId);
        }
        if (checkStringPresent(full.title, "Title")) {
            this.builder.title(full.title);
        }
        if (checkLongPresent("Release Date", full.releaseDate)) {
            this.builder.releaseDate(full.releaseDate);
        }
        if (checkLongPresent("Current Period End", full.currentPeriodEnd)) {
            this.builder.currentPeriodEnd(full.currentPeriodEnd);
        }
        // Fiction, explicit, illustrated and numberOfPages are copied without any presence check
        // or warning.
        this.builder.fiction(full.fiction);
        if (checkStringPresent(full.ageCategory, "Age Category")) {
            this.builder.ageCategory(full.ageCategory);
        }
        // A null genres list is logged as missing and skipped.
        if (full.genres == null) {
            AppLog.reportWarning("Field Genres is missing");
        } else {
            // A genre with sub-genres adds one builder entry per sub-genre, each pairing the
            // shared parent GenreInfo with that child. For example, a genre with two sub-genres
            // produces two genre calls. A non-null but empty sub-genre list adds nothing, so the
            // parent itself is not recorded in that case.
            for (FullDetails.Genres genres : full.genres) {
                GenreInfo genreInfo = new GenreInfo();
                genreInfo.setName(genres.name);
                genreInfo.setId(genres.id);
                Iterable<FullDetails.Genres> subGenres = genres.subGenres;
                if (subGenres != null) {
                    for (FullDetails.Genres subGenre : subGenres) {
                        this.builder.genre(genreInfo, new GenreInfo(subGenre.name, subGenre.id));
                    }
                } else {
                    this.builder.genre(genreInfo);
                }
            }
        }
        this.builder.subTitle(full.subTitle);
        if (checkLongPresent("ISBN13", full.isbn13)) {
            long isbn13 = full.isbn13;
            // A zero or negative ISBN becomes an empty string, so 0 maps to "". checkLongPresent
            // only guards against null.
            this.builder.isbn(isbn13 > 0 ? String.valueOf(isbn13) : "");
        }
        this.builder.explicit(full.explicit);
        if (checkStringPresent(full.format, "Format")) {
            this.builder.format(full.format);
        }
        if (checkStringPresent(full.layout, "Layout")) {
            this.builder.layout(full.layout);
        }
        if (checkStringPresent(full.summary, "Summary")) {
            this.builder.summary(full.summary);
        }
        if (checkLongPresent("Filesize", full.filesize)) {
            this.builder.filesize(full.filesize);
        }
        // An empty list is treated the same as null for Types, Languages and Selections.
        if (full.types == null || full.types.isEmpty()) {
            AppLog.reportWarning("Field Types is missing");
        } else {
            this.builder.types(full.types);
        }
        if (full.languages == null || full.languages.isEmpty()) {
            AppLog.reportWarning("Field Languages is missing");
        } else {
            this.builder.languages(full.languages);
        }
        if (checkStringPresent(full.ageGroup, "AgeGroup")) {
            this.builder.ageGroup(full.ageGroup);
        }
        if (checkStringPresent(full.publisherImprint, "PublisherImprint")) {
            this.builder.publisherImprint(full.publisherImprint);
        }
        if (full.selections == null || full.selections.isEmpty()) {
            AppLog.reportWarning("Field Selections is missing");
        } else {
            this.builder.selections(full.selections);
        }
        if (full.supplementaries == null || full.supplementaries.isEmpty()) {
            AppLog.reportWarning("Field Supplementary is missing");
        } else {
            for (FullDetails.Supplementary next : full.supplementaries) {
                Supplementary supplementary = new Supplementary();
                supplementary.setType(next.type);
                supplementary.setInformation(next.information);
                supplementary.setSource(next.source);
                this.builder.supplementaryFromFull(supplementary);
            }
        }
        if (full.awards == null || full.awards.isEmpty()) {
            AppLog.reportWarning("Field Award is missing");
        } else {
            for (FullDetails.Award next : full.awards) {
                Award award = new Award();
                award.setName(next.name);
                award.setCategory(next.category);
                award.setPosition(next.position);
                award.setYear(next.year);
                this.builder.awardFromFull(award);
            }
        }
        if (full.reviews == null || full.reviews.isEmpty()) {
            AppLog.reportWarning("Field Review is missing");
        } else {
            // Reviews are turned into the same Supplementary model as supplementaries, with the
            // review text as the information. They then go through the same supplementaryFromFull
            // call, so both sources end up in one collection on the builder.
            for (FullDetails.Review next : full.reviews) {
                Supplementary supplementary = new Supplementary();
                supplementary.setType(next.type);
                supplementary.setInformation(next.review);
                supplementary.setSource(next.source);
                this.builder.supplementaryFromFull(supplementary);
            }
        }
        FullDetails.Series series = full.series;
        // Series data is set only when the series name is present; the number is passed through
        // as-is, without its own check.
        if (!(series == null || series.name == null)) {
            this.builder.seriesName(series.name);
            this.builder.positionInSeries(full.series.number);
        }
        if (checkStringPresent(full.productionFormat, "ProductionFormat")) {
            this.builder.productionFormat(full.productionFormat);
        }
        if (Integer.valueOf(full.duration) == null) {
            AppLog.reportWarning("Duration".concat(" is missing"));
        } else {
            this.builder.duration(full.duration);
        }
        // For products that are not audiobooks, narrators are ignored and no warning is logged.
        // For audiobooks, a null or empty list logs a warning.
        if (isAudiobook && full.narrators != null && !full.narrators.isEmpty()) {
            for (FullDetails.Artist artist : full.narrators) {
                Performer performer = new Performer();
                performer.setId(artist.performerId);
                performer.setName(artist.performerName);
                this.builder.narrator(performer);
            }
        } else if (isAudiobook) {
            AppLog.reportWarning("Field Narrators is missing");
        }
        this.builder.illustrated(full.illustrated);
        this.builder.numberOfPages(full.numberOfPages);
        if (checkStringPresent(full.sampleURL, "SampleURL")) {
            try {
                // A malformed sample URL is logged and the preview is left unset, and mapping
                // carries on with the remaining fields.
                this.builder.preview(new URL(full.sampleURL));
            } catch (MalformedURLException e) {
                AppLog.reportExceptionWithMessage("Wrong URL format from backend", e);
            }
        }
        if (full.authors == null || full.authors.isEmpty()) {
            AppLog.reportWarning("Field Supplementary is missing");
        } else {
            // Authors are collected into one list and handed to the builder in a single call,
            // keeping the order of the response.
            ArrayList<Performer> arrayList = new ArrayList<>();
            for (FullDetails.Artist artist : full.authors) {
                Performer performer = new Performer();
                performer.setId(artist.performerId);
                performer.setName(artist.performerName);
                arrayList.add(performer);
            }
            if (!arrayList.isEmpty()) {
                this.builder.authors(arrayList);
            }
        }
        if (full.bestsellers != null && !full.bestsellers.isEmpty()) {
            this.builder.bestsellers(full.bestsellers);
        }
        if (checkStringPresent(full.coverColor, "CoverColor")) {
            // The colour arrives as bare hex digits, so "0x" is prepended for Integer.decode; for
            // example, "FF0000" gives 16711680. Integer.decode throws NumberFormatException for
            // non-hex text or for values above 7FFFFFFF. That exception is not caught here and
            // ends the mapping.
            this.builder.coverPlaceholderColor(Integer.decode("0x" + full.coverColor).intValue());
        }
        // These optional identifiers and the frequency are skipped silently when they are null or
        // empty, with no warning logged.
        if (!Strings.isNullOrEmpty(full.rootProductId)) {
            this.builder.rootProductId(full.rootProductId);
        }
        if (!Strings.isNullOrEmpty(full.latestAvailableIssueProductId)) {
            this.builder.latestAvailableIssueProductId(full.latestAvailableIssueProductId);
        }
        if (!Strings.isNullOrEmpty(full.releaseFrequency)) {
            this.builder.releaseFrequency(full.releaseFrequency);
        }
        if (Integer.valueOf(full.releaseCountPerCalendarYear) == null) {
            AppLog.reportWarning("ReleaseCountPerCalendarYear".concat(" is missing"));
        } else {
            this.builder.releaseCountPerCalendarYear(full.releaseCountPerCalendarYear);
        }
        // A null or empty restrictions list leaves the property unset; for example, ["a", "b"]
        // becomes "a|b".
        if (!(full.restrictions == null || full.restrictions.isEmpty())) {
            // Restrictions are joined into one "|"-separated string
            this.builder.restrictions(String.join("|", full.restrictions));
        }
        if (full.unavailabilityType != null) {
            this.builder.unavailability(full.unavailabilityType);
        }
        if (full.availableOnDate != null) {
            // The boxed date is unboxed only after the null check, so an absent date skips the
            // call instead of throwing.
            this.builder.availableOn(full.availableOnDate.longValue());
        }
        return this.builder.build();
    }

    /**
     * Returns true for any non-null, non-empty string, including whitespace-only text. Otherwise
     * it logs "<fieldName> is missing" and returns false so that the caller skips the field.
     */
    public static boolean checkStringPresent(String value, String fieldName) {
        if (!Strings.isNullOrEmpty(value)) {
            return true;
        }
        AppLog.reportWarning(fieldName.concat(" is missing"));
        return false;
    }

    /**
     * Only null counts as missing, so zero and negative values pass; the ISBN mapping handles
     * those values itself.
     */
    public static boolean checkLongPresent(String fieldName, Long value) {
        if (value != null) {
            return true;
        }
        AppLog.reportWarning(fieldName.concat(" is missing"));
        return false;
    }
}
