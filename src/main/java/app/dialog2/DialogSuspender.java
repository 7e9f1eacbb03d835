/*
 * Suspends a coroutine caller until the user answers a remove-annotations confirmation dialog. The
 * caller's continuation is wrapped once and shared by the cancel listener and the positive-button
 * listener, which resume it with false or true. The dialog itself is shown from a main-dispatcher
 * coroutine.
 */
package app.dialog2;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import android.content.Context;

import app.context.AppContext;
import app.dialog.StyledAlertDialogBuilder;

import com.calvano.digital.library.mobile.android.R;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.SafeContinuation;
import kotlinx.coroutines.GlobalScope;
import kotlinx.coroutines.Dispatchers;

import org.jetbrains.annotations.NotNull;

public abstract class DialogSuspender {

  @org.jetbrains.annotations.Nullable
  public static Object awaitDialogResult(@NotNull Context context, @NotNull Continuation continuation){
    // Intercepting first makes the later resumption dispatch on the caller's dispatcher rather
    // than run inline in the click handler.
    SafeContinuation continuation2 = new SafeContinuation(IntrinsicsKt.intercepted(continuation));

    StyledAlertDialogBuilder dialogBuilder = new StyledAlertDialogBuilder(context);
    dialogBuilder.setCancelable(false);
    dialogBuilder.setTitle(R.string.reader_remove_annotations_title);
    dialogBuilder.setMessage(AppContext.getString2(R.string.reader_remove_annotations_message));
    dialogBuilder.setOnCancelListener(new DialogCancelListener(0, continuation2));
    dialogBuilder.setPositiveButton(
        R.string.delete,
        new DialogClickListener(0, continuation2)
    );

    // Shows the dialog from a coroutine on the main dispatcher
    BuildersKt.launch(GlobalScope.INSTANCE, Dispatchers.getMain(), CoroutineStart.DEFAULT, (scope, showContinuation) -> new ShowDialogCoroutine(dialogBuilder).invoke(showContinuation));
    // Returns the COROUTINE_SUSPENDED marker while no listener has resumed, so the caller
    // suspends; a result already set is returned directly.
    return continuation2.getOrThrow();

  }
}
