/*
 * A single class that plays several roles, with the int a_3 choosing the role and b holding the
 * object that role works on; each callback method switches on a_3 and casts b to the type its
 * branch expects. As a task completion listener it logs a remote-display stop result, forwards a
 * failure to j_2, or resumes or cancels a coroutine. As an Rx Function it adapts arrays to a
 * BiFunction, wraps one value for a varargs function, casts to a Class, or builds a completable.
 * As a Cast session listener it either feeds r1_2 (case 2) or records numbered SessionEvent
 * objects through ReadyAction (default). The other methods treat b as a complication Bundle, a
 * size-bounded map, or the set of objects on the current path of a recursive serializer.
 */
package android.support.wearable.complications;

import app.context.CommonUtils;
import app.ReadyAction;

import analytics.SessionEvent;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.calvano.digital.library.mobile.android.gui.common.coverView.CoverView;
import com.bravato.BorrowBoxLibrary.R;
import com.bravato.BorrowBoxLibrary.databinding.SliderImageItemBinding;
import com.google.android.gms.cast.CastRemoteDisplayLocalService;
import com.google.android.gms.cast.MediaLoadRequestData;
import com.google.android.gms.cast.SessionState;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.Session;
import com.google.android.gms.cast.framework.SessionManagerListener;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;
import com.google.android.gms.cast.framework.media.widget.ExpandedControllerActivity;
import com.google.android.gms.internal.cast.c6_2;
import com.google.android.gms.internal.cast.e2_2;
import com.google.android.gms.internal.cast.i2_2;
import com.google.android.gms.internal.cast.j2_2;
import com.google.android.gms.internal.cast.p1_2;
import com.google.android.gms.internal.cast.r1_2;
import com.google.android.gms.internal.cast.s1_2;
import com.google.android.gms.internal.cast.x7_2;
import com.google.android.gms.internal.cast.y7_2;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.t_2;
import com.typesafe.config.impl.f1_2;

import app.covers.CoverRequest;
import app.covers.CoverType;

import io.reactivex.rxjava3.functions.BiFunction;
import io.reactivex.rxjava3.functions.Function;
import io.reactivex.rxjava3.internal.schedulers.c0_2;
import io.sentry.ILogger;
import io.sentry.SentryLevel;

import app.log.AppLog;

import app.startup2.ConnectivityChecker;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.InetAddress;
import java.net.URI;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Currency;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicIntegerArray;

import kotlin.collections.k0_2;
import kotlin.jvm.functions.Function0;

/**
 * Holds several unrelated callbacks, builders and helpers; {@code a_3} selects which behaviour
 * applies and {@code b} holds the object it works on.
 */
