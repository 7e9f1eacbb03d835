package app.dispatch2

import app.access.EntitySource
import com.calvano.digital.library.mobile.android.entity.model.LoanInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.task3.NetworkType2

/** Sets the last refresh time of every entity source back to zero. */
fun LoanDataSource.resetCounters() {
  // This cast throws ClassCastException for any LoanDataSource that is not a MyLoansRepository.
  // Every helper in this file depends on the same cast.
  val map = (this as MyLoansRepository).lastRefreshTimes
  // Every EntitySource entry is set to 0L, so no source keeps an earlier refresh time.
  for (source in EntitySource.entries) {
    map[source] = 0L
  }
}

/** Loads the loaned and reserved loans for the given id. */
suspend fun LoanDataSource.fetchLoansByStatus(id: String) =
  (this as MyLoansRepository).findLoanItem(
    id,
    listOf(LoanInfo.LoanStatus.LOANED, LoanInfo.LoanStatus.RESERVED),
  )

/** Loads the loaned and reserved loans for the given ids. */
suspend fun LoanDataSource.fetchLoansForStatuses(ids: List<String>) =
  (this as MyLoansRepository).splitLoans(
    ids,
    listOf(LoanInfo.LoanStatus.LOANED, LoanInfo.LoanStatus.RESERVED),
  )

/**
 * Loads loans without limiting the network type.
 */
suspend fun LoanDataSource.fetchAllLoans() =
  (this as MyLoansRepository).refreshSubscriptionSources(NetworkType2.ANY)

/** Runs the loan loading on the main dispatcher. */
suspend fun LoanDataSource.fetchWithDefaults(
  source: EntitySource = EntitySource.ANY,
  refresh: Boolean = true,
  force: Boolean = false,
  notify: Boolean = false,
): Any? {
  val repository = this as MyLoansRepository
  // loadLoans always runs on the main dispatcher, whatever dispatcher the caller is on. The caller
  // suspends until it returns.
  return withContext(Dispatchers.Main) {
    repository.refreshLoans(source, force, refresh)
  }
}

suspend fun LoanDataSource.refreshLoans(
  source: EntitySource = EntitySource.ANY,
  refresh: Boolean = true,
  force: Boolean = false,
) = (this as MyLoansRepository).refreshLoans(source, force, refresh)
