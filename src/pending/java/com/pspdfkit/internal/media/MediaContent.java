package com.pspdfkit.internal.media;

import android.content.Context;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pspdfkit.annotations.Annotation;
import com.pspdfkit.annotations.LinkAnnotation;
import com.pspdfkit.annotations.MediaAnnotation;
import com.pspdfkit.annotations.actions.Action;
import com.pspdfkit.annotations.actions.MediaOptions;
import com.pspdfkit.annotations.actions.UriAction;
import com.pspdfkit.document.PdfDocument;
import com.pspdfkit.media.AssetsContentProvider;
import com.pspdfkit.media.MediaLinkUtils;
import com.pspdfkit.media.MediaUri;
import com.pspdfkit.utils.PdfLog;

import io.reactivex.rxjava3.core.Maybe;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.internal.operators.maybe.g_2;
import io.reactivex.rxjava3.internal.operators.maybe.q_2;
import io.reactivex.rxjava3.internal.operators.single.i_2;
import io.reactivex.rxjava3.internal.operators.single.l_2;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.File;
import java.util.AbstractCollection;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Helper class that provides access to information associated with {@link MediaAnnotation} and
 * {@link LinkAnnotation} with an enabled video option. It is used by
 * {@link MediaView}
 * to handle the video display.
 */
public class MediaContent {

    private static final String LOG_TAG = "PSPDFKit.MediaContent";

    /**
     * Converts the seconds given in link video options to milliseconds. For example, an offset of
     * 5 becomes 5000.
     */
    private static final int S_TO_MS = 1000;

    /**
     * Cover images starting with either prefix are treated as asset paths. The prefix is stripped
     * and the rest is appended to the assets provider authority.
     */
    private static final String ASSETS_URI_PREFIX = "file:///android_asset/";
    private static final String LOCALHOST_URI_PREFIX = "localhost/";

    /**
     * Uri of the resolved media file. For embedded videos it references a temporary file.
     */
    @NonNull
    private final AtomicReference<Uri> mediaFileUri = new AtomicReference<>(null);

    /**
     * Atomic flag to indicate if the file existing under {@link MediaContent#mediaFileUri} should be deleted.
     * It is set when deletion was requested before the file was resolved or when deleting the file failed.
     */
    @NonNull
    private final AtomicBoolean mediaFileDeletePending = new AtomicBoolean(false);

    /**
     * Source of video file.
     */
    @NonNull
    private final Source source;

    /**
     * Origin annotation used to retrieve media data.
     */
    @NonNull
    private final Annotation annotation;

    /**
     * Indicator if video should start playing automatically.
     */
    private final boolean autoplayEnabled;

    /**
     * Indicator if playback controls should be shown for user interaction.
     */
    private final boolean mediaControlsEnabled;
    /**
     * Playback starting point in milliseconds
     */
    private final int playbackOffsetMs;
    /**
     * Used mode for displaying cover image.
     */
    @NonNull
    private final CoverMode coverMode;
    /**
     * String representation of cover image. It might hold a file uri or assets relative path.
     */
    @Nullable
    private final String coverImage;

    /**
     * Flag that stores that the video was started.
     */
    private boolean isPlaying = false;

    private MediaContent(@NonNull final Annotation annotation,
                         @NonNull final Source source,
                         final boolean autoplayEnabled,
                         final boolean mediaControlsEnabled,
                         final int playbackOffsetMs,
                         @Nullable final String coverMode,
                         @Nullable String coverImage) {
        this.annotation = annotation;
        this.source = source;
        this.autoplayEnabled = autoplayEnabled;
        this.mediaControlsEnabled = mediaControlsEnabled;
        this.playbackOffsetMs = playbackOffsetMs;
        // Converted here so the field is never null. Null or unrecognised strings end up as NONE.
        this.coverMode = getCoverModeFromString(coverMode);
        this.coverImage = coverImage;
    }

    /**
     * Deletes the temporary media file of the given content if its deletion is pending.
     */
    public static void cleanPendingTemporaryFile(MediaContent content) {
        // Does nothing unless a deletion was flagged earlier.
        content.deletePendingFile();
    }

