/*
 * Turns stored product details into their short products and sets the cover issue shown for each
 * magazine among them. Details come from the loan database cache, and their non-null
 * availabilities are written back before any cover is chosen. A magazine's cover is picked only
 * from issues in the same loaded list (those whose rootProductId is the magazine's id) and from
 * its latest available issue. The choice is set in place, so the returned list holds every loaded
 * short product, magazines and others alike.
 */
package app.dispatch2

import app.access.EntitySource
import com.calvano.digital.library.mobile.android.entity.model.Availability
import com.calvano.digital.library.mobile.android.entity.model.ProductDetail
import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD
import app.geofence.LibraryUtils
import app.geofence.ProductComparator

/**
 * Loads the stored products, saves their availabilities and picks the cover issue of every magazine.
 */
internal fun MyLoansRepository.resolveMagazineCovers(productIds: List<String>): List<ProductShort_OLD> {
  val dataSource = getLoanDatabase()
  val repositoryData = dataSource.cacheManager.getEntities(
    ProductDetail::class.java,
    productIds,
    EntitySource.ANY,
  )
  val selectedEntities = repositoryData.entitiesById.values.filterIsInstance<ProductDetail>()

  val repositoryEntities: Iterable<ProductDetail> = selectedEntities ?: emptyList<ProductDetail>()

  val list = ArrayList<ProductShort_OLD>()

  for (item in repositoryEntities) {
    val entry = item.productShort
    if (entry != null) {
      list.add(entry)
    }
  }

  val availabilities = ArrayList<Availability>()

  for (item in list) {
    val availability = item.availability
    if (availability != null) {
      availabilities.add(availability)
    }
  }

  // Nothing is written when no product has an availability.
  if (LibraryUtils.isNotEmpty(availabilities)) {
    dataSource.putEntities(availabilities, Availability::class.java)
  }

  val magazines = ArrayList<ProductShort_OLD>()

  for (item in list) {
    if (item.selleVex == ProductShort_OLD.SelleVex.Magazine) {
      magazines.add(item)
    }
  }

  for (productShort in magazines) {
    var latestIssue: ProductShort_OLD? = null

    val latestIssueId = productShort.latestAvailableIssueProductId
    if (latestIssueId != null) {
      var match: ProductShort_OLD? = null

      // latestIssue stays null when the latest available issue is not among the loaded products.
      for (item in list) {
        if (item.id == productShort.latestAvailableIssueProductId) {
          match = item
          break
        }
      }

      latestIssue = match
    }

    val unpackedProductShorts = ArrayList<ProductShort_OLD>()

    for (item in list) {
      if (item.rootProductId == productShort.id) {
        unpackedProductShorts.add(item)
      }
    }

    val selleVexType: ProductShort_OLD.SelleVex? = productShort.selleVex
    if (selleVexType != ProductShort_OLD.SelleVex.Magazine) {
      productShort.myLatestIssueCoverId = productShort.id
    } else if (unpackedProductShorts.isEmpty()) {
      var latestIssueIdNew = productShort.latestAvailableIssueProductId
      if (latestIssueIdNew == null) {
        latestIssueIdNew = productShort.id
      }

      productShort.myLatestIssueCoverId = latestIssueIdNew
    } else {
      // The list is non-empty here, so first() cannot throw. The first element under
      // ProductComparator(0) is taken as the newest issue.
      val mostRecentIssue = unpackedProductShorts.sortedWith(ProductComparator(0)).first()

      if (productShort.latestAvailableIssueProductId == null) {
        productShort.myLatestIssueCoverId = mostRecentIssue.id
      } else if (latestIssue != null && mostRecentIssue.releaseDate < latestIssue.releaseDate) {
        // The latest available issue is newer than the newest issue of this magazine
        productShort.myLatestIssueCoverId = latestIssue.id
      } else {
        // Reached when the latest available issue is not loaded or is not newer. If the newest
        // loaded issue and the latest available one share a release date, the loaded one wins.
        productShort.myLatestIssueCoverId = mostRecentIssue.id
      }
    }
  }

  return list
}
