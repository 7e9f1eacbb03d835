/*
 * Asks for permissions through a continuation-based call that is bound to the requester's own
 * coroutine scope. The constructor records the request, the PekoDefaults dispatcher and a weak
 * reference to the Context, and it stores h0_2.d() as the job that getCoroutineContext joins to
 * coroutineDispatcher. requestPermissions answers at once with the denied list when the Context is
 * gone. Otherwise it keeps a continuation, fills pendingPermissions and launches a RequestBlock in
 * this scope.
 */
package com.caldetia.peko;

import android.content.Context;

import app.login.CallbackLambda;

import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.jvm.internal.Intrinsics;

import java.lang.ref.WeakReference;
import java.util.LinkedHashSet;

import kotlin.coroutines.CoroutineContext;
import kotlin.reflect.jvm.internal.impl.protobuf.h0_2;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.b0_2;
import kotlinx.coroutines.internal.w_2;
import kotlinx.coroutines.k_2;
import kotlinx.coroutines.l_2;
import kotlinx.coroutines.m1_2;
import kotlinx.coroutines.q0_2;
import kotlinx.coroutines.y1_2;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

public final class PermissionRequester implements CoroutineScope {
  public final m1_2 job;

  public final b0_2 coroutineDispatcher;

  public final PermissionRequestResult request;

  public final RequestDispatcher requestDispatcher;

  public final LinkedHashSet pendingPermissions;

  public final WeakReference contextRef;

  /**
   * Not assigned anywhere in this class, so it stays null until outside code sets it.
   */
  public PermissionHost callback;

  public k_2 continuation;

  public PermissionRequester(Context context, PermissionRequestResult request) {
    RequestDispatcher requestDispatcher = PekoDefaults.defaultDispatcher;
    q0_2 dispatchers = q0_2.a;
    y1_2 dispatcher = w_2.a;
    Intrinsics.checkNotNullParameter(context, "context");
    Intrinsics.checkNotNullParameter(dispatcher, "dispatcher");
    this.request = request;
    this.requestDispatcher = requestDispatcher;
    this.coroutineDispatcher = dispatcher;
    // A LinkedHashSet keeps first-insertion order and drops duplicates, so a denied list of [A, B,
    // A] leaves [A, B] pending.
    this.pendingPermissions = new LinkedHashSet();
    // Held weakly, so requestPermissions must cope with get() returning null.
    this.contextRef = new WeakReference(context);
    this.job = h0_2.d();
  }

  public final Object requestPermissions(RequestContinuation completion) {
    Context context = (Context)this.contextRef.get();
    if (context == null) {
      // With no Context to ask, the result is a PermissionsDenied over the request's denied list,
      // returned without suspending.
      return new PermissionsDenied(this.request.denied, 1);
    } else {
      l_2 cont = new l_2(1, IntrinsicsKt.intercepted(completion));
      cont.u();
      this.continuation = cont;
      cont.d(new CallbackLambda(this, 12));
      // Nothing here clears the set, so repeated calls add to whatever earlier calls left in it.
      this.pendingPermissions.addAll(this.request.denied);
      // launches the request block in this scope
      BuildersKt.launch(this, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new RequestBlock(this, context, null));
      return cont.t();
    }
  }

  @Override
  public final CoroutineContext getCoroutineContext() {
    return this.coroutineDispatcher.plus(this.job);
  }
}
