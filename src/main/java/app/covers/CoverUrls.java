package app.covers;

import kotlin.jvm.internal.Intrinsics;
import app.config3.AppState;
import app.context.AppContext;
import app.context.CommonUtils;

import android.net.Uri;
import android.webkit.URLUtil;

import com.bravato.BorrowBoxLibrary.R;
import com.google.common.base.Optional;

import java.net.MalformedURLException;
import java.net.URL;


/**
 * Builds cover image {@link URL}s for products.
 */
public final class CoverUrls {

    /**
     * The URL carries no width. A malformed URL is logged and Optional.absent() is returned instead of
     * throwing.
     */
    public static Optional<URL> coverFor(String productId) {
        try {
            URL url = new URL(CoverUrls.resolveBaseUrl() + productId);
            return Optional.of(url);
        } catch (MalformedURLException e) {
            CommonUtils.logMessage("Cover URL could not be generated: ", e.getLocalizedMessage());
            return Optional.absent();
        }
    }

    /**
     * Like coverFor, but adds the pixel width for type. For example, productId "123" with width
     * 300 ends in "123?w=300".
     */
    public static Optional<URL> coverForType(String productId, CoverType type) {
        Intrinsics.checkNotNullParameter(type, "type");
        int width = CoverUrls.coverWidth(type);
        try {
            String baseUrl = CoverUrls.resolveBaseUrl();
            URL url = new URL(baseUrl + productId + "?w=" + width);
            return Optional.of(url);
        } catch (MalformedURLException e) {
            CommonUtils.logMessage("Cover URL could not be generated: ", e.getLocalizedMessage());
            return Optional.absent();
        }
    }

    /**
     * Appends the width query for {@code coverType} to {@code baseUrl} and returns the full cover {@link Uri}.
     */
    public static Uri buildCoverUri(URL baseUrl, CoverType coverType) {
        try {
            Intrinsics.checkNotNullParameter(baseUrl, "baseUrl");
            Intrinsics.checkNotNullParameter(coverType, "coverType");
            int width = CoverUrls.coverWidth(coverType);
            // "?w=" is appended as is, so baseUrl must not already carry a query string.
            String urlString = new URL(baseUrl + "?w=" + width).toString();
            Intrinsics.checkNotNullExpressionValue(urlString, "toString(...)");
            Uri parse = Uri.parse(urlString);
            Intrinsics.checkNotNullExpressionValue(parse, "parse(...)");
            return parse;
        } catch (Throwable thrown) {
            // Checked exceptions, such as MalformedURLException, pass through unchanged rather
            // than wrapped.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * The width is in device pixels from dimension resources. It switches on the ordinal, so
     * THUMBNAIL must stay first and DETAIL second. It needs AppContext to have a context.
     */
    public static int coverWidth(CoverType coverType) {
        Intrinsics.checkNotNullParameter(coverType, "coverType");
        int dimensionPixelSize;
        switch (coverType.ordinal()) {
            case 0:
                dimensionPixelSize = AppContext.requireContext().getResources().getDimensionPixelSize(R.dimen.cover_thumbnail_width);
                break;
            case 1:
                dimensionPixelSize = AppContext.requireContext().getResources().getDimensionPixelSize(R.dimen.cover_detail_width);
                break;
            default:
                throw new kotlin.NoWhenBranchMatchedException();
        }
        return dimensionPixelSize;
    }

    /**
     * The override is used only when it is non-blank and a valid URL. Otherwise the host for the
     * current environment is used. An environment with no entry falls back to the first of all configured hosts.
     */
    public static String resolveBaseUrl() {
        String baseUrl;
        if (!kotlin.text.StringsKt.isBlank(CoverConfig.overrideBaseUrl) && URLUtil.isValidUrl(CoverConfig.overrideBaseUrl)) {
            baseUrl = CoverConfig.overrideBaseUrl;
        } else {
            CoverHost coverHost = CoverConfig.hostsByEnvironment.get(AppState.environment);
            if (coverHost == null) {
                coverHost = kotlin.collections.CollectionsKt.first(CoverConfig.hostsByEnvironment.values());
            }
            baseUrl = coverHost.baseUrl;
        }
        return CommonUtils.concatPair(baseUrl, "/v3/covers/");
    }

    /** Rethrows {@code thrown} as is, letting checked exceptions pass without being declared. */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
