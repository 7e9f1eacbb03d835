/*
 * Groups many small deferred tasks into one Runnable. The constructor stores a target object and
 * an integer id, and run switches on the id, casts the target to the type that case expects, and
 * performs a short action on it. These actions include hiding or fading a view, applying a theme,
 * polling a scroll position, watching the splash screen for a stale state, reporting feature usage
 * and recording that the app went to the background. Some cases schedule more work: the
 * scroll-watcher case reposts its own runnable after 100 ms, and the splash case reposts this same
 * instance every second until a scheduler exists.
 */
package android.support.wearable.complications;

import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;
import app.context.AppContext;
import app.context.CommonUtils;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.wearable.complications.rendering.ComplicationDrawable;
import android.support.wearable.view.ActionChooserView;
import android.support.wearable.view.DismissOverlayView;
import android.support.wearable.view.GridViewPager;
import android.support.wearable.view.drawer.WearableDrawerLayout;
import android.support.wearable.view.drawer.WearableDrawerView;
import android.support.wearable.view.drawer.WearableNavigationDrawer;
import android.support.wearable.view.h0_2;
import android.support.wearable.view.o_2;
import android.support.wearable.view.q_2;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.lifecycle.LifecycleOwnerKt;

import app.log.AppLog;

import com.calvano.digital.library.mobile.android.gui.multilinearlist.MultiLinearRecyclerView;
import com.calvano.digital.library.mobile.android.pdf.view.PdfUserSettings;
import com.calvano.digital.library.mobile.android.readium2.EpubActivity;
import com.calvano.digital.library.mobile.android.startup.fragments.SplashFragment;
import com.google.android.gms.cast.CastRemoteDisplayLocalService;
import com.google.android.gms.cast.framework.media.widget.CastSeekBar;
import com.google.android.gms.cast.framework.media.widget.ExpandedControllerActivity;
import com.google.android.gms.internal.cast.c2_2;
import com.google.android.gms.internal.cast.c6_2;
import com.google.android.gms.internal.cast.j2_2;
import com.google.android.gms.internal.cast.r1_2;
import com.google.android.gms.internal.cast.s1_2;
import com.google.android.gms.internal.cast.u1_2;
import com.google.android.gms.internal.cast.u2_2;
import com.google.android.gms.internal.cast.y1_2;
import com.google.android.gms.internal.measurement.p4_2;
import com.google.android.gms.internal.measurement.va;
import com.google.android.gms.internal.measurement.ya;
import com.google.android.gms.measurement.internal.n5;
import com.google.android.gms.measurement.internal.t6_2;
import com.google.android.gms.measurement.internal.t_2;
import com.google.android.gms.measurement.internal.w6_2;
import com.google.android.gms.measurement.internal.x4_2;
import com.google.android.gms.measurement.internal.y4_2;
import com.google.android.gms.measurement.internal.z3_2;

import app.startup.ui.SplashStaleStateCheck;

import app.startup2.InitialProgress;
import app.startup2.SplashRepository2;
import app.startup2.UpdatingProgress;

import java.util.ArrayList;
import java.util.Iterator;

import tasks.FetchStatusTask;

// Runs one of several deferred actions, chosen by a_3, on the object b.
public final class k_2 implements Runnable {
  /**
   * Selects the action in run. Ids without their own case fall through to the default branch.
   */
  public final int a_3;
  /**
   * The target the selected case acts on. Each case casts it without checking, so an id paired
   * with the wrong target type fails with ClassCastException when run.
   */
  public final Object b;

  /**
   * The target comes first and the id second, which is the reverse of the field order.
   */
  public k_2(Object target, int id) {
    this.a_3 = id;
    this.b = target;
  }