    /**
     * Tries to build a {@link MediaContent} from an {@link Annotation}.
     *
     * @return the annotation parsed as a {@link MediaContent} or null if parsing didn't succeed.
     */
    @Nullable
    public static MediaContent fromAnnotation(@NonNull final Annotation annotation) {
        if (annotation instanceof MediaAnnotation) {
            final MediaAnnotation mediaAnnotation = (MediaAnnotation) annotation;
            final AbstractCollection<MediaOptions> mediaOptions = mediaAnnotation.getMediaOptions();
            // Embedded media always starts at offset 0 and has no cover mode or image. So
            // coverMode is NONE and coverImage(Context) yields no uri.
            return new MediaContent(annotation,
                    Source.EMBEDDED_VIDEO,
                    mediaOptions.contains(MediaOptions.AUTO_PLAY),
                    mediaOptions.contains(MediaOptions.CONTROLS_ENABLED),
                    0,
                    null,
                    null);
        }
        if (annotation instanceof LinkAnnotation) {
            final MediaUri mediaUri = getVideoUriForLinkAnnotation((LinkAnnotation) annotation);
            if (mediaUri != null) {
                MediaLinkUtils.VideoSettings videoSettings = mediaUri.getVideoSettingsFromOptions();
                // Link media always shows playback controls, whatever the link options say.
                return new MediaContent(annotation,
                        Source.LOCAL_VIDEO,
                        videoSettings.autoplay,
                        true,
                        videoSettings.offset * S_TO_MS,
                        videoSettings.coverMode,
                        videoSettings.coverImage);
            }
        }
        // Other annotation types, and links without a media uri, give null.
        return null;
    }

    @NonNull
    private static CoverMode getCoverModeFromString(final @Nullable String coverModeString) {
        // Matching ignores case, so "Image" and "IMAGE" both give IMAGE.
        if ("preview".equalsIgnoreCase(coverModeString)) {
            return CoverMode.PREVIEW;
        }
        if ("image".equalsIgnoreCase(coverModeString)) {
            return CoverMode.IMAGE;
        }
        if ("clear".equalsIgnoreCase(coverModeString)) {
            return CoverMode.CLEAR;
        }
        if ("none".equalsIgnoreCase(coverModeString)) {
            return CoverMode.NONE;
        }
        // Null or unknown values, such as "poster", fall back to NONE, the same as "none".
        return CoverMode.NONE;
    }

    @Nullable
    private static MediaUri getVideoUriForLinkAnnotation(@NonNull final LinkAnnotation linkAnnotation) {
        final Action action = linkAnnotation.getAction();
        if (action instanceof UriAction) {
            final String uri = ((UriAction) action).getUri();
            if (uri != null) {
                final MediaUri mediaUri = MediaUri.parse(uri);
                // Only uris of type MEDIA count as video. Any other link uri yields null.
                if (mediaUri.getType() == MediaUri.UriType.MEDIA) {
                    return mediaUri;
                }
            }
        }
        return null;
    }

    /**
     * Parses and creates a {@link Uri} from specified cover image. If the cover image string representation contains a file path
     * it will be converted to corresponding {@link Uri}. If the cover image represent an android assets path it will be resolved
     * to corresponding content provider uri.
     *
     * @return the path to cover image.
     */
    private Uri coverImageUri(Context context) throws Exception {
        // Precondition: coverImage is non-null, which coverImage(Context) checks first. An
        // existing local file takes priority over prefix handling.
        final File coverImageFile = new File(coverImage);
        if (coverImageFile.exists()) {
            return Uri.fromFile(coverImageFile);
        }
        if (coverImage.startsWith(ASSETS_URI_PREFIX) || coverImage.startsWith(LOCALHOST_URI_PREFIX)) {
            return AssetsContentProvider.getAuthority(context).buildUpon()
                    .appendPath(coverImage.replace(ASSETS_URI_PREFIX, "").replace(LOCALHOST_URI_PREFIX, ""))
                    .build();
        }
        // Anything else, such as a remote address, is parsed as it stands.
        return Uri.parse(coverImage);
    }

    /**
     * Tries to build a local file URI from the annotation.
     *
     * @return the {@link Uri} or {@link Uri#EMPTY} if the annotation doesn't contain
     * any supported media data.
     */
    private static Uri retrieveMediaUri(final Context context, final PdfDocument document, final Annotation annotation) throws Exception {
        if (annotation instanceof MediaAnnotation) {
            return ((MediaAnnotation) annotation).getFileUri(context, document);
        }
        // Callers pass only MediaAnnotation or LinkAnnotation here. Any other type fails this
        // cast.
        final MediaUri videoUriForLinkAnnotation = getVideoUriForLinkAnnotation((LinkAnnotation) annotation);
        if (videoUriForLinkAnnotation != null) {
            return videoUriForLinkAnnotation.getFileUri(context);
        }
        // Uri.EMPTY, not null, signals that no supported media was found.
        return Uri.EMPTY;
    }

    private void deletePendingFile() {
        if (mediaFileDeletePending.get()) {
            cleanTemporaryFile();
        }
    }

