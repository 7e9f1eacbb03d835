/*
 * Holds the coroutine dispatchers and scopes for injection. The datastore dispatcher and scope
 * come from the caller, while the main and IO scopes are built here from Dispatchers.getMain() and
 * Dispatchers.getIO(). equals, hashCode and toString cover all five fields in declaration order.
 */
package app.injection;

import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.MainCoroutineDispatcher;
import kotlinx.coroutines.internal.ContextScope;
import kotlinx.coroutines.SupervisorKt;

import kotlinx.coroutines.CoroutineScopeKt;

public final class InjectionCoroutineScopes {
   public final CoroutineDispatcher datastoreDispatcher;
   public final CoroutineScope datastoreScope;
   public final CoroutineDispatcher mainDispatcher;
   public final CoroutineScope mainScope;
   /**
    * Runs on Dispatchers.getIO() with its own SupervisorJob, so one failed child does not cancel
    * its siblings.
    */
   public final CoroutineScope ioScope;

   public InjectionCoroutineScopes(CoroutineDispatcher datastoreDispatcher, ContextScope datastoreScope) {
      Dispatchers dispatchers = Dispatchers.INSTANCE;
      // The main dispatcher comes from Dispatchers, not from a parameter.
      MainCoroutineDispatcher main = Dispatchers.getMain();
      // main and IO scopes each get their own supervisor job
      CoroutineScope mainScope = CoroutineScopeKt.CoroutineScope(main.plus(SupervisorKt.SupervisorJob(null)));
      CoroutineScope ioScope = CoroutineScopeKt.CoroutineScope(Dispatchers.getIO().plus(SupervisorKt.SupervisorJob(null)));
      // These checks run after the scopes are built; a null datastoreDispatcher throws here,
      // before any field is set.
      Intrinsics.checkNotNullParameter(datastoreDispatcher, "datastoreDispatcher");
      Intrinsics.checkNotNullParameter(main, "mainDispatcher");
      this.datastoreDispatcher = datastoreDispatcher;
      this.datastoreScope = datastoreScope;
      this.mainDispatcher = main;
      this.mainScope = mainScope;
      this.ioScope = ioScope;
   }

   @Override
   public boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof InjectionCoroutineScopes)) {
         return false;
      } else {
         InjectionCoroutineScopes scopes = (InjectionCoroutineScopes)other;
         CoroutineDispatcher otherDispatcher = scopes.datastoreDispatcher;
         if (!Intrinsics.areEqual(this.datastoreDispatcher, otherDispatcher)) {
            return false;
         } else if (!Intrinsics.areEqual(this.datastoreScope, scopes.datastoreScope)) {
            return false;
         } else if (!Intrinsics.areEqual(this.mainDispatcher, scopes.mainDispatcher)) {
            return false;
         } else if (!Intrinsics.areEqual(this.mainScope, scopes.mainScope)) {
            return false;
         } else if (!Intrinsics.areEqual(this.ioScope, scopes.ioScope)) {
            return false;
         } else {
            return true;
         }
      }
   }

   @Override
   public int hashCode() {
      // Standard 31-multiplier hash over the five fields in declaration order, with int overflow
      // wrapping. Every field must be non-null or this throws.
      return (((this.datastoreDispatcher.hashCode() * 31 + this.datastoreScope.hashCode()) * 31 + this.mainDispatcher.hashCode()) * 31 + this.mainScope.hashCode()) * 31 + this.ioScope.hashCode();
   }

   @Override
   public String toString() {
      return "InjectionCoroutineScopes(datastoreDispatcher=" + this.datastoreDispatcher + ", datastoreScope=" + this.datastoreScope + ", mainDispatcher=" + this.mainDispatcher + ", mainScope=" + this.mainScope + ", ioScope=" + this.ioScope + ")";
   }
}