  @Override
  public final void run() {
    switch (a_3) {
      case 0:
        ((android.support.wearable.watchface.decompositionface.a_2) ((l_2) b).d).getClass();
        return;
      // Clears the highlight, then invalidates so the drawable is redrawn without it.
      case 1:
        ((ComplicationDrawable) b)
            .setIsHighlighted(false);
        ((ComplicationDrawable) b)
            .invalidateSelf();
        return;
      case 2:
        ((android.support.wearable.internal.view.drawer.c_2) b).a.a();
        return;
      case 3:
        ((ActionChooserView) b).getClass();
        return;
      // Fades out the view d with the platform fade_out animation. The o_2 listener, built with
      // the same q_2, receives the animation's end callbacks.
      case 4: {
        Animation animation = AnimationUtils.loadAnimation(
            ((q_2) b)
                .d
                .getContext(),
            android.R.anim.fade_out);
        animation.setAnimationListener(new o_2(
            (q_2) b,
            0));
        ((q_2) b)
            .d
            .startAnimation(animation);
        return;
      }
      // Hides the overlay, then resets alpha to fully opaque so the next time it is shown it does
      // not start transparent.
      case 5:
        ((DismissOverlayView) b)
            .setVisibility(View.GONE);
        ((DismissOverlayView) b)
            .setAlpha(1.0f);
        return;
      case 6:
        GridViewPager.a((GridViewPager) b);
        return;
      case 7: {
        int lastIndex = ((h0_2) b)
            .a
            .t
            .size() - 1;
        if (lastIndex >= 0) {
          CommonUtils.consume(((h0_2) b)
              .a
              .t.get(lastIndex));
          throw null;
        }
        return;
      }
      case 8: {
        int lastIndex = ((h0_2) b)
            .a
            .t
            .size() - 1;
        if (lastIndex >= 0) {
          CommonUtils.consume(((h0_2) b)
              .a
              .t.get(lastIndex));
          throw null;
        }
        return;
      }
      case 9: {
        // Polls the scroll position of view d until it stops changing, then decides whether
        // drawers of the layout b should react. Nothing happens unless flag c is set and d is
        // non-null.
        android.support.wearable.view.drawer.b_2 scrollWatcher = (android.support.wearable.view.drawer.b_2) b;
        if (scrollWatcher.c) {
          View view = scrollWatcher.d;
          if (view != null) {
            int scrollY = view.getScrollY();
            // An offset equal to the one from the previous poll means scrolling has settled, so
            // watching stops by clearing c.
            if (scrollY == scrollWatcher.e) {
              scrollWatcher.c = false;
              View view2 = scrollWatcher.d;
              WearableDrawerLayout wearableDrawerLayout = (WearableDrawerLayout) scrollWatcher.b;
              WearableDrawerView wearableDrawerView = wearableDrawerLayout.e;
              boolean bottomActive = false;
              // A drawer counts only if it exists and its f flag is set.
              boolean topActive = wearableDrawerView != null && wearableDrawerView.f;
              WearableDrawerView wearableDrawerView2 = wearableDrawerLayout.f;
              if (wearableDrawerView2 != null && wearableDrawerView2.f) {
                bottomActive = true;
              }
              // canScrollVertically(-1) false means the content is at its top;
              // canScrollVertically(1) false means it is at its bottom.
              boolean canScrollVertically = view2.canScrollVertically(-1);
              boolean canScrollVertically2 = view2.canScrollVertically(1);
              // The top drawer reacts only when the content cannot scroll further up and its j
              // flag is clear.
              if (topActive && !canScrollVertically && !wearableDrawerLayout.e.j) {
                wearableDrawerLayout.f(48);
              }
              // The bottom drawer reacts when the content sits at either end. For example, with
              // content at the bottom, canScrollVertically2 is false, so f(80) runs if j is clear.
              if (bottomActive && (!canScrollVertically || !canScrollVertically2)
                  && !wearableDrawerLayout.f.j) {
                wearableDrawerLayout.f(80);
                return;
              }
              return;
            }
            // Still moving: the new offset is stored and runnable f is posted again in 100 ms, so
            // polling repeats until two consecutive reads match.
            scrollWatcher.e = scrollY;
            scrollWatcher.a.postDelayed(scrollWatcher.f, 100L);
            return;
          }
          return;
        }
        return;
      }
      case 10:
        ((android.support.wearable.view.drawer.d_2) b).o(0);
        return;
      case 11:
        ((View) b).setVisibility(View.GONE);
        return;
      case 12:
        ((WearableNavigationDrawer) b).a();
        return;
      case 13:
        ((MultiLinearRecyclerView) b).visibleWindow = false;
        return;
      case 14:
        PdfUserSettings.applyTheme((PdfUserSettings) b);
        return;
      case 15:
        ((EpubActivity) b).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        return;
      // Watchdog for the splash screen: it logs the current state and progress counters, then
      // checks for a stale state only once a scheduler exists.
      case 17:
        ((SplashRepository2) ((SplashFragment) b).getSplashViewModel().repository).getClass();
        if (AppContext.getInstance().services.scheduler != null) {
          try {
            AppLog.logDebugWithTag("MEASURE", "Watchdog triggered. Stale STATE "+((SplashFragment) b).splashState+" #tasks "+((SplashFragment) b).progressMax+" #stalecounter "+((SplashFragment) b).displayedProgress);
            ((SplashRepository2) ((SplashFragment) b).getSplashViewModel().repository).getClass();
            // The stale-state check launches only when the scheduler is a FetchStatusTask and the
            // splash is in InitialProgress or UpdatingProgress. It runs when the fragment's
            // lifecycle is resumed and receives this runnable.
            if(AppContext.getInstance().services.scheduler instanceof FetchStatusTask && (((SplashFragment) b).splashState instanceof InitialProgress || ((SplashFragment) b).splashState instanceof UpdatingProgress)) {
              LifecycleOwnerKt.getLifecycleScope(((SplashFragment) b)).launchWhenResumed(new SplashStaleStateCheck((SplashFragment) b, this, null));
            }
          } catch (Exception e) {
            // Failures are reported instead of thrown, so they do not escape to the handler's
            // thread.
            AppLog.reportException(e);
          }
        } else {
          // Without a scheduler, this same instance is posted again after 1000 ms, so the check
          // repeats each second until one appears.
          AppLog.logDebugWithTag("MEASURE", "Specific scheduler not initialized yet. Waiting…");
          ((SplashFragment) b).handler.postDelayed(this, 1000);
        }
        return;
      // Runs the wrapped runnable and logs any Exception with a tag, so a failing task does not
      // propagate out of this runnable.
      case 18:
        try {
          ((Runnable) b).run();
          return;
        } catch (Exception e) {
          io.sentry.android.core.d_2.d("TransportRuntime.".concat("Executor"), "Background execution failure.", e);
          return;
        }
      case 19:
        ((com.google.android.gms.cast.framework.media.internal.l_2) b).g(false);
        return;
      case 20:
        ((CastSeekBar) b).sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_SELECTED);
        return;
      case 21: {
        // Reads position b from the wrapper and hands it to r on the controller activity c.
        int position = ((com.google.android.gms.cast.framework.media.widget.e_2) b).b;
        ((ExpandedControllerActivity) ((com.google.android.gms.cast.framework.media.widget.e_2) b).c).r(position);
        return;
      }
      case 22:
        a();
        return;
      case 23: {
        ((CastRemoteDisplayLocalService) b).a("onCreate after delay. The local service been started: " + ((CastRemoteDisplayLocalService) b).a);
        if (!((CastRemoteDisplayLocalService) b).a) {
          com.google.android.gms.cast.internal.b_2 logger = CastRemoteDisplayLocalService.d;
          io.sentry.android.core.d_2.c(logger.a, logger.c("[Instance: %s] %s", new Object[]{(CastRemoteDisplayLocalService) b, "The local service has not been been started, stopping it"}));
          ((CastRemoteDisplayLocalService) b).stopSelf();
          return;
        }
        return;
      }
      case 24: {
        r1_2 session = (r1_2) b;
        s1_2 pending = session.g;
        // A pending item g is built into an event and sent with code 223 only when present. e()
        // runs either way.
        if (pending != null) {
          session.a.a((j2_2) session.c.b(pending).d(), 223);
        }
        session.e();
        return;
      }
      case 25: {
        // Uploads a feature-usage report when the feature set f is non-empty and enough time has
        // passed since the last report, whose time is kept in h.
        u2_2 tracker = (u2_2) b;
        if (!tracker.f.isEmpty()) {
          // The wait is 172800000 ms (48 hours) when the last reported set g equals the current
          // set f, otherwise 86400000 ms (24 hours). For example, a feature added to f since the
          // last report halves the wait.
          long reportInterval = tracker.g.equals(tracker.f) ? 172800000 : 86400000;
          long currentTimeMillis = System.currentTimeMillis();
          long lastReportTime = tracker.h;
          // An h of 0 means no report time is recorded, so the report uploads at once.
          if (lastReportTime == 0 || currentTimeMillis - lastReportTime >= reportInterval) {
            u2_2.i.b("Upload the feature usage report.", new Object[0]);
            // Builds session info from id j and version c, wraps it with a copy of the features
            // into a usage message, and wraps that in an event sent with code 243.
            c6_2 sessionBuilder = c2_2.l();
            String sessionId = u2_2.j;
            sessionBuilder.f();
            c2_2.n((c2_2)sessionBuilder.b, sessionId);
            String versionName = tracker.c;
            sessionBuilder.f();
            c2_2.m((c2_2)sessionBuilder.b, versionName);
            c2_2 sessionInfo = (c2_2) sessionBuilder.d();
            ArrayList features = new ArrayList();
            features.addAll(tracker.f);

            c6_2 usageBuilder = y1_2.l();
            usageBuilder.f();
            y1_2.n((y1_2)usageBuilder.b, features);
            usageBuilder.f();
            y1_2.m((y1_2)usageBuilder.b, sessionInfo);
            y1_2 usage = (y1_2) usageBuilder.d();

            c6_2 eventBuilder = j2_2.m();
            eventBuilder.f();
            j2_2.s((j2_2)eventBuilder.b, usage);
            j2_2 event = (j2_2) eventBuilder.d();
            tracker.a.a(event, 243);

            SharedPreferences.Editor editor = tracker.b.edit();
            // Only when the set changed is g replaced by f and each feature's stored timestamp
            // moved to its reported key. For feature id 5 with no reported key, oldKey becomes the
            // detected key, which differs from the reported key, so its value is read, the
            // detected key removed, and the value stored under the reported key if nonzero. If the
            // reported key already exists, both keys match and nothing changes.
            if (!tracker.g.equals(tracker.f)) {
              tracker.g.clear();
              tracker.g.addAll(tracker.f);
              Iterator<u1_2> it = tracker.g.iterator();
              while (it.hasNext()) {
                String featureId = Integer.toString(it.next().a());
                String oldKey = String.format("%s%s", "feature_usage_timestamp_reported_feature_", featureId);
                if (!tracker.b.contains(oldKey)) {
                  oldKey = String.format("%s%s", "feature_usage_timestamp_detected_feature_", featureId);
                }
                String reportedKey = String.format("%s%s", "feature_usage_timestamp_reported_feature_", featureId);
                if (!TextUtils.equals(oldKey, reportedKey)) {
                  long timestamp = tracker.b.getLong(oldKey, 0);
                  editor.remove(oldKey);
                  if (timestamp != 0) {
                    editor.putLong(reportedKey, timestamp);
                  }
                }
              }
            }
            // The in-memory h and the stored last-report time are updated together. apply writes
            // the preferences asynchronously.
            tracker.h = currentTimeMillis;
            editor.putLong("feature_usage_last_report_time", currentTimeMillis).apply();
            return;
          }
          return;
        }
        return;
      }
      case 26: {
        // Records that the app went to the background, using time a from the task.
        w6_2 task = (w6_2) b;
        p4_2 owner = task.c;
        long backgroundedAt = task.a;
        ((t6_2)owner.c).B();
        ((t6_2)owner.c).e().m.b("Application going to the background");
        ((t6_2)owner.c).z().s.a(true);
        ((t6_2)owner.c).B();
        ((t6_2)owner.c).d = true;

        // Unless P() holds, f is reset and then f.a receives elapsed time b.
        if (!((t6_2)owner.c).x().P()) {
          long elapsedTime = task.b;
          ((t6_2)owner.c).f.c.a();
          ((t6_2)owner.c).f.a(false, false, elapsedTime);
        }

        ((ya) va.b.get()).getClass();
        // With flag D0 enabled, the background time is only logged. Otherwise an "_ab" event with
        // origin "auto" and an empty Bundle is logged.
        if (((t6_2)owner.c).x().L(null, t_2.D0)) {
          z3_2 logger = ((t6_2)owner.c).e();
          Long id = Long.valueOf(backgroundedAt);
          logger.l.a(id, "Application backgrounded at: timestamp_millis");
        } else {
          ((t6_2)owner.c).E().L(backgroundedAt, "auto", "_ab", new Bundle());
        }
        return;
      }
      case 27: {
        y4_2 service = (y4_2) b;
        y4_2.g(service.l);
        service.l.B();
        // Unless J0() returns 1, the call is logged as not eligible and no work starts.
        if (service.l.J0() != 1) {
          z3_2 logger = service.i;
          y4_2.h(logger);
          logger.i.b("registerTrigger called but app not eligible");
          return;
        }
        n5 worker = service.q;
        y4_2.f(worker);
        // The trigger work runs on a new thread rather than the caller's.
        x4_2 triggerTask = new x4_2(worker, 3);
        new Thread(triggerTask).start();
        return;
      }
      default:
        // Holding the lock on c across the null check and the call means d cannot be swapped
        // between them by other code that locks c.
        synchronized (((com.google.android.gms.tasks.o_2) b).c) {
          if (((com.google.android.gms.tasks.o_2) b).d != null) {
            ((com.google.android.gms.tasks.b_2) ((com.google.android.gms.tasks.o_2) b).d).a();
          }
        }
        return;
    }
  }

  /**
   * Calls f(15) on the target only while d() is true. Both checks run under the static lock i, so
   * the test and the call happen as one step for other code locking i.
   */
  private final void a() {
    synchronized (com.google.android.gms.cast.internal.n_2.i) {
      if (((com.google.android.gms.cast.internal.n_2) b).d()) {
        ((com.google.android.gms.cast.internal.n_2) b)
            .f(15);
      }
    }
  }
}
