/*
 * Defers one of 22 calls as a Runnable: the constructor captures a kind code and up to three
 * objects, and run() switches on the code, casts the objects to what that branch expects and
 * forwards them. Most kinds hand the values to a static helper of another class. The inline
 * branches remove a location listener and then complete a source, broadcast a search query, report
 * finished page counting, log a personalization assignment at most once per arm key, forward an
 * uncaught exception, show a balloon popup, and deliver a Retrofit response or failure. Kind 18
 * posts a new kind 19 instance, so the balloon arrow is placed only after the popup is laid out.
 * Kind and objects must match, because every cast happens inside run().
 */
package androidx.media3.common.util;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Rect;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.wearable.view.j_2;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;

import androidx.core.location.LocationListenerCompat;
import androidx.core.view.ViewCompat;
import androidx.core.widget.ImageViewCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.media3.common.Format;
import androidx.media3.exoplayer.DecoderReuseEvaluation;
import androidx.media3.exoplayer.audio.AudioRendererEventListener;
import androidx.media3.exoplayer.drm.DrmSessionEventListener;
import androidx.media3.exoplayer.source.MediaLoadData;
import androidx.media3.exoplayer.source.MediaSourceEventListener;
import androidx.room.QueryInterceptorDatabase;
import androidx.work.WorkRequest;
import androidx.work.impl.Processor;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.WorkerUpdater;
import androidx.work.impl.WorkerWrapper;
import androidx.work.impl.utils.futures.SettableFuture;

import com.calvano.digital.library.mobile.android.catalog2.search.SearchFragment;
import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD;
import com.calvano.digital.library.mobile.android.entity.model.SearchResultPage;
import com.calvano.digital.library.mobile.android.readium2.libs.navigator.R2CountingWebView;
import com.calvano.digital.library.mobile.android.readium2.libs.navigator.epub.R2EpubActivity;
import com.bravato.BorrowBoxLibrary.R;
import com.bravato.BorrowBoxLibrary.databinding.RoundedImageItemBinding;
import com.bravato.BorrowBoxLibrary.databinding.FragmentSearchBinding;
import com.google.android.gms.internal.measurement.p4_2;
import com.google.android.gms.internal.measurement.w7_2;
import com.google.common.util.concurrent.e0_2;
import com.google.common.util.concurrent.n_2;
import com.google.common.util.concurrent.y_2;
import com.google.firebase.remoteconfig.internal.l_2;
import com.pspdfkit.instant.document.InstantDocumentState;
import com.pspdfkit.instant.document.InstantPdfDocument;
import com.pspdfkit.instant.internal.listeners.InstantDocumentListenerMainThreadDelegate;
import com.pspdfkit.internal.document.DocumentSaver;
import com.pspdfkit.internal.model.InternalPdfDocument;
import com.pspdfkit.internal.views.adapters.OutlineAdapter;
import com.skydoves.balloon.Balloon;
import com.skydoves.balloon.k_2;
import com.skydoves.balloon.o_2;
import com.skydoves.balloon.radius.RadiusLayout;
import com.skydoves.balloon.s_2;
import com.skydoves.balloon.vectortext.VectorTextView;
import com.typesafe.config.impl.f1_2;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.regex.Pattern;

import kotlin.Pair;
import kotlin.reflect.g0_2;

import kotlinx.coroutines.flow.i1_2;

import org.json.JSONObject;

import retrofit2.r_2;
import retrofit2.z0_2;

import events.PageCountingFinishedEvent;
import app.log.AppLog;

