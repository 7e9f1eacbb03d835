package com.pspdfkit.internal.views.page;

import android.graphics.Matrix;
import android.view.MotionEvent;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pspdfkit.annotations.Annotation;
import com.pspdfkit.annotations.AnnotationType;
import com.pspdfkit.annotations.LinkAnnotation;
import com.pspdfkit.annotations.RichMediaAnnotation;
import com.pspdfkit.annotations.ScreenAnnotation;
import com.pspdfkit.annotations.WidgetAnnotation;
import com.pspdfkit.annotations.actions.Action;
import com.pspdfkit.annotations.actions.ActionResolver;
import com.pspdfkit.annotations.actions.RenditionAction;
import com.pspdfkit.annotations.actions.RichMediaExecuteAction;
import com.pspdfkit.configuration.PdfConfiguration;
import com.pspdfkit.document.PdfDocument;
import com.pspdfkit.internal.media.MediaContent;
import com.pspdfkit.internal.model.InternalPdfDocument;
import com.pspdfkit.internal.utilities.RxJavaUtils;
import com.pspdfkit.internal.utilities.ViewUtils;
import com.pspdfkit.internal.utilities.recycler.Recyclable;
import com.pspdfkit.internal.views.document.media.MediaContentState;
import com.pspdfkit.internal.views.page.helpers.AnnotationHitDetector;
import com.pspdfkit.internal.views.page.helpers.EditableAnnotationHitDetector;
import com.pspdfkit.internal.views.utils.gestures.GestureReceiver;
import com.pspdfkit.internal.views.utils.gestures.SimpleGestureReceiver;
import com.pspdfkit.ui.overlay.OverlayLayoutParams;
import com.pspdfkit.utils.PdfLog;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.internal.functions.Functions;
import io.reactivex.rxjava3.internal.operators.maybe.v_2;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class MediaPlayer implements Recyclable {

  private static final String LOG_TAG = "PSPDFKit.MediaAnnotation";

  /** Duration in milliseconds of seeking forward/backwards when using RichMediaExecuteAction. */
  private static final int SEEK_REWIND_AMOUNT_MS = 5000;

  private static final EnumSet<AnnotationType> mediaAnnotationTypes =
      EnumSet.of(AnnotationType.SCREEN, AnnotationType.RICHMEDIA, AnnotationType.LINK);

  @NonNull private final PageLayout pageLayout;
  @NonNull private final PdfConfiguration pdfConfiguration;
  @Nullable private final PdfDocument pdfDocument;
  @Nullable private Disposable fetchAnnotationsDisposable;
  @Nullable private MediaView.OnMediaPlaybackChangeListener listener;
  @NonNull private final ActionResolver actionResolver;
  @NonNull private final EditableAnnotationHitDetector annotationHitDetector;
  @NonNull private final GestureReceiver gestureReceiver;

  /**
   * Each media content maps to its view, or to null while it is known but has no view yet. Views
   * are created lazily by getMediaViewForMediaContent.
   */
  @NonNull private final Map<MediaContent, MediaView> activeMedia = new HashMap<>();

  private boolean visible = false;
  private boolean areAnnotationsFetched = false;
  private boolean isStateLoaded = false;
  private boolean isInitialActionPending = true;

  @Nullable private List<MediaContentState> states = null;

  public class VideoPlayerGestureReceiver extends SimpleGestureReceiver {

    private boolean downEventOnAnnotation;
    @NonNull private final Matrix pdfToViewMatrix = new Matrix();

    private VideoPlayerGestureReceiver() {}

    @Override
    public boolean isInterestedInTap(@NonNull final MotionEvent e) {
      return downEventOnAnnotation;
    }

    @Override
    public void onDown(@NonNull final MotionEvent e) {
      final Annotation annotation =
          annotationHitDetector.getTouchedAnnotation(
              e, pageLayout.getPdfToViewTransformation(pdfToViewMatrix), true);
      downEventOnAnnotation = (annotation != null);
    }

    @Override
    public boolean onTap(final MotionEvent e) {
      final Annotation annotation =
          annotationHitDetector.getTouchedAnnotation(e, pdfToViewMatrix, true);
      if (annotation instanceof WidgetAnnotation) {
        final Action action = ((WidgetAnnotation) annotation).getAction();
        if (action != null) {
          actionResolver.executeAction(action);
          return true;
        }
      } else if (annotation != null) {
        final MediaContent mediaContent = getMediaContentForAnnotation(annotation);
        if (mediaContent != null) {
          play(mediaContent);
        }
        // Starting playback does not consume the tap. Only a widget with an action does.
        return false;
      }
      return false;
    }
  }

  public MediaPlayer(
      @NonNull final PageLayout pageLayout,
      @NonNull final InternalPdfDocument pdfDocument,
      @NonNull final PdfConfiguration pdfConfiguration,
      @NonNull final ActionResolver actionResolver,
      @NonNull final AnnotationHitDetector annotationHitDetector) {

    this.pageLayout = pageLayout;
    this.pdfConfiguration = pdfConfiguration;
    this.actionResolver = actionResolver;

    this.gestureReceiver = new VideoPlayerGestureReceiver();

    this.annotationHitDetector = new EditableAnnotationHitDetector(annotationHitDetector);
    // The filter is set on this player's own wrapper, not on the detector passed in.
    this.annotationHitDetector.setAnnotationFilter(MediaPlayer::isLinkAnnotation);

    this.pdfDocument = pdfDocument;
  }

  /**
   * Apply the {@link RichMediaExecuteAction} to the affected rich media annotations.
   *
   * @param action the {@link RichMediaExecuteAction} to be executed on the {@link
   *     RichMediaAnnotation} affected by this action.
   */
  public void executeRichMediaExecuteAction(@NonNull final RichMediaExecuteAction action) {
    if (pdfDocument == null) {
      return;
    }
    // The annotation lookup is asynchronous and delivered on the main thread, where activeMedia
    // and the views are used.
    new v_2(action.getRichMediaAnnotationAsync(pdfDocument), AndroidSchedulers.mainThread(), 0)
        .subscribe(
            richMediaAnnotation ->
                applyRichMediaExecuteAction(action, (RichMediaAnnotation) richMediaAnnotation),
            Functions.e,
            Functions.c);
  }

  /**
   * Apply the {@link RenditionAction} to the affected rendition annotations.
   *
   * @param action the {@link RenditionAction} to be executed on the {@link ScreenAnnotation}
   *     affected by this action.
   */
  public void executeRenditionAction(@NonNull final RenditionAction action) {
    if (pdfDocument == null) {
      return;
    }
    // Same as for rich media: the screen annotation arrives on the main thread before the
    // rendition is applied.
    new v_2(action.getScreenAnnotationAsync(pdfDocument), AndroidSchedulers.mainThread(), 0)
        .subscribe(
            screenAnnotation -> applyRenditionAction(action, (ScreenAnnotation) screenAnnotation),
            Functions.e,
            Functions.c);
  }

  /**
   * Adds a new MediaContent object to our map, which will hold the new MediaContent and its
   * associated MediaView. The MediaContent is configured by the given media annotation.
   */
  @Nullable
  private MediaContent addMediaContentForAnnotation(@NonNull final Annotation annotation) {
    // Reusing existing content keeps one entry per annotation when a fetch and a touch both add
    // it.
    final MediaContent existingMediaContent = getActiveMediaContentForAnnotation(annotation);

    if (existingMediaContent != null) {
      return existingMediaContent;
    }

    final MediaContent mediaContent = MediaContent.fromAnnotation(annotation);

    if (mediaContent != null) {
      // Stored without a view. fromAnnotation returns null for annotations that cannot become
      // media content.
      activeMedia.put(mediaContent, null);
    }

    return mediaContent;
  }

  /** Adds a MediaView for the MediaContent to the page, if video playback is possible. */
  @Nullable
  private MediaView addViewForMediaContent(@NonNull final MediaContent mediaContent) {
    // Returning null turns play, pause, seek and position queries into no-ops for this content.
    if (pdfDocument == null || !pdfConfiguration.isVideoPlaybackEnabled()) {
      return null;
    }

    final MediaView mediaView = new MediaView(pageLayout.getContext(), pdfDocument);

    // Only set the mediaView layout params when it's being added/updated.
    mediaView.setLayoutParams(
        new OverlayLayoutParams(
            mediaContent.getMediaAnnotation().getBoundingBox(), OverlayLayoutParams.SizingMode.LAYOUT));
    mediaView.setOnMediaPlaybackChangeListener(listener);
    mediaView.setMediaContent(mediaContent);

    // The map is updated before the view is attached, so lookups during layout already find this
    // view.
    activeMedia.put(mediaContent, mediaView);

    pageLayout.addView(mediaView);

    return mediaView;
  }

  /**
   * Start fetching annotations for media content i.e. Screen, RichMedia and Link annotations on the
   * current page.
   *
   * @param pdfDocument the document that has the annotations to be searched.
   * @param state the current {@link PageLayout.State}
   */
  private void fetchVideoAnnotations(
      @NonNull final PdfDocument pdfDocument, @NonNull final PageLayout.State state) {

    // Stale views and contents from the previously bound page are dropped before this page's media
    // annotations are loaded.
    recycleMediaViews();
    activeMedia.clear();

    fetchAnnotationsDisposable =
        pdfDocument
            .getAnnotationProvider()
            .getAllAnnotationsOfTypeAsync(mediaAnnotationTypes, state.getPageIndex(), 1)
            .i(AndroidSchedulers.mainThread())
            .b(Functions.d, () -> markAnnotationsFetched())
            .subscribe(this::addMediaContentForAnnotation, MediaPlayer::logFetchError);
  }

  /** Logs any error that may occur while fetching media annotations. */
  private static void logFetchError(final Throwable throwable) {
    PdfLog.e(LOG_TAG, throwable, "Error while retrieving video annotations.");
  }

  /** When annotations are fetched we set the fetched flag and run init actions if necessary. */
  private void markAnnotationsFetched() {
    areAnnotationsFetched = true;
    // While the page is hidden, initial actions are deferred until onPageVisible.
    if (visible) {
      runInitialActionsIfPending();
    }
  }

  /** Cancels the fetching of annotations from the provider. */
  private void cancelAnnotationFetch() {
    fetchAnnotationsDisposable =
        RxJavaUtils.safelyDispose(
            fetchAnnotationsDisposable, () -> areAnnotationsFetched = false);
  }

  /**
   * Plays or shows the covers of the given annotations that are media annotations.
   *
   * @param annotations List of the touchable annotations.
   */
  public void setTouchableAnnotations(@NonNull final List<Annotation> annotations) {
    final Observable<Annotation> annotationObservable =
        Observable.fromIterable(annotations).c(MediaPlayer::isMediaAnnotation)
            .o(AndroidSchedulers.mainThread());

    annotationObservable.subscribe(this::showOrPlayAnnotation, Functions.e);
  }

  /**
   * Start playing/showing the annotation. If no media content can be created for it, it is
   * ignored.
   *
   * @param annotation The annotation for which to trigger the touch actions.
   */
  private void showOrPlayAnnotation(@NonNull final Annotation annotation) {
    // Touches are ignored until the initial actions have run, and for annotations that already
    // have active content, so one annotation never gets two contents.
    if (!isInitialActionPending && getActiveMediaContentForAnnotation(annotation) == null) {
      final MediaContent mediaContent = addMediaContentForAnnotation(annotation);
      if (mediaContent == null) {
        return;
      }
      if (mediaContent.autoplayEnabled()) {
        play(mediaContent);
      } else {
        showCover(mediaContent);
      }
    }
  }

  /**
   * Return true if the given annotation is of a type that is considered media annotation. False if
   * it's not.
   */
  private static boolean isMediaAnnotation(@NonNull final Annotation annotation) {
    return mediaAnnotationTypes.contains(annotation.getType());
  }

  /** Return true if the given annotation is of {@link LinkAnnotation} type. False if it's not */
  private static boolean isLinkAnnotation(@NonNull final Annotation annotation) {
    return annotation instanceof LinkAnnotation;
  }

  /** Returns the active MediaContent for the given annotation, or null if there is none. */
  @Nullable
  private MediaContent getActiveMediaContentForAnnotation(@NonNull final Annotation annotation) {
    for (final Map.Entry<MediaContent, MediaView> entry : activeMedia.entrySet()) {
      if (entry.getKey().getAnnotation().equals(annotation)) {
        return entry.getKey();
      }
    }
    return null;
  }
  /**
   * Given the {@link MediaContent}, creates the associated {@link MediaView} (i.e.: the video
   * surface) and return it.
   *
   * <p>If the target {@link MediaContent} doesn't have an associated {@link MediaView} (i.e.: when
   * is created the first time), will create and add it.
   */
  @Nullable
  private MediaView getMediaViewForMediaContent(@NonNull final MediaContent mediaContent) {
    // Keys are compared by identity. A content with no entry, or with a null view, gets a new
    // view, and that also stores it in the map.
    for (final MediaContent key : activeMedia.keySet()) {
      if (key == mediaContent) {
        final MediaView mediaView = activeMedia.get(key);
        if (mediaView != null) {
          return mediaView;
        } else {
          break;
        }
      }
    }
    return addViewForMediaContent(mediaContent);
  }

  /** Start playing all videos that have autoplay enabled. */
  private void playAutoplayVideos() {
    for (final MediaContent mediaContent : activeMedia.keySet()) {
      if (mediaContent.autoplayEnabled()) {
        play(mediaContent);
      }
    }
  }

  /** Restores the playback states of videos from the loaded states. */
  private void playVideosFromState() {
    if (states == null || states.isEmpty()) {
      return;
    }
    for (final MediaContentState state : states) {
      for (final MediaContent mediaContent : activeMedia.keySet()) {
        final Annotation annotation = mediaContent.getMediaAnnotation();
        // States are matched to content by page index and object number, not by annotation
        // instance.
        if ((annotation.getPageIndex() == state.getAnnotationPageIndex())
            && (annotation.getObjectNumber() == state.getAnnotationObjNum())) {
          if (state.isPlaying()) {
            play(mediaContent);
          } else {
            pause(mediaContent);
          }
          seekTo(mediaContent, state.getOffsetMs());
          // A restored state is used only once. Clearing it makes the next visible cycle fall back
          // to autoplay instead of replaying the saved positions.
          states = null;
        }
      }
    }
  }

  /**
   * Recycle the views for currently showing media contents and set their entries in activeMedia to
   * null. In order to get the video playing again after this is done, we need to fetch the
   * annotations again.
   */
  private void recycleMediaViews() {
    cancelAnnotationFetch();

    // Putting null for a key already in the map is not a structural change, so the loop over
    // keySet can keep going while views are cleared.
    for (final MediaContent key : activeMedia.keySet()) {
      final MediaView view = activeMedia.get(key);
      if (view != null) {
        view.stop();
        view.setMediaContent(null);
        activeMedia.put(key, null);
        pageLayout.removeView(view);
      }
    }
  }

  /** Removes the view of the media content from pageLayout and clears it in activeMedia. */
  private void removeViewForMediaContent(@Nullable MediaContent mediaContent) {
    for (final MediaContent key : activeMedia.keySet()) {
      if (key != mediaContent) {
        continue;
      }
      final MediaView view = activeMedia.get(mediaContent);
      if (view == null) {
        continue;
      }
      view.stop();
      view.setMediaContent(null);
      activeMedia.put(mediaContent, null);
      pageLayout.removeView(view);
      break;
    }
  }

  /** Check in which state the document is and runs the correct initial actions. */
  private void runInitialActionsIfPending() {
    // Initial actions need a loaded state, fetched annotations and a visible page. Fetch
    // completion and becoming visible re-check this, but setState does not, so a state set last
    // waits for the next visibility change or fetch.
    if (!isStateLoaded || !isInitialActionPending || !areAnnotationsFetched) {
      return;
    }

    if (states != null && !states.isEmpty()) {
      playVideosFromState();
    } else {
      playAutoplayVideos();
    }

    // Runs after playback has started, so contents that are now playing get no cover.
    setupCovers();

    isInitialActionPending = false;
  }

  /** Shows covers for all media contents that have a cover mode and aren't playing. */
  private void setupCovers() {
    for (final MediaContent mediaContent : activeMedia.keySet()) {
      if (mediaContent.coverMode() != MediaContent.CoverMode.NONE
          && !mediaContent.isPlaying()) {
        showCover(mediaContent);
      }
    }
  }

  /** Creates the media view so its cover is shown, if the media content has a cover mode. */
  private void showCover(@NonNull final MediaContent mediaContent) {
    if (mediaContent.coverMode() != MediaContent.CoverMode.NONE) {
      getMediaViewForMediaContent(mediaContent);
    }
  }

  public void bind(@NonNull final PageLayout.State state) {
    fetchVideoAnnotations(pdfDocument, state);
  }

  public boolean dispatchTouchEvent(@NonNull final MotionEvent event) {
    boolean motionEventHandled = false;
    for (final MediaView activeControllerView : activeMedia.values()) {
      if (activeControllerView == null) {
        continue;
      }
      // Once any view has handled the event, the remaining views are skipped, so at most one view
      // receives a given event.
      final boolean motionEventHandledByView =
          motionEventHandled
              || (ViewUtils.isInView(activeControllerView, event)
                  && ViewUtils.dispatchTouchToChildView(activeControllerView, event));
      motionEventHandled = motionEventHandled || motionEventHandledByView;
    }
    return motionEventHandled;
  }

  public int getCurrentMediaContentPosition(@NonNull final MediaContent mediaContent) {
    // Asking for the position may create the view. Without a view, the position reads as 0.
    final MediaView mediaView = getMediaViewForMediaContent(mediaContent);
    if (mediaView != null) {
      return mediaView.getPosition();
    }
    return 0;
  }

  public int getPageIndex() {
    final PageLayout.State state = pageLayout.getState();
    return state.getPageIndex();
  }

  public void onPageNotVisible() {
    if (visible) {
      recycleMediaViews();
      visible = false;
      // Acts only on a visible to hidden change. Contents stay in the map without views, so the
      // next onPageVisible runs the initial actions again and recreates views as needed.
      isInitialActionPending = true;
    }
  }

  public void onPageVisible() {
    visible = true;
    runInitialActionsIfPending();
  }

  public void pause(@NonNull final MediaContent mediaContent) {
    final MediaView mediaView = getMediaViewForMediaContent(mediaContent);
    if (mediaView != null && mediaView.isPlaying()) {
      mediaView.pause();
    }
  }

  public void play(@NonNull final MediaContent mediaContent) {
    final MediaView mediaView = getMediaViewForMediaContent(mediaContent);
    // Resuming a view that is already playing is skipped. The view is created first if needed.
    if (mediaView != null && !mediaView.isPlaying()) {
      mediaView.resume();
    }
  }

  public void stop(@NonNull final MediaContent mediaContent) {
    // Without a cover, the view is removed entirely. With a cover, the view is kept and only
    // stopped, so the cover stays visible.
    if (mediaContent.coverMode() == MediaContent.CoverMode.NONE) {
      removeViewForMediaContent(mediaContent);
    } else {
      final MediaView mediaView = getMediaViewForMediaContent(mediaContent);
      if (mediaView != null) {
        mediaView.stop();
      }
    }
  }

  public void playStop(@NonNull final MediaContent mediaContent) {
    // Does nothing when no view can be created. Otherwise it toggles between stop and play.
    final MediaView mediaView = getMediaViewForMediaContent(mediaContent);
    if (mediaView != null) {
      if (mediaView.isPlaying()) {
        stop(mediaContent);
      } else {
        play(mediaContent);
      }
    }
  }

  @NonNull
  public GestureReceiver getGestureReceiver() {
    return gestureReceiver;
  }

  /**
   * Gets the {@link MediaContent MediaContent} for an annotation from the list of active media
   * contents. If a media content that references this annotation is not found in the list, a media
   * content is created from the annotation.
   */
  @Nullable
  private MediaContent getMediaContentForAnnotation(@NonNull final Annotation annotation) {
    // Matching here is by annotation identity. A content built by the fallback is not put in the
    // map until a view is created for it.
    for (final MediaContent mediaContent : activeMedia.keySet()) {
      if (mediaContent != null && mediaContent.getMediaAnnotation() == annotation) {
        return mediaContent;
      }
    }
    return MediaContent.fromAnnotation(annotation);
  }

  @Override
  public void recycle() {
    // Unlike onPageNotVisible, this also forgets all contents, so only a new bind brings media
    // back.
    recycleMediaViews();
    activeMedia.clear();
  }

  public void setState(@NonNull final List<MediaContentState> states) {
    isStateLoaded = true;
    // An empty list marks the state as loaded but keeps any earlier states.
    if (!states.isEmpty()) {
      this.states = states;
    }
  }

  public void setOnMediaPlaybackChangeListener(
      @Nullable final MediaView.OnMediaPlaybackChangeListener listener) {
    this.listener = listener;
    // Stored for views created later and applied to the views that exist now.
    for (final MediaView mediaView : activeMedia.values()) {
      if (mediaView != null) {
        mediaView.setOnMediaPlaybackChangeListener(listener);
      }
    }
  }

  /** Seeks to {@code position} in milliseconds. */
  public void seekTo(
      @NonNull final MediaContent mediaContent, @IntRange(from = 0) final int position) {
    final MediaView mediaView = getMediaViewForMediaContent(mediaContent);
    if (mediaView != null) {
      mediaView.seekTo(position);
    }
  }

  /**
   * Run the {@link RichMediaExecuteAction} to trigger an action on the affected {@link
   * RichMediaAnnotation}.
   *
   * @param richMediaExecuteAction the RichMediaExecuteAction executed for the given RichMedia
   *     annotation.
   * @param richMediaAnnotation the target RichMedia annotation affected by the given action.
   */
  private void applyRichMediaExecuteAction(
      @NonNull final RichMediaExecuteAction richMediaExecuteAction,
      @NonNull final RichMediaAnnotation richMediaAnnotation) {

    final MediaContent mediaContent = getMediaContentForAnnotation(richMediaAnnotation);

    if (mediaContent == null) {
      return;
    }

    switch (richMediaExecuteAction.getRichMediaExecuteActionType()) {
      case REWIND:
        // Example: at 12000 ms, REWIND seeks to 7000 ms and SEEK seeks to 17000 ms.
        seekTo(
            mediaContent,
            Math.max(0, getCurrentMediaContentPosition(mediaContent) - SEEK_REWIND_AMOUNT_MS));
        break;
      case SEEK:
        seekTo(mediaContent, getCurrentMediaContentPosition(mediaContent) + SEEK_REWIND_AMOUNT_MS);
        break;
      case PAUSE:
        pause(mediaContent);
        break;
      // Any type other than REWIND, SEEK and PAUSE starts playback.
      default:
        play(mediaContent);
        break;
    }
  }

  /**
   * Apply the {@link RenditionAction} to the affected {@link ScreenAnnotation}.
   *
   * @param renditionAction the RenditionAction executed for the given ScreenAnnotation.
   * @param screenAnnotation the target ScreenAnnotation affected by the given action.
   */
  private void applyRenditionAction(
      @NonNull final RenditionAction renditionAction,
      @NonNull final ScreenAnnotation screenAnnotation) {

    final MediaContent mediaContent = getMediaContentForAnnotation(screenAnnotation);
    if (mediaContent == null) {
      return;
    }

    switch (renditionAction.getRenditionActionType()) {
      case PAUSE:
        pause(mediaContent);
        break;
      case PLAY_STOP:
        playStop(mediaContent);
        break;
      case PLAY:
      case RESUME:
        play(mediaContent);
        break;
      case STOP:
        stop(mediaContent);
        break;
      // Other rendition types leave playback unchanged.
      default:
        break;
    }
  }
}
