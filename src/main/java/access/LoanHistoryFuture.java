package access;

import com.calvano.digital.library.mobile.android.entity.model.LoanHistoryPart;

import java.util.concurrent.CompletableFuture;

/**
 * The pending result of a LoanHistoryPart lookup (LoanHistoryPart.get), completed by whoever
 * loads the part.
 */
public final class LoanHistoryFuture extends CompletableFuture<LoanHistoryPart> {
}
