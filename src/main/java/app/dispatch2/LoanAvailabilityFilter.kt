/*
 * Selects the loans that still lack local content and turns each into a background information
 * task. The first pass asks PrintAssetDao, loan by loan, for stored print assets or tracks,
 * following the loan's selleVex mapping, and keeps the loans that have none. The second pass
 * fetches the short products of all kept loans in one cache lookup and builds an audiobook or
 * ebook task for each loan whose product was found. Tasks go to the repository obtained from
 * AppContext, so that context must be set before this runs.
 */
package app.dispatch2

import app.access.EntitySource
import app.context.AppContext
import com.calvano.digital.library.mobile.android.entity.model.LoanInfo
import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD
import com.calvano.digital.library.mobile.android.the_kraken.data.ReadableType
import app.context.AppComponent
import app.db.PrintAssetDao
import dagger.hilt.android.EntryPointAccessors
import app.task3.AudioBookInformationTask
import app.task3.EBookInformationTask

/**
 * Collects the loans that have no locally stored assets yet and queues an information task
 * for each of them whose product is known.
 */
internal suspend fun MyLoansRepository.queueMissingLoanInformation(inputLoans: List<LoanInfo>?) {
  val newList = ArrayList<LoanInfo>()

  // A null list is handled like an empty one.
  val loans: Iterable<LoanInfo> = inputLoans ?: emptyList<LoanInfo>()
  for (entry in loans) {
    val selleVexType = entry.selleVex
    // A null selleVex, or a format mapped to anything but 1 to 4, reaches the else branch and
    // throws. A single such loan stops the queueing for all loans.
    val isAvailable = when (selleVexType?.ordinal?.let { SelleVexSwitchMap.`$SwitchMap$com$calvano$digital$library$mobile$android$entity$model$ProductShort_OLD$SelleVex`[it] }) {
      1, 2, 3 -> {
        val entryPoint = EntryPointAccessors.fromApplication(AppContext.requireContext(), AppComponent::class.java)
        val assetDao = entryPoint.printAssetDaoProvider.get() as PrintAssetDao
        val requestedLoanId = entry.id
        assetDao.getPrintAssetsForLoan(requestedLoanId).isEmpty()
      }
      4 -> {
        val entryPoint = EntryPointAccessors.fromApplication(AppContext.requireContext(), AppComponent::class.java)
        val assetDao = entryPoint.printAssetDaoProvider.get() as PrintAssetDao
        val requestedLoanId = entry.id
        // Mapped value 4 asks for tracks instead of print assets, still keyed by the loan id.
        assetDao.getTracksForProduct(requestedLoanId).isEmpty()
      }
      else -> throw NoWhenBranchMatchedException()
    }
    if (isAvailable) {
      newList.add(entry)
    }
  }

  val access = getLoanDatabase()
  val productIdsMapped = newList.map { it.productId }
  // One lookup covers every kept loan, and its result is reused for each of them below.
  val lookupQueryResult = access.cacheManager.getEntities(ProductShort_OLD::class.java, productIdsMapped, EntitySource.ANY)
  val isEmpty = lookupQueryResult.entitiesById.isEmpty()
  if (isEmpty) {
    return
  }

  for (entry in newList) {
    val taskManager = AppContext.getRepository()
    val productShortEntries = lookupQueryResult.entitiesById.values.filterIsInstance<ProductShort_OLD>()
    if (productShortEntries != null) {
      // A loan whose product id matches none of the returned products gets no task.
      val productShort = productShortEntries.firstOrNull { it.id == entry.productId }
      if (productShort != null) {
        // MP3 products become audiobook tasks that carry the title. Every other format becomes an
        // ebook task with a ReadableType derived from the format, plus the selleVex and the author
        // string.
        val task = if (productShort.format == ProductShort_OLD.Format.MP3) {
          AudioBookInformationTask(
            entry.id,
            entry.productId,
            productShort.title,
          )
        } else {
          val readableType = ReadableType.fromProductFormat(productShort.format)
          EBookInformationTask(
            entry.id,
            entry.productId,
            entry.selleVex,
            readableType,
            productShort.authorsAsString,
          )
        }
        taskManager.enqueue(task)
      }
    }
  }
}
