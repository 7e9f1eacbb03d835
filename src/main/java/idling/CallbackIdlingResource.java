/*
 * Lets Espresso wait on a condition supplied as a queue-empty check. isIdleNow evaluates the check
 * on every call, and notifyIfIdle, when the condition holds, tells every registered callback that
 * the resource went idle.
 */
package idling;

import androidx.test.espresso.IdlingResource;

import app.storage2.QueueEmptyCheck;

import java.util.ArrayList;

import kotlin.jvm.functions.Function0;

public final class CallbackIdlingResource implements IdlingResource {

  public final String name;
  public final Function0 idleCheck;
  public final ArrayList callbacks;

  public CallbackIdlingResource(String name, @org.jetbrains.annotations.NotNull QueueEmptyCheck idleCheck) {
    this.name = name;
    this.idleCheck = idleCheck;
    this.callbacks = new ArrayList();
  }

  public void notifyIfIdle() {
    // Nothing is sent while the check returns false.
    if ((Boolean)idleCheck.invoke()) {
      for (IdlingResource.ResourceCallback callback : (ArrayList<IdlingResource.ResourceCallback>) callbacks) {
        callback.onTransitionToIdle();
      }
    }
  }

  public String getName() {
    return this.name;
  }

  public boolean isIdleNow() {
    return (Boolean)this.idleCheck.invoke();
  }

  public void registerIdleTransitionCallback(@org.jetbrains.annotations.Nullable IdlingResource.ResourceCallback callback) {
    // Null callbacks are ignored; duplicates are kept, so a callback registered twice is notified
    // twice.
    if (callback != null) {
      this.callbacks.add(callback);
    }

  }
}