// Runs one deferred call, selected by kind, with up to three captured values.
public final class g_2 implements Runnable {
  /**
   * Selects the branch in run(); values 0 to 20 have their own case, and any other value, negative
   * ones included, falls through to the failure-delivery default.
   */
  public final int kind;
  /**
   * Holds untyped values that are cast only inside run(), so a mismatch with the kind shows up as
   * a ClassCastException when the task runs, not when it is built.
   */
  public final Object first;
  public final Object second;
  public final Object third;
  /**
   * Stores the values exactly in the order given; each case in run() fixes what position means.
   */
  public g_2(int kind, Object first, Object second, Object third) {
    this.kind = kind;
    this.first = first;
    this.second = second;
    this.third = third;
  }
  /**
   * Carries out the captured call once per invocation; every branch returns on its own, so the
   * cases never fall through into one another.
   */
  @Override
  public final void run() {
    int kind = this.kind;
    // Read only by kind 18, where it stays null unless the anchor check there returns true.
    Boolean bool = null;
    // Holds View.VISIBLE (0) for kind 19's arrow; that branch replaces it with 8 (View.GONE) when
    // the builder flag j is off.
    int i = 0;
    switch (kind) {
      case 0:
        Util.a((e0_2) first, (Runnable) second, third);
        return;
      case 1:
        // The field order differs here: second is passed first, matching the extra constructor,
        // which stores the source in second and the future in first.
        Util.d((y_2) second, (e0_2) first, (n_2) third);
        return;
      case 2:
        AudioRendererEventListener.EventDispatcher.j((AudioRendererEventListener.EventDispatcher) first,
                                                     (Format) second, (DecoderReuseEvaluation) third);
        return;
      case 3:
        DrmSessionEventListener.EventDispatcher.c((DrmSessionEventListener.EventDispatcher) first,
                                                      (DrmSessionEventListener) second, (Exception) third);
        return;
      case 4:
        MediaSourceEventListener.EventDispatcher.e((MediaSourceEventListener.EventDispatcher) first,
                                                       (MediaSourceEventListener) second, (MediaLoadData) third);
        return;
      case 5:
        QueryInterceptorDatabase.f((QueryInterceptorDatabase) first, (String) second, (Object[]) third);
        return;
      case 6:
        QueryInterceptorDatabase.i((QueryInterceptorDatabase) first, (String) second,
                                      (List) third);
        return;
      case 7:
        Processor.c((Processor) first, (y_2) second, (WorkerWrapper) third);
        return;
      case 8:
        WorkerUpdater.b((SettableFuture) first, (WorkManagerImpl) second, (WorkRequest) third);
        return;
      case 9: {
        j_2 holder = (j_2) first;
        androidx.core.view.inputmethod.a_2 callbackAdapter = (androidx.core.view.inputmethod.a_2) second;
        com.google.android.gms.tasks.j_2 completionSource = (com.google.android.gms.tasks.j_2) third;
        // The holder carries the LocationManager in b and a HashMap from callback adapters to
        // registered listeners in d.
        LocationManager locationManager = (LocationManager) holder.b;
        LocationListenerCompat adapterToRemoveLater =
            (LocationListenerCompat) ((HashMap) holder.d).get(callbackAdapter);
        // With no listener registered for this adapter, this throws NullPointerException, so
        // neither removeUpdates nor the completion on the next lines runs.
        Objects.requireNonNull(adapterToRemoveLater);
        locationManager.removeUpdates(adapterToRemoveLater);
        // Reached only after the listener has been removed, so code waiting on the source sees
        // updates already stopped.
        completionSource.b(null);
        return;
      }
      case 10: {
        SearchFragment fragment = (SearchFragment) first;
        String $newText = (String) second;
        ProductShort_OLD.SelleVex tab = (ProductShort_OLD.SelleVex) third;
        f1_2.p(fragment, "this$0");
        f1_2.p($newText, "$newText");
        // Without a broadcast manager the branch sends nothing and the query text is dropped.
        LocalBroadcastManager localBroadcastManager = fragment.localBroadcastManager;
        if (localBroadcastManager != null) {
          FragmentSearchBinding searchBinding = (FragmentSearchBinding) fragment.binding;
          boolean isSelected;
          CompoundButton compoundButton;
          // The filter flag falls back to false when the view binding or its switch is gone, so
          // the broadcast can still be sent while the view is torn down.
          if (searchBinding != null && (compoundButton = searchBinding.filterSwitch) != null) {
            isSelected = compoundButton.isChecked();
          } else {
            isSelected = false;
          }
          // Example: typing "cats" with the filter switch checked on the given tab builds an
          // intent carrying "cats", true and that tab.
          Intent intent = SearchResultPage.createBroadcastIntent($newText, isSelected,
                                                                   tab);
          f1_2.n(intent, "createBroadcastIntent(...)");
          g0_2.sendBroadcastSafely(localBroadcastManager, intent);
        }
        return;
      }
      case 11: {
        com.calvano.digital.library.mobile.android.readium2.libs.navigator.NavigatorMarker navigatorListener =
            (com.calvano.digital.library.mobile.android.readium2.libs.navigator.NavigatorMarker) first;
        R2CountingWebView.CountingResults results = (R2CountingWebView.CountingResults) second;
        R2CountingWebView.AnchorResults finalAnchorResults = (R2CountingWebView.AnchorResults) third;
        i1_2 countingFlow = R2CountingWebView.countingFlow;
        f1_2.p(navigatorListener, "$listener");
        f1_2.p(results, "$finalResults");
        f1_2.p(finalAnchorResults, "$finalAnchorResults");
        // The listener is cast to the reader activity, so a different implementation of the marker
        // type fails here before anything is logged.
        R2EpubActivity r2EpubActivity = (R2EpubActivity) navigatorListener;
        AppLog.logDebug("Pagecounter: onCountingFinished; Total pages " + results.pageCount);
        AppLog.logDebug("Pagecounter: onCountingFinished; countResultList " + results.pagesByIndex);
        AppLog.logDebug("Pagecounter: onCountingFinished; anchor results " + finalAnchorResults.hrefPercentages);
        // The activity receives the results before the EventBus event goes out, so subscribers
        // reacting to the event can rely on the activity already holding the counts.
        r2EpubActivity.onCountingFinished(results, finalAnchorResults);
        org.greenrobot.eventbus.EventBus.getDefault().post(new PageCountingFinishedEvent());
        return;
      }
      case 12: {
        com.google.firebase.remoteconfig.g_2 personalization = (com.google.firebase.remoteconfig.g_2) first;
        String experimentPayload = (String) second;
        com.google.firebase.remoteconfig.internal.g_2 configs = (com.google.firebase.remoteconfig.internal.g_2) third;
        Pattern pattern = l_2.e;
        // The holder keeps the analytics connector provider in b and a map of the last choice
        // logged per arm key in c.
        p4_2 armHolder = personalization.a;
        com.google.firebase.analytics.connector.b_2 connector =
            (com.google.firebase.analytics.connector.b_2) ((com.google.firebase.inject.a_2) armHolder.b).get();
        // Nothing is logged when no analytics connector is available.
        if (connector != null) {
          JSONObject activeArmsObj = configs.e;
          // Both the active-arms object e and the arm-values object b must be non-empty, and the
          // key must map to a nested JSON object; otherwise the branch returns without logging.
          if (activeArmsObj.length() >= 1) {
            JSONObject armObj = configs.b;
            if (armObj.length() >= 1 && (activeArmsObj = activeArmsObj.optJSONObject(experimentPayload)) != null) {
              String choiceId = activeArmsObj.optString("choiceId");
              // optString yields an empty string when "choiceId" is absent, so an entry without a
              // choice is skipped.
              if (!choiceId.isEmpty()) {
                // The compare and the put share one lock, so two tasks for the same key and choice
                // cannot both pass the check and log twice.
                synchronized ((Map) armHolder.c) {
                  // Example: if key "k" last logged choice "c1", a repeat of "c1" returns here,
                  // while "c2" replaces the stored value and is logged.
                  if (choiceId.equals(((Map) armHolder.c).get(experimentPayload))) {
                    return;
                  }
                  ((Map) armHolder.c).put(experimentPayload, choiceId);
                }
                Bundle args = new Bundle();
                args.putString("arm_key", experimentPayload);
                args.putString("arm_value", armObj.optString(experimentPayload));
                args.putString("personalization_id", activeArmsObj.optString("personalizationId"));
                // A missing "armIndex" is reported as -1 rather than omitted.
                args.putInt("arm_index", activeArmsObj.optInt("armIndex", -1));
                args.putString("group", activeArmsObj.optString("group"));
                ((com.google.firebase.analytics.connector.c_2) connector).a("personalization_assignment", args);
                Bundle logArgs = new Bundle();
                logArgs.putString("_fpid", choiceId);
                ((com.google.firebase.analytics.connector.c_2) connector).a("_fpc", logArgs);
              }
            }
          }
        }
        return;
      }
      case 13: {
        com.instana.android.crash.a_2 crashHandler = (com.instana.android.crash.a_2) first;
        Thread $thread = (Thread) second;
        Throwable $throwable = (Throwable) third;
        f1_2.p(crashHandler, "this$0");
        f1_2.p($thread, "$thread");
        f1_2.p($throwable, "$throwable");
        // The thread and throwable go unchanged to the handler's a field, in the same order as
        // captured.
        crashHandler.a.a($thread, $throwable);
        return;
      }
      case 14:
        InstantDocumentListenerMainThreadDelegate.c((InstantDocumentListenerMainThreadDelegate) first,
                                                        (InstantPdfDocument) second, (InstantDocumentState) third);
        return;
      case 15:
        InstantDocumentListenerMainThreadDelegate.f((InstantDocumentListenerMainThreadDelegate) first,
                                                        (InstantPdfDocument) second, (String) third);
        return;
      case 16:
        DocumentSaver.c((DocumentSaver) first, (Throwable) second, (InternalPdfDocument) third);
        return;
      case 17:
        OutlineAdapter.b((OutlineAdapter) first, (View) second, (View) third);
        return;
      case 18: {
        Balloon balloon = (Balloon) first;
        View $anchor = (View) second;
        s_2 this_runCatching = (s_2) third;
        int staticRef = Balloon.j;
        f1_2.p(balloon, "this$0");
        f1_2.p($anchor, "$mainAnchor");
        f1_2.p(this_runCatching, "$placement");
        // The popup is set up and shown only when this check on the anchor returns true; on false,
        // bool stays null and the branch does nothing.
        Boolean bool2 = balloon.b($anchor);
        if (bool2) {
          bool = bool2;
        }
        if (bool != null) {
          bool.booleanValue();
          com.skydoves.balloon.i_2 builder = balloon.b;
          builder.getClass();
          // The flag f is set before the window is shown, and the auto-dismiss runnable is posted
          // only when the delay N is not -1, so -1 turns the timer off.
          balloon.f = true;
          long delay = builder.N;
          if (delay != -1) {
            ((Handler) balloon.h.getValue()).postDelayed((com.skydoves.balloon.f_2) balloon.i.getValue(), delay);
          }
          Objects.requireNonNull(balloon.b);
          RoundedImageItemBinding binding = balloon.c;
          VectorTextView balloonText = (VectorTextView) binding.secondLineText;
          f1_2.n(balloonText, "balloonText");
          View balloonCard = (RadiusLayout) binding.firstLineText;
          f1_2.n(balloonCard, "balloonCard");
          // The text and card are prepared and the root measured with unspecified specs (0, 0)
          // before the window takes its width from g() and its height from f().
          balloon.i(balloonText, balloonCard);
          ((FrameLayout) binding.root).measure(0, 0);
          PopupWindow bodyWindow = balloon.d;
          bodyWindow.setWidth(balloon.g());
          bodyWindow.setHeight(balloon.f());
          ((VectorTextView) binding.secondLineText).setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
          // The arrow is a square of side l, with padding applied in left, top, right, bottom
          // order from q, s, r and t.
          ImageView arrowView = (ImageView) binding.authorTypeImage;
          arrowView.setLayoutParams(
              new FrameLayout.LayoutParams(builder.l, builder.l));
          arrowView.setAlpha(builder.I);
          arrowView.setPadding(builder.q, builder.s, builder.r, builder.t);
          int arrowColor = builder.k;
          // Integer.MIN_VALUE in k means no arrow colour was set, so the tint falls back to the
          // value in v.
          if (arrowColor != Integer.MIN_VALUE) {
            ImageViewCompat.setImageTintList(arrowView, ColorStateList.valueOf(arrowColor));
          } else {
            ImageViewCompat.setImageTintList(arrowView, ColorStateList.valueOf(builder.v));
          }
          arrowView.setOutlineProvider(ViewOutlineProvider.BOUNDS);
          // Posting to the card defers arrow placement (kind 19) until the card has been laid out,
          // so its position and size are known.
          balloonCard.post(new g_2(19, balloon, $anchor, arrowView));
          balloon.h();
          PopupWindow contentView = balloon.e;
          int animationStyle = builder.P;
          // When Q is Integer.MIN_VALUE, the overlay animation is picked from builder.S; otherwise
          // Q is applied.
          if (builder.Q == Integer.MIN_VALUE) {
            switch (k_2.$SwitchMap$com$skydoves$balloon$overlay$a_2[builder.S.ordinal()]) {
              case 1:
                contentView.setAnimationStyle(R.style.Balloon_Fade_Anim);
                break;
              default:
                contentView.setAnimationStyle(R.style.Balloon_Normal_Anim);
                break;
            }
          } else {
            contentView.setAnimationStyle(builder.Q);
          }
          // P equal to Integer.MIN_VALUE means no explicit body animation was given, so a style is
          // picked from R; otherwise P is applied as is.
          if (animationStyle == Integer.MIN_VALUE) {
            o_2 dispose$balloon_release = builder.R;
            // A mapped index outside 1 to 5 matches no case, and the window then keeps its current
            // animation style.
            switch (k_2.$SwitchMap$com$skydoves$balloon$o_2[dispose$balloon_release.ordinal()]) {
              case 1:
                bodyWindow.setAnimationStyle(R.style.Balloon_Elastic_Anim);
                break;
              case 2:
                // The dispose style hides the content at once and posts a task built with T that
                // works on the hidden view later.
                View bodyContent = bodyWindow.getContentView();
                f1_2.n(bodyContent, "getContentView(...)");
                bodyContent.setVisibility(View.INVISIBLE);
                bodyContent.post(new androidx.media3.exoplayer.audio.e_2(bodyContent, builder.T, 2));
                bodyWindow.setAnimationStyle(R.style.Balloon_Normal_Dispose_Anim);
                break;
              case 3:
                bodyWindow.setAnimationStyle(R.style.Balloon_Fade_Anim);
                break;
              case 4:
                bodyWindow.setAnimationStyle(R.style.Balloon_Overshoot_Anim);
                break;
              case 5:
                bodyWindow.setAnimationStyle(R.style.Balloon_Normal_Anim);
            }
          } else {
            bodyWindow.setAnimationStyle(animationStyle);
          }
          FrameLayout frameLayout = (FrameLayout) binding.authorImage;
          frameLayout.post(new com.skydoves.balloon.h_2(balloon, 0));
          // Placement kind 1 uses the raw offsets; kinds 2 and 3 derive offsets from the anchor
          // and balloon sizes, and any other kind throws.
          int placementType = k_2.$SwitchMap$com$skydoves$balloon$u_2[this_runCatching.f.ordinal()];
          int yOffset = this_runCatching.e;
          int xOffset = this_runCatching.d;
          Pair pair;
          switch (placementType) {
            case 1:
              pair = new Pair(xOffset, yOffset);
              break;
            default: {
              // X is multiplied by X from the builder, so passing -1 mirrors the horizontal offset
              // while y is left alone.
              int direction = builder.X;
              com.skydoves.balloon.n_2 align = this_runCatching.c;
              View anchorView = this_runCatching.a;
              switch (placementType) {
                case 2: {
                  int halfAnchorWidth = kotlin.math.MathKt.roundToInt(anchorView.getMeasuredWidth() * 0.5F);
                  int halfAnchorHeight = kotlin.math.MathKt.roundToInt(anchorView.getMeasuredHeight() * 0.5F);
                  int halfBalloonWidth = kotlin.math.MathKt.roundToInt(balloon.g() * 0.5F);
                  int halfBalloonHeight = kotlin.math.MathKt.roundToInt(balloon.f() * 0.5F);
                  // Example for alignment 1 with a 100x40 anchor, a 200x60 balloon, zero offsets
                  // and direction 1: x = (50 - 100) * 1 = -50 and y = -(40 + 60) = -100, which
                  // centres the balloon over the anchor with its bottom on the anchor's top edge.
                  switch (k_2.$SwitchMap$com$skydoves$balloon$n_2[align.ordinal()]) {
                    case 1: {
                      int x = (halfAnchorWidth - halfBalloonWidth + xOffset) * direction;
                      int balloonHeight = balloon.f();
                      pair = new Pair(x, -(anchorView.getMeasuredHeight() + balloonHeight) + yOffset);
                      break;
                    }
                    case 2:
                      pair = new Pair((halfAnchorWidth - halfBalloonWidth + xOffset) * direction, yOffset);
                      break;
                    case 3:
                      // The balloon's full width is subtracted, so its right edge meets the
                      // anchor's left edge, vertically centred on the anchor.
                      pair = new Pair((-balloon.g() + xOffset) * direction, -(halfBalloonHeight + halfAnchorHeight) + yOffset);
                      break;
                    case 4:
                      pair = new Pair((anchorView.getMeasuredWidth() + xOffset) * direction,
                                      -(halfBalloonHeight + halfAnchorHeight) + yOffset);
                      break;
                    default:
                      throw new w7_2(0);
                  }
                  break;
                }
                case 3: {
                  int halfAnchorWidth = kotlin.math.MathKt.roundToInt(anchorView.getMeasuredWidth() * 0.5F);
                  int halfAnchorHeight = kotlin.math.MathKt.roundToInt(anchorView.getMeasuredHeight() * 0.5F);
                  int halfBalloonWidth = kotlin.math.MathKt.roundToInt(balloon.g() * 0.5F);
                  int halfBalloonHeight = kotlin.math.MathKt.roundToInt(balloon.f() * 0.5F);
                  // Unlike kind 2, vertical values start at the anchor's centre line; with the
                  // 100x40 anchor and 200x60 balloon, alignment 2 gives y = -20 + yOffset.
                  switch (k_2.$SwitchMap$com$skydoves$balloon$n_2[align.ordinal()]) {
                    case 1:
                      pair = new Pair((halfAnchorWidth - halfBalloonWidth + xOffset) * direction,
                                      -(balloon.f() + halfAnchorHeight) + yOffset);
                      break;
                    case 2:
                      pair = new Pair((halfAnchorWidth - halfBalloonWidth + xOffset) * direction, -halfAnchorHeight + yOffset);
                      break;
                    case 3:
                      // Shifting left by the full balloon width puts the balloon's right edge on
                      // the anchor's horizontal centre.
                      pair = new Pair((halfAnchorWidth - balloon.g() + xOffset) * direction,
                                      -halfBalloonHeight - halfAnchorHeight + yOffset);
                      break;
                    case 4:
                      pair = new Pair((halfAnchorWidth + xOffset) * direction, -halfBalloonHeight - halfAnchorHeight + yOffset);
                      break;
                    default:
                      throw new w7_2(0);
                  }
                  break;
                }
                default:
                  throw new w7_2(0);
              }
              break;
            }
          }
          // showAsDropDown measures offsets from the anchor's bottom-left corner, which is why
          // every upward placement above uses a negative y.
          bodyWindow.showAsDropDown($anchor, ((Number) pair.a).intValue(), ((Number) pair.b).intValue());
        }
        return;
      }
      case 19: {
        Balloon balloon = (Balloon) first;
        View $anchor = (View) second;
        ImageView this_with = (ImageView) third;
        int staticRef = Balloon.j;
        f1_2.p(balloon, "this$0");
        f1_2.p($anchor, "$anchor");
        f1_2.p(this_with, "$this_with");
        com.skydoves.balloon.i_2 builder = balloon.b;
        com.skydoves.balloon.d_2 orientationRule = builder.o;
        com.skydoves.balloon.d_2 alignFixed = com.skydoves.balloon.d_2.ALIGN_FIXED;
        // Unless the rule is ALIGN_FIXED, the arrow side is checked against where the popup really
        // landed, compared with the anchor's visible rectangle.
        if (orientationRule != alignFixed) {
          Rect rect = new Rect();
          $anchor.getGlobalVisibleRect(rect);
          int[] location = {0, 0};
          balloon.d.getContentView().getLocationOnScreen(location);
          com.skydoves.balloon.c_2 orientation = builder.p;
          com.skydoves.balloon.c_2 top = com.skydoves.balloon.c_2.TOP;
          // A top arrow on a popup whose top lies above the anchor's bottom is moved to the
          // bottom, and the reverse for a bottom arrow; switching the rule to ALIGN_FIXED stops
          // later runs from flipping it back.
          if (orientation == top && location[1] < rect.bottom) {
            com.skydoves.balloon.c_2 bottom = com.skydoves.balloon.c_2.BOTTOM;
            builder.p = bottom;
            builder.o = alignFixed;
          } else if (orientation == com.skydoves.balloon.c_2.BOTTOM && location[1] > rect.top) {
            builder.p = top;
            builder.o = alignFixed;
          }
          com.skydoves.balloon.c_2 currentOrientation = builder.p;
          com.skydoves.balloon.c_2 start = com.skydoves.balloon.c_2.START;
          // The check for the horizontal axis runs on the side that may have just changed, so a
          // vertical flip is seen here as well.
          if (currentOrientation == start && location[0] < rect.right) {
            com.skydoves.balloon.c_2 end = com.skydoves.balloon.c_2.END;
            builder.p = end;
            builder.o = alignFixed;
          } else if (currentOrientation == com.skydoves.balloon.c_2.END && location[0] > rect.left) {
            builder.p = start;
            builder.o = alignFixed;
          }
          // Called again only when the rule was not fixed, after any orientation change above.
          balloon.h();
        }
        com.skydoves.balloon.b_2 companion = com.skydoves.balloon.c_2.Companion;
        com.skydoves.balloon.c_2 arrowOrientation = builder.p;
        companion.getClass();
        f1_2.p(arrowOrientation, "<this>");
        // With W set, START and END are swapped in the local copy only, so builder.p keeps its
        // value and only the arrow placement is mirrored.
        if (builder.W) {
          switch (arrowOrientation) {
            case START:
              arrowOrientation = com.skydoves.balloon.c_2.END;
              break;
            case END:
              arrowOrientation = com.skydoves.balloon.c_2.START;
              break;
            default:
              break;
          }
        }
        int orientationIndex = k_2.$SwitchMap$com$skydoves$balloon$c_2[arrowOrientation.ordinal()];
        RoundedImageItemBinding binding2 = balloon.c;
        // Each index sets a rotation and puts the arrow one pixel into the card on the matching
        // side, so arrow and card overlap without a seam.
        switch (orientationIndex) {
          case 1:
            this_with.setRotation(180.0f);
            this_with.setX((float) balloon.d($anchor));
            float y = ((RadiusLayout) binding2.firstLineText).getY();
            View balloonCard2 = (RadiusLayout) binding2.firstLineText;
            // Example: a card at y = 10 with height 60 puts the arrow at y = 69, one pixel above
            // the card's bottom edge.
            this_with.setY((float) (balloonCard2.getHeight() + y - 1));
            ViewCompat.setElevation(this_with, 0.0f);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
              this_with.getX();
              balloonCard2.getHeight();
              balloon.b.getClass();
              com.pspdfkit.internal.utilities.c_2.e(this_with);
            }
            break;
          case 2:
            this_with.setRotation(0.0f);
            this_with.setX((float) balloon.d($anchor));
            // The arrow is a square of side l, so subtracting l and adding 1 leaves it overlapping
            // the card's top by one pixel.
            this_with.setY((float) (((RadiusLayout) binding2.firstLineText).getY() - builder.l + 1));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
              this_with.getX();
              balloon.b.getClass();
              com.pspdfkit.internal.utilities.c_2.e(this_with);
            }
            break;
          case 3:
            this_with.setRotation(-90.0f);
            // The same rule as above, applied horizontally, places the rotated arrow on the card's
            // left edge.
            this_with.setX((float) ((((RadiusLayout) binding2.firstLineText).getX() - builder.l) + 1));
            this_with.setY((float) balloon.e($anchor));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
              this_with.getY();
              balloon.b.getClass();
              com.pspdfkit.internal.utilities.c_2.e(this_with);
            }
            break;
          case 4:
            this_with.setRotation(90.0f);
            float x = ((RadiusLayout) binding2.firstLineText).getX();
            View balloonCard3 = (RadiusLayout) binding2.firstLineText;
            // Example: a card at x = 20 and 200 wide puts the arrow at x = 219, one pixel inside
            // its right edge.
            this_with.setX((float) (balloonCard3.getWidth() + x - 1));
            this_with.setY((float) balloon.e($anchor));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
              balloonCard3.getWidth();
              this_with.getY();
              balloon.b.getClass();
              com.pspdfkit.internal.utilities.c_2.e(this_with);
            }
            break;
        }
        if (!builder.j) {
          i = 8;
        }
        this_with.setVisibility(i);
        return;
      }
      case 20: {
        retrofit2.l_2 executorCallback = (retrofit2.l_2) first;
        retrofit2.k_2 callback = (retrofit2.k_2) second;
        z0_2 response = (z0_2) third;
        r_2 call = (r_2) executorCallback.c;
        // A cancelled call reports an IOException "Canceled" through a even when a response has
        // arrived, so a cancelled request does not reach the response path b.
        if (call.b.isCanceled()) {
          callback.a(call, new IOException("Canceled"));
        } else {
          callback.b(call, response);
        }
        return;
      }
      default: {
        // Every kind not handled above lands here and hands the captured throwable to a along with
        // the wrapped call.
        retrofit2.l_2 executorCallback = (retrofit2.l_2) first;
        retrofit2.k_2 callback = (retrofit2.k_2) second;
        Throwable throwable = (Throwable) third;
        callback.a((r_2) executorCallback.c, throwable);
        return;
      }
    }
  }
  /**
   * Fixes kind to 1 and stores the future in first and the source in second, the order the kind 1
   * case casts them back, which differs from this parameter order.
   */
  public g_2(y_2 source, e0_2 listenableFuture, n_2 callback) {
    this.kind = 1;
    this.second = source;
    this.first = listenableFuture;
    this.third = callback;
  }
}