public final class a_2
        implements SessionManagerListener,
        OnCompleteListener,
        Function {

    /**
     * Working object for the current role; its runtime type must match what the branch or method
     * for a_3 casts it to, or a ClassCastException is thrown at first use.
     */
    public Object b;
    /**
     * Role selector for the switch methods; the non-switch methods reuse it as a complication type
     * index (e, p), a map capacity (m, o), a nesting limit (t) or a value passed on to the proto
     * builder (g).
     */
    public int a_3;

    /**
     * Stores both values as given, with no check that target suits the chosen kind.
     */
    public a_2(final Object target, final int kind) {
        this.b = target;
        this.a_3 = kind;
    }

    /**
     * Goes through the one-int constructor with 1, which is not 3, so b becomes d_2.DEFAULT and
     * a_3 keeps its default 0; g() on the result builds a proto a_2 from (0, DEFAULT).
     */
    public static a_2 h() {
        return new a_2(1);
    }

    @Override
    public void onComplete(final Task task) {
        switch (this.a_3) {
            case 0: {
                // The result of task.g() only picks which of two messages the service logs; both
                // paths end the switch.
                final boolean successful = task.g();
                final Object target = this.b;
                if (!successful) {
                    final CastRemoteDisplayLocalService service = (CastRemoteDisplayLocalService) target;
                    final com.google.android.gms.cast.internal.b_2 logger = CastRemoteDisplayLocalService.d;
                    service.a("Unable to stop the remote display, result unsuccessful");
                    break;
                }
                final CastRemoteDisplayLocalService service = (CastRemoteDisplayLocalService) target;
                final com.google.android.gms.cast.internal.b_2 logger = CastRemoteDisplayLocalService.d;
                service.a("remote display stopped");
                break;
            }
            // Only the false case of task.g() acts: the task's exception is handed to the j_2 in
            // b, and the other case does nothing here.
            case 1: {
                if (!task.g()) {
                    final com.google.android.gms.tasks.j_2 source = (com.google.android.gms.tasks.j_2) this.b;
                    final Exception e = task.e();
                    // If e() yields null for such a task, this throws NullPointerException before
                    // c is reached.
                    Objects.requireNonNull(e);
                    source.c(e);
                }
                break;
            }
            // Every a_3 other than 0 and 1 lands here and treats b as a coroutine k_2. The
            // exception is tested first, so a task carrying an exception resumes with f1_2.B(e2)
            // whatever flag d holds; only without an exception does d choose between cancel and
            // resuming with f().
            default: {
                final Exception e2 = task.e();
                if (e2 == null) {
                    // The cast requires the completed task to be a t_2 instance in this path.
                    if (((t_2) task).d) {
                        ((kotlinx.coroutines.k_2) this.b).cancel(null);
                        break;
                    }
                    ((kotlinx.coroutines.k_2) this.b).resumeWith(task.f());
                    break;
                } else {
                    ((kotlinx.coroutines.k_2) this.b).resumeWith(f1_2.B(e2));
                    break;
                }
            }
        }
    }

    @Override
    public Object apply(final Object o) throws Throwable {
        switch (this.a_3) {
            // default shares the case 3 body, so any a_3 other than 0, 1 or 2 builds a completable
            // c_2 from this instance and the incoming scheduler.
            default:
            case 3: {
                final c0_2 scheduler = (c0_2) o;
                return new io.reactivex.rxjava3.internal.operators.completable.c_2(this, scheduler);
            }
            case 2: {
                // Wraps the single input in a one-element array so a function that takes an
                // Object[] can be called with one value.
                return ((io.reactivex.rxjava3.internal.operators.flowable.i_2) this.b).d.apply(new Object[] { o });
            }
            case 1: {
                // Class.cast returns null for a null input and throws ClassCastException for an
                // object that is not an instance of the class in b.
                return ((Class) this.b).cast(o);
            }
            case 0: {
                // Requires o to be an Object[] of exactly two elements, passed in order: {x, y}
                // becomes apply(x, y), while a three-element array throws "Array of size 2
                // expected but got 3".
                final Object[] array = (Object[]) o;
                if (array.length != 2) {
                    throw new IllegalArgumentException("Array of size 2 expected but got " + array.length);
                }
                return ((BiFunction) this.b).apply(array[0], array[1]);
            }
        }
    }

    @Override
    public void onSessionSuspended(final Session session, final int reason) {
        // Cases 0 and 1 ignore this callback.
        switch (this.a_3) {
            case 0:
            case 1: {
                break;
            }
            // The numbers handed to analytics.a.a tag the callback: 221 starting, 222 started, 225
            // suspended, 226 resuming, 227 resumed, 231 transferred.
            case 2: {
                final CastSession castSession = (CastSession) session;
                r1_2.j.b("onSessionSuspended with reason = %d", new Object[] { reason });
                final r1_2 analytics = (r1_2) this.b;
                analytics.h = castSession;
                analytics.c();
                // g must already be set here; a suspension with no g stops with an exception
                // before any event is built.
                com.google.android.gms.common.internal.Preconditions.checkNotNull(analytics.g);
                final s1_2 analyticsSession = analytics.g;
                final j2_2 event = analytics.c.a(analyticsSession, reason);
                analytics.a.a(event, 225);
                r1_2.b(analytics);
                // Drops the pending callback d from e after the suspension has been logged.
                analytics.e.removeCallbacks(analytics.d);
                break;
            }
            // The default role numbers its SessionEvents by callback: 2 starting, 4 started or
            // resumed, 5 start failed, 6 suspended, 7 resuming, 8 resume failed, 9 ended.
            default: {
                final CastSession castSession = (CastSession) session;
                final SessionEvent sessionEvent = new SessionEvent(6);
                sessionEvent.code = reason;
                final y7_2 event = new y7_2(sessionEvent);
                final ReadyAction action = (ReadyAction) this.b;
                ReadyAction.logEvent(action, event);
                final x7_2 tracker = (x7_2) action.tracker;
                // Throws if ReadyAction has no tracker, so the tracker must exist before session
                // callbacks arrive in this role.
                com.google.android.gms.common.internal.Preconditions.checkNotNull(tracker);
                tracker.a(castSession);
                break;
            }
        }
    }

    @Override
    public void onSessionResuming(final Session session, final String sessionId) {
        // Cases 0 and 1 ignore this callback.
        switch (this.a_3) {
            case 0:
            case 1: {
                break;
            }
            case 2: {
                final CastSession castSession = (CastSession) session;
                final com.google.android.gms.cast.internal.b_2 logger = r1_2.j;
                logger.b("onSessionResuming with sessionId = %s", new Object[] { sessionId });
                final r1_2 analytics = (r1_2) this.b;
                analytics.h = castSession;
                final SharedPreferences preferences = analytics.f;
                // If g(sessionId) accepts the g already held, it is kept as is and the
                // SharedPreferences are not read.
                if (analytics.g(sessionId)) {
                    logger.b("Use the existing ApplicationAnalyticsSession if it is available and valid.", new Object[0]);
                    com.google.android.gms.common.internal.Preconditions.checkNotNull(analytics.g);
                }
                else {
                    final com.google.android.gms.internal.cast.c_2 castState = analytics.b;
                    s1_2 restored;
                    // Without preferences nothing can be restored, so the restore yields null and
                    // the fresh-object branch below runs.
                    if (preferences == null) {
                        final com.google.android.gms.cast.internal.b_2 sessionLogger = s1_2.k;
                        restored = null;
                    }
                    else {
                        // Restoring demands five keys in this order: application_id,
                        // receiver_metrics_id, analytics_session_id, event_sequence_number,
                        // receiver_session_id; the first one missing discards the partly filled
                        // object. is_output_switcher_enabled, device_capabilities,
                        // device_model_name and analytics_session_start_type are optional and fall
                        // back to false, 0, "" and 0.
                        restored = new s1_2(castState);
                        restored.i = preferences.getBoolean("is_output_switcher_enabled", false);
                        if (!preferences.contains("application_id")) {
                            restored = null;
                        }
                        else {
                            restored.b = preferences.getString("application_id", "");
                            if (!preferences.contains("receiver_metrics_id")) {
                                restored = null;
                            }
                            else {
                                restored.c = preferences.getString("receiver_metrics_id", "");
                                if (!preferences.contains("analytics_session_id")) {
                                    restored = null;
                                }
                                else {
                                    restored.d = preferences.getLong("analytics_session_id", 0L);
                                    if (!preferences.contains("event_sequence_number")) {
                                        restored = null;
                                    }
                                    else {
                                        restored.e = preferences.getInt("event_sequence_number", 0);
                                        if (!preferences.contains("receiver_session_id")) {
                                            restored = null;
                                        }
                                        else {
                                            restored.f = preferences.getString("receiver_session_id", "");
                                            restored.g = preferences.getInt("device_capabilities", 0);
                                            restored.h = preferences.getString("device_model_name", "");
                                            restored.j = preferences.getInt("analytics_session_start_type", 0);
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // g is replaced even when restoring gave null, and is then checked again
                    // against the sessionId.
                    analytics.g = restored;
                    if (analytics.g(sessionId)) {
                        logger.b("Use the restored ApplicationAnalyticsSession if it is valid.", new Object[0]);
                        com.google.android.gms.common.internal.Preconditions.checkNotNull(analytics.g);
                        // The static counter l continues from the restored object's d, so a
                        // restored d of 41 sets l to 42.
                        s1_2.l = analytics.g.d + 1L;
                    }
                    else {
                        // When the restored object is rejected, a new one is built, l goes up by
                        // one and sessionId is written into its f.
                        logger.b("The restored ApplicationAnalyticsSession is not valid, create a new one.", new Object[0]);
                        final s1_2 created = new s1_2(castState);
                        s1_2.l += 1L;
                        analytics.g = created;
                        final CastSession current = analytics.h;
                        // Falls back to false when no CastSession is held.
                        created.i = current != null && current.g.n;
                        final com.google.android.gms.cast.internal.b_2 contextLogger = CastContext.l;
                        // Both main-thread checks throw off the main thread, so this resume branch
                        // must run on it; CastContext.n must also be set, or checkNotNull throws.
                        com.google.android.gms.common.internal.Preconditions.checkMainThread("Must be called from the main thread.");
                        final CastContext castContext = CastContext.n;
                        com.google.android.gms.common.internal.Preconditions.checkNotNull(castContext);
                        com.google.android.gms.common.internal.Preconditions.checkMainThread("Must be called from the main thread.");
                        created.b = castContext.e.a;
                        final s1_2 currentSession = analytics.g;
                        com.google.android.gms.common.internal.Preconditions.checkNotNull(currentSession);
                        currentSession.f = sessionId;
                    }
                }
                // After either branch g is expected to be non-null before the event is built.
                com.google.android.gms.common.internal.Preconditions.checkNotNull(analytics.g);
                final i2_2 builder = analytics.c.b(analytics.g);
                // Copies the builder's details, sets r(…, 10) on the copy and writes it back
                // through h.
                final c6_2 details = e2_2.m(builder.g());
                details.f();
                e2_2.r((e2_2) details.b, 10);
                builder.h((e2_2) details.d());
                // A second copy is read from builder.g() and gets p(…, true); it is attached
                // through j2_2.p after builder.f(), and the event goes out with tag 226.
                final c6_2 resumeDetails = e2_2.m(builder.g());
                resumeDetails.f();
                e2_2.p((e2_2) resumeDetails.b, true);
                builder.f();
                j2_2.p((j2_2) builder.b, (e2_2) resumeDetails.d());
                final j2_2 event = (j2_2) builder.d();
                analytics.a.a(event, 226);
                break;
            }
            // SessionEvent 7 carries no code; the event is logged and the tracker is given the
            // session before the session id is compared.
            default: {
                final CastSession castSession = (CastSession) session;
                final SessionEvent sessionEvent = new SessionEvent(7);
                final y7_2 event = new y7_2(sessionEvent);
                final ReadyAction action = (ReadyAction) this.b;
                ReadyAction.logEvent(action, event);
                final x7_2 tracker = (x7_2) action.tracker;
                com.google.android.gms.common.internal.Preconditions.checkNotNull(tracker);
                tracker.a(castSession);
                final x7_2 currentTracker = (x7_2) action.tracker;
                com.google.android.gms.common.internal.Preconditions.checkNotNull(currentTracker);
                final String knownSessionId = currentTracker.k;
                // The first id seen is recorded; a later different id calls b(4) and leaves k
                // unchanged. For example, k "A" with sessionId "B" calls b(4), while "A" again
                // does nothing; TextUtils.equals also treats two nulls as equal.
                if (knownSessionId == null) {
                    currentTracker.k = sessionId;
                }
                else if (!TextUtils.equals(sessionId, knownSessionId)) {
                    currentTracker.b(4);
                }
                break;
            }
        }
    }

    public ComplicationData e() {
        // a_3 indexes the table of required fields per type, so a type outside the table's range
        // throws ArrayIndexOutOfBoundsException here.
        final String[] array = ComplicationData.c[this.a_3];
        for (int length = array.length, i = 0; i < length; ++i) {
            final String s = array[i];
            // The first missing required key throws, for example "Field X is required for type 5",
            // and no ComplicationData is built.
            if (!((Bundle) this.b).containsKey(s)) {
                final int kind = this.a_3;
                final StringBuilder sb = new StringBuilder(String.valueOf(s).length() + 39);
                sb.append("Field ");
                sb.append(s);
                sb.append(" is required for type ");
                sb.append(kind);
                throw new IllegalStateException(sb.toString());
            }
            // A burn-in protection image is accepted only alongside its base key: ICON for
            // ICON_BURN_IN_PROTECTION, SMALL_IMAGE for SMALL_IMAGE_BURN_IN_PROTECTION.
            if (((Bundle) this.b).containsKey("ICON_BURN_IN_PROTECTION") && !((Bundle) this.b).containsKey("ICON")) {
                throw new IllegalStateException("Field ICON must be provided when field ICON_BURN_IN_PROTECTION is provided.");
            }
            if (((Bundle) this.b).containsKey("SMALL_IMAGE_BURN_IN_PROTECTION") && !((Bundle) this.b).containsKey("SMALL_IMAGE")) {
                throw new IllegalStateException("Field SMALL_IMAGE must be provided when field SMALL_IMAGE_BURN_IN_PROTECTION is provided.");
            }
        }
        // The checks passed, so the constructor receives this builder along with its Bundle.
        return new ComplicationData(this);
    }

    @Override
    public void onSessionEnded(final Session session, final int error) {
        switch (this.a_3) {
            // In role 0 the end of a session closes the ExpandedControllerActivity held in b.
            case 0: {
                ((ExpandedControllerActivity) this.b).finish();
                break;
            }
            case 1: {
                final com.google.android.gms.cast.internal.b_2 logger = com.google.android.gms.internal.cast.t_2.i;
                logger.b("onSessionEnded with error = %d", new Object[] { error });
                final com.google.android.gms.internal.cast.t_2 transfer = (com.google.android.gms.internal.cast.t_2) this.b;
                final int type = transfer.e;
                // Listeners are notified only when the transfer type e is non-zero and a session
                // state h exists; either gap just logs.
                if (type == 0) {
                    logger.b("No need to notify transferred if the transfer type is unknown", new Object[0]);
                }
                else if (transfer.h == null) {
                    logger.b("No need to notify with null sessionState", new Object[0]);
                }
                else {
                    logger.b("notify transferred with type = %d, sessionState = %s", new Object[] { type, transfer.h });
                    // Iterates over a copy of the listener set, so a listener that changes
                    // transfer.b during the loop does not disturb the iteration.
                    for (final com.google.android.gms.cast.framework.j_2 callback : new HashSet<>(transfer.b)) {
                        final int transferType = transfer.e;
                        // Every listener is cast to p1_2, and only those with a == 0 do any work.
                        final p1_2 listener = (p1_2) callback;
                        switch (listener.a) {
                            case 0: {
                                r1_2.j.b("onTransferred with type = %d", new Object[] { transferType });
                                final r1_2 analytics = (r1_2) listener.b;
                                analytics.c();
                                final s1_2 analyticsSession = analytics.g;
                                final i2_2 builder = analytics.c.b(analyticsSession);
                                final c6_2 details = e2_2.m(builder.g());
                                details.f();
                                e2_2.v((e2_2) details.b, transferType);
                                builder.h((e2_2) details.d());
                                final j2_2 event = (j2_2) builder.d();
                                // A transfer emits tag 231 with the type, then clears i and drops
                                // g, so the next start builds a fresh object.
                                analytics.a.a(event, 231);
                                analytics.i = false;
                                analytics.g = null;
                                continue;
                            }
                            default:
                                continue;
                        }
                    }
                }
                // c() runs after every end except when the transfer type is 2.
                if (transfer.e != 2) {
                    transfer.c();
                }
                break;
            }
            // Ending, start failure and resume failure all share r1_2.a in this role, with the
            // error code passed along.
            case 2: {
                final r1_2 analytics = (r1_2) this.b;
                analytics.h = (CastSession) session;
                r1_2.a(analytics, error);
                break;
            }
            default: {
                final SessionEvent sessionEvent = new SessionEvent(9);
                sessionEvent.code = error;
                final ReadyAction action = (ReadyAction) this.b;
                // The flag records whether the cast state's k equals 2 when the session ends.
                sessionEvent.flag = ((com.google.android.gms.internal.cast.c_2) action.castState).k == 2;
                ReadyAction.logEvent(action, new y7_2(sessionEvent));
                // In this role the end, start-failure and resume-failure paths all end the session
                // through ReadyAction after logging.
                action.endSession();
                break;
            }
        }
    }

    public com.google.firebase.encoders.proto.a_2 g() {
        // b must be a d_2 here; the constructor's non-3 variant provides DEFAULT.
        return new com.google.firebase.encoders.proto.a_2(this.a_3, (com.google.firebase.encoders.proto.d_2) this.b);
    }

    @Override
    public void onSessionStartFailed(final Session session, final int error) {
        // Cases 0 and 1 ignore this callback.
        switch (this.a_3) {
            case 0:
            case 1: {
                break;
            }
            case 2: {
                final r1_2 analytics = (r1_2) this.b;
                analytics.h = (CastSession) session;
                r1_2.a(analytics, error);
                break;
            }
            default: {
                // SessionEvent 5 carries the error code and then ends the session, the same
                // pattern as the resume-failed and ended callbacks.
                final SessionEvent sessionEvent = new SessionEvent(5);
                sessionEvent.code = error;
                final y7_2 event = new y7_2(sessionEvent);
                final ReadyAction action = (ReadyAction) this.b;
                ReadyAction.logEvent(action, event);
                action.endSession();
                break;
            }
        }
    }

    @Override
    public void onSessionStarting(final Session session) {
        switch (this.a_3) {
            case 0:
            case 1: {
                break;
            }
            case 2: {
                final CastSession castSession = (CastSession) session;
                final com.google.android.gms.cast.internal.b_2 logger = r1_2.j;
                logger.b("onSessionStarting", new Object[0]);
                final r1_2 analytics = (r1_2) this.b;
                analytics.h = castSession;
                // A held g means a previous session was never cleared; this is reported, and d()
                // then runs regardless.
                if (analytics.g != null) {
                    final String message = logger.c("Start a session while there's already an active session. Create a new one.");
                    io.sentry.android.core.d_2.s(logger.a, message);
                }
                // d() must leave g set, because g.j is read right after and a null g would throw
                // NullPointerException.
                analytics.d();
                final s1_2 analyticsSession = analytics.g;
                final i2_2 builder = analytics.c.b(analyticsSession);
                // A start type of 1 adds r(…, 17) to the details before tag 221 is emitted.
                if (analyticsSession.j == 1) {
                    final c6_2 details = e2_2.m(builder.g());
                    details.f();
                    e2_2.r((e2_2) details.b, 17);
                    builder.h((e2_2) details.d());
                }
                final j2_2 event = (j2_2) builder.d();
                analytics.a.a(event, 221);
                break;
            }
            default: {
                final CastSession castSession = (CastSession) session;
                final SessionEvent sessionEvent = new SessionEvent(2);
                final ReadyAction action = (ReadyAction) this.b;
                // The flag is taken from the cast state before the event is logged, as in
                // onSessionEnded.
                sessionEvent.flag = ((com.google.android.gms.internal.cast.c_2) action.castState).k == 2;
                ReadyAction.logEvent(action, new y7_2(sessionEvent));
                final x7_2 tracker = (x7_2) action.tracker;
                com.google.android.gms.common.internal.Preconditions.checkNotNull(tracker);
                tracker.a(castSession);
                // The ReadyAction callback object is cast to b_2 and attached to the starting
                // session's l.
                castSession.l = (b_2) action.sessionCallback;
                break;
            }
        }
    }

    public Map k() {
        // b must be a Map for this call.
        return k0_2.k0((Map) this.b);
    }

    /**
     * Returns a copy of {@code map} whose keys are converted to strings and whose values are
     * serialized with {@link #t}.
     */
    public HashMap l(final Map map, final ILogger logger) {
        // Keys become strings through toString, so a null key throws NullPointerException, and
        // keys with the same text, such as 1 and "1", collapse into one entry with whichever value
        // the HashMap iteration reaches last.
        final HashMap<Object, Object> hashMap = new HashMap<Object, Object>();
        for (final Object next : map.keySet()) {
            final Object value = map.get(next);
            // Null values are kept as null entries; every other value goes through t, which uses
            // the same cycle set and depth limit.
            if (value != null) {
                hashMap.put(next.toString(), this.t(logger, value));
            }
            else {
                hashMap.put(next.toString(), null);
            }
        }
        return hashMap;
    }

    public void m(final String s, final String s2) {
        // An entry is added only while the map holds fewer than a_3 entries; with a_3 of 3 and
        // three entries, even a put to an existing key is refused and logged.
        if (((Map) this.b).size() < this.a_3) {
            ((Map<String, String>) this.b).put(s, s2);
            return;
        }
        com.instana.android.core.util.e_2.b("Tried to add an element to a full map");
    }

    @Override
    public void onSessionStarted(final Session session, final String sessionId) {
        // Role 0 ignores this callback.
        switch (this.a_3) {
            case 0: {
                break;
            }
            case 1: {
                final com.google.android.gms.cast.internal.b_2 logger = com.google.android.gms.internal.cast.t_2.i;
                final com.google.android.gms.internal.cast.t_2 transfer = (com.google.android.gms.internal.cast.t_2) this.b;
                logger.b("onSessionStarted with transferType = %d", new Object[] { transfer.e });
                // The saved state is restored only when transfer.a_3.n is set and the transfer
                // type is 2, and then only if the session state, the RemoteMediaClient and its
                // load request are all present.
                if (transfer.a_3.n && transfer.e == 2) {
                    if (transfer.h == null) {
                        logger.b("skip restoring session state due to null SessionState", new Object[0]);
                    }
                    else {
                        final RemoteMediaClient client = transfer.a();
                        if (client == null) {
                            logger.b("skip restoring session state due to null RemoteMediaClient", new Object[0]);
                        }
                        else {
                            logger.b("resume SessionState to current session", new Object[0]);
                            final SessionState state = transfer.h;
                            if (state != null) {
                                final MediaLoadRequestData loadRequest = state.a;
                                if (loadRequest != null) {
                                    RemoteMediaClient.l.b("resume SessionState", new Object[0]);
                                    // Throws off the main thread; then F() chooses between
                                    // RemoteMediaClient.x() and posting an l_2 that carries the
                                    // client and the load request.
                                    com.google.android.gms.common.internal.Preconditions.checkMainThread("Must be called from the main thread.");
                                    if (!client.F()) {
                                        RemoteMediaClient.x();
                                    }
                                    else {
                                        RemoteMediaClient.G(new com.google.android.gms.cast.framework.media.l_2(2, client, loadRequest));
                                    }
                                }
                            }
                        }
                    }
                }
                // c() runs at the end of every start in this role, whether or not state was
                // restored.
                transfer.c();
                break;
            }
            case 2: {
                final CastSession castSession = (CastSession) session;
                r1_2.j.b("onSessionStarted with sessionId = %s", new Object[] { sessionId });
                final r1_2 analytics = (r1_2) this.b;
                analytics.h = castSession;
                analytics.c();
                final s1_2 analyticsSession = analytics.g;
                // The started session's id is written into g.f before tag 222 is emitted, so g
                // must already be set.
                analyticsSession.f = sessionId;
                final j2_2 event = (j2_2) analytics.c.b(analyticsSession).d();
                analytics.a.a(event, 222);
                r1_2.b(analytics);
                analytics.e();
                break;
            }
            default: {
                final CastSession castSession = (CastSession) session;
                // SessionEvent 4 is shared with onSessionResumed, but only a start compares the
                // session id against the tracker's k.
                final SessionEvent sessionEvent = new SessionEvent(4);
                final y7_2 event = new y7_2(sessionEvent);
                final ReadyAction action = (ReadyAction) this.b;
                ReadyAction.logEvent(action, event);
                final x7_2 tracker = (x7_2) action.tracker;
                com.google.android.gms.common.internal.Preconditions.checkNotNull(tracker);
                tracker.a(castSession);
                final x7_2 currentTracker = (x7_2) action.tracker;
                com.google.android.gms.common.internal.Preconditions.checkNotNull(currentTracker);
                final String knownSessionId = currentTracker.k;
                if (knownSessionId == null) {
                    currentTracker.k = sessionId;
                }
                else if (!TextUtils.equals(sessionId, knownSessionId)) {
                    currentTracker.b(4);
                }
                break;
            }
        }
    }

    public void o(final Map from) {
        f1_2.p(from, "from");
        // Builds the merged map aside: the current entries first, then from, so on duplicate keys
        // the value in from wins and existing keys keep their first-insertion order.
        final Map<Object, Object> map = new LinkedHashMap<Object, Object>();
        map.putAll((Map<?, ?>) this.b);
        map.putAll((Map<?, ?>) from);
        // The merge is accepted only if it fits a_3; for example, a_3 of 5 with 4 current entries
        // and 2 incoming, one of them overlapping, gives 5 and is accepted, while 6 would be
        // refused, logged and leave b unchanged.
        if (map.size() <= this.a_3) {
            this.b = map;
            return;
        }
        com.instana.android.core.util.e_2.b("Tried to add elements to a full map");
    }

    public void p(final Parcelable parcelable, final String s) {
        // The key is checked against this complication type first, so an invalid key fails before
        // the Bundle changes.
        ComplicationData.a(this.a_3, s);
        // Null removes the key, so passing null clears a field instead of storing a null.
        if (parcelable == null) {
            ((Bundle) this.b).remove(s);
            return;
        }
        // A String that reaches this parameter is stored with putString, not as a Parcelable.
        if ((Object) parcelable instanceof String) {
            ((Bundle) this.b).putString(s, (String) (Object) parcelable);
            return;
        }
        ((Bundle) this.b).putParcelable(s, parcelable);
    }

    @Override
    public void onSessionResumed(final Session session, final boolean wasSuspended) {
        // Cases 0 and 1 ignore this callback.
        switch (this.a_3) {
            case 0:
            case 1: {
                break;
            }
            case 2: {
                final CastSession castSession = (CastSession) session;
                r1_2.j.b("onSessionResumed with wasSuspended = %b", new Object[] { wasSuspended });
                final r1_2 analytics = (r1_2) this.b;
                analytics.h = castSession;
                analytics.c();
                com.google.android.gms.common.internal.Preconditions.checkNotNull(analytics.g);
                final s1_2 analyticsSession = analytics.g;
                final i2_2 builder = analytics.c.b(analyticsSession);
                final c6_2 details = e2_2.m(builder.g());
                details.f();
                // The wasSuspended flag goes into the details, which are attached through j2_2.p
                // after builder.f() and sent with tag 227; b(analytics) and e() then run as after
                // a start.
                e2_2.p((e2_2) details.b, wasSuspended);
                builder.f();
                j2_2.p((j2_2) builder.b, (e2_2) details.d());
                final j2_2 event = (j2_2) builder.d();
                analytics.a.a(event, 227);
                r1_2.b(analytics);
                analytics.e();
                break;
            }
            // SessionEvent 4 with no code; unlike a start, no session id check follows.
            default: {
                final CastSession castSession = (CastSession) session;
                final SessionEvent sessionEvent = new SessionEvent(4);
                final y7_2 event = new y7_2(sessionEvent);
                final ReadyAction action = (ReadyAction) this.b;
                ReadyAction.logEvent(action, event);
                final x7_2 tracker = (x7_2) action.tracker;
                com.google.android.gms.common.internal.Preconditions.checkNotNull(tracker);
                tracker.a(castSession);
                break;
            }
        }
    }

    @Override
    public void onSessionResumeFailed(final Session session, final int error) {
        // Cases 0 and 1 ignore this callback.
        switch (this.a_3) {
            case 0:
            case 1: {
                break;
            }
            case 2: {
                final r1_2 analytics = (r1_2) this.b;
                analytics.h = (CastSession) session;
                r1_2.a(analytics, error);
                break;
            }
            default: {
                // SessionEvent 8 carries the error code, and the session is then ended.
                final SessionEvent sessionEvent = new SessionEvent(8);
                sessionEvent.code = error;
                final y7_2 event = new y7_2(sessionEvent);
                final ReadyAction action = (ReadyAction) this.b;
                ReadyAction.logEvent(action, event);
                action.endSession();
                break;
            }
        }
    }

    @Override
    public void onSessionEnding(final Session session) {
        // Only role 2 reacts, by recording the ending session in h; every other role ignores it.
        switch (this.a_3) {
            case 2: {
                ((r1_2) this.b).h = (CastSession) session;
                break;
            }
            default: {
                break;
            }
        }
    }

    /**
     * Converts {@code o} into strings, numbers, booleans, lists and maps, walking arrays,
     * collections, maps and declared fields. Objects already being visited, and objects beyond the
     * depth limit {@code a_3}, are turned into their {@code toString()}.
     */
    public Object t(final ILogger logger, final Object o) {
        // Scalars and value-like types are returned or stringified before the cycle set is
        // consulted, so repeated strings or numbers are never treated as cycles.
        if (o == null) {
            return null;
        }
        if (o instanceof Character) {
            return o.toString();
        }
        if (o instanceof Number) {
            return o;
        }
        if (o instanceof Boolean) {
            return o;
        }
        if (o instanceof String) {
            return o;
        }
        if (o instanceof Locale) {
            return o.toString();
        }
        if (o instanceof AtomicIntegerArray) {
            final AtomicIntegerArray atomicArray = (AtomicIntegerArray) o;
            final Charset charset = io.sentry.util.c_2.a;
            final int length = atomicArray.length();
            final ArrayList<Object> values = new ArrayList<Object>(length);
            for (int i = 0; i < length; ++i) {
                values.add(Integer.valueOf(atomicArray.get(i)));
            }
            return values;
        }
        if (o instanceof AtomicBoolean) {
            return ((AtomicBoolean) o).get();
        }
        if (o instanceof URI) {
            return o.toString();
        }
        if (o instanceof InetAddress) {
            return o.toString();
        }
        if (o instanceof UUID) {
            return o.toString();
        }
        if (o instanceof Currency) {
            return o.toString();
        }
        if (o instanceof Calendar) {
            return io.sentry.util.c_2.a((Calendar) o);
        }
        if (o.getClass().isEnum()) {
            return o.toString();
        }
        // b holds the containers and objects on the current path; with the HashSet made by the
        // variant-4 constructor, membership uses equals, so an equal object nested inside itself
        // is reported as a cycle.
        if (((Set) this.b).contains(o)) {
            logger.d(SentryLevel.INFO, "Cyclic reference detected. Calling toString() on object.");
            return o.toString();
        }
        ((Set<Object>) this.b).add(o);
        // The set's size is the current nesting depth. With a_3 of 2, an outer list (size 1) and a
        // map inside it (size 2) are expanded, but an object inside that map makes the size 3 and
        // is stringified instead.
        if (((Set) this.b).size() > this.a_3) {
            ((Set) this.b).remove(o);
            logger.d(SentryLevel.INFO, "Max depth exceeded. Calling toString() on object.");
            return o.toString();
        }
        try {
            if (o.getClass().isArray()) {
                final Object[] array = (Object[]) o;
                final ArrayList<Object> list = new ArrayList<Object>();
                for (int length = array.length, i = 0; i < length; ++i) {
                    list.add(this.t(logger, array[i]));
                }
                return list;
            }
            if (o instanceof Collection) {
                final ArrayList<Object> list2 = new ArrayList<Object>();
                for (final Object element : (Collection) o) {
                    list2.add(this.t(logger, element));
                }
                return list2;
            }
            // Maps go through l, which recurses back into t for each value.
            if (o instanceof Map) {
                return this.l((Map) o, logger);
            }
            // Any other object is expanded field by field; an object with no serializable fields
            // falls back to toString.
            final HashMap fields = this.u(logger, o);
            if (fields.isEmpty()) {
                return o.toString();
            }
            return fields;
        }
        catch (Exception ex) {
            logger.b(SentryLevel.INFO, "Not serializing object due to throwing sub-path.", ex);
            return null;
        }
        finally {
            ((Set) this.b).remove(o);
        }
    }

    /**
     * Serializes the non-static, non-transient declared fields of {@code o} by name.
     */
    public HashMap u(final ILogger logger, final Object o) {
        // getDeclaredFields covers only fields declared by the runtime class itself, not inherited
        // ones.
        final Field[] declaredFields = o.getClass().getDeclaredFields();
        final HashMap<String, Object> hashMap = new HashMap<String, Object>();
        for (final Field field : declaredFields) {
            // Transient and static fields are skipped; each remaining field is read through
            // reflection and serialized with t.
            if (!Modifier.isTransient(field.getModifiers())) {
                if (Modifier.isStatic(field.getModifiers())) {
                    continue;
                }
                final String name = field.getName();
                try {
                    field.setAccessible(true);
                    hashMap.put(name, this.t(logger, field.get(o)));
                    field.setAccessible(false);
                }
                catch (Exception ex) {
                    logger.d(SentryLevel.INFO, CommonUtils.concat("Cannot access field ", name, "."));
                }
            }
        }
        return hashMap;
    }

    /**
     * The third argument is not used; this behaves like the two-argument constructor.
     */
    public a_2(final Object target, final int kind, final int variant) {
        this.a_3 = kind;
        this.b = target;
    }

    public a_2(final int variant) {
        // Variant 3 gives a ten-element long array with a_3 of 0; any other variant gives
        // d_2.DEFAULT with a_3 left at its default 0.
        if (variant != 3) {
            this.b = com.google.firebase.encoders.proto.d_2.DEFAULT;
            return;
        }
        this.b = new long[10];
        this.a_3 = 0;
    }

    public a_2(final int kind, final int variant) {
        // Variant 2 gives a LinkedHashMap bounded by kind for m and o, variant 4 gives a HashSet
        // with kind as the depth limit for t, and any other variant gives an empty Bundle for
        // complication type kind.
        if (variant != 2) {
            if (variant != 4) {
                this.a_3 = kind;
                this.b = new Bundle();
                // Types 7 and 4 get IMAGE_STYLE set to 1 by default, after the key is checked
                // against the type as p does.
                if (kind == 7 || kind == 4) {
                    ComplicationData.a(this.a_3, "IMAGE_STYLE");
                    ((Bundle) this.b).putInt("IMAGE_STYLE", 1);
                }
                return;
            }
            this.b = new HashSet<>();
            this.a_3 = kind;
            return;
        }
        this.a_3 = kind;
        this.b = new LinkedHashMap<>();
    }
}
