/*
 * Drops and recreates the ProductDetail table through ORMLite, which discards every row it held.
 */
package com.calvano.digital.library.mobile.android.new_package_structure.migration.bbx.steps

import com.calvano.digital.library.mobile.android.BaseApplication
import com.calvano.digital.library.mobile.android.entity.model.ProductDetail
import com.calvano.digital.library.mobile.android.migration.steps.MigrationStep
import com.j256.ormlite.table.TableUtils
import app.log.AppLog
import app.access.EntityAccess

/**
 * Migration step for versions updates.
 */
class MigrationStep43_44_ePress : MigrationStep() {

	override suspend fun run(application: BaseApplication) {
		try {
			// The true argument ignores errors from the drop, so a missing table does not stop the
			// create. Any other exception is reported, and the step still returns normally.
			TableUtils.dropTable<ProductDetail, Any>(
				EntityAccess.getInstance().databaseHelper.connectionSource, ProductDetail::class.java, true
			)
			TableUtils.createTable(
				EntityAccess.getInstance().databaseHelper.connectionSource, ProductDetail::class.java
			)
		} catch (e: Exception) {
			AppLog.reportExceptionWithMessage("Error adding types column", e)
		}
	}
}