    /**
     * Cleans the temporary media file after the video ends playing.
     * Posts cleanup of the file if file hasn't been created yet.
     */
    public void cleanTemporaryFile() {
        // Only embedded videos resolve to a temporary file, so link media is never deleted.
        if (source == Source.LOCAL_VIDEO) {
            return;
        }
        final Uri uri = mediaFileUri.get();
        // The uri is not known yet. Flag the deletion so deletePendingFile() can carry it out
        // later.
        if (uri == null) {
            mediaFileDeletePending.set(true);
            return;
        }
        File file = new File(uri.getPath());
        // If the path is not a regular file, nothing is deleted and the flag keeps its value.
        if (file.isFile()) {
            PdfLog.d(LOG_TAG, "Deleting temporary media file for annotation: " + annotation);
            // A failed delete leaves the flag set so a later call retries. A successful one clears
            // it.
            mediaFileDeletePending.set(!file.delete());
        }
    }

    /**
     * Resolves {@link Maybe} which on subscription returns video cover image parsed from the annotation.
     *
     * @return the {@link Maybe} resolving the {@link Uri} of video cover image.
     */
    @NonNull
    public Maybe<Uri> coverImage(@NonNull final Context context) {
        if (coverImage == null) {
            return g_2.a;
        }
        return new q_2(() -> coverImageUri(context));
    }

    /**
     * Resolves {@link Single} which on subscription prepares media playback and returns playable uri.
     *
     * Returned {@link Single} will complete with single uri playback. Resolved uri might be streamable, file
     * like uri or {@link Uri#EMPTY} if the link annotation doesn't contain any supported media data.
     *
     */
    public Single<Uri> getPlayableUri(@NonNull final Context context, @NonNull final PdfDocument document) {
        // mediaFileUri::set is what lets cleanTemporaryFile() locate the temporary file
        // afterwards.
        final l_2 playableUri = Single.just(annotation)
                .map(Annotation.class::cast)
                .map(linkAnnotation -> retrieveMediaUri(context, document, linkAnnotation))
                .e(mediaFileUri::set);
        // Kind 0 makes the runnable call cleanPendingTemporaryFile, which deletes the file only if
        // a deletion was flagged.
        return new i_2(playableUri, new MediaContentRunnable(this, 0), 0)
                .p(Schedulers.c);
    }

    /**
     * @return text description of the annotation.
     */
    public String getTitle() {
        if (annotation instanceof MediaAnnotation) {
            return ((MediaAnnotation) annotation).getAssetName();
        }
        if (annotation instanceof LinkAnnotation) {
            final MediaUri videoUriForLinkAnnotation = getVideoUriForLinkAnnotation((LinkAnnotation) annotation);
            if (videoUriForLinkAnnotation != null) {
                // The title of a link video is the last path segment. For example,
                // ".../clips/intro.mp4" gives "intro.mp4".
                return videoUriForLinkAnnotation.getParsedUri().getLastPathSegment();
            }
        }
        // Unsupported annotations get an empty title rather than null.
        return "";
    }

    /**
     * @return indication if media playback process should be triggered automatically.
     */
    public boolean autoplayEnabled() {
        return autoplayEnabled;
    }

    /**
     * @return indication if playback controls should be displayed for the video.
     */
    public boolean mediaControlsEnabled() {
        return mediaControlsEnabled;
    }

    /**
     * @return mode used for displaying video cover images.
     */
    @NonNull
    public CoverMode coverMode() {
        return coverMode;
    }

    /**
     * @return the annotation holding the media.
     */
    @NonNull
    public Annotation getAnnotation() {
        return annotation;
    }

    /**
     * @return media offset in milliseconds.
     */
    public int getOffsetInMillis() {
        return playbackOffsetMs;
    }

    /**
     * @return indication that media playback is in progress.
     */
    public boolean isPlaying() {
        return isPlaying;
    }

    /**
     * Allows to set playback indicator which tells if media playback was already started.
     *
     * @param playing playback state which should be stored in {@link MediaContent}
     */
    public void setPlaying(boolean playing) {
        isPlaying = playing;
    }

    /**
     * @return an annotation associated with the media content.
     */
    public @NonNull Annotation getMediaAnnotation() {
        // Returns the same object as getAnnotation().
        return annotation;
    }

    /**
     * Cover mode used for displaying a preview image over the video.
     */
    public enum CoverMode {
        PREVIEW,
        IMAGE,
        CLEAR,
        NONE
    }

    public enum Source {
        /**
         * Media should be retrieved from wrapped media annotation.
         */
        EMBEDDED_VIDEO,

        /**
         * Media should be retrieved from wrapped link annotation.
         */
        LOCAL_VIDEO
    }
}
