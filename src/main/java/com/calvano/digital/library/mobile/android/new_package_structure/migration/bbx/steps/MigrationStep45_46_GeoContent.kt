/*
 * Rebuilds two ORMLite tables from their current entity classes, which deletes all of their rows.
 */
package com.calvano.digital.library.mobile.android.new_package_structure.migration.bbx.steps

import com.calvano.digital.library.mobile.android.BaseApplication
import com.calvano.digital.library.mobile.android.entity.model.ProductDetail
import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD
import com.calvano.digital.library.mobile.android.migration.steps.MigrationStep
import com.j256.ormlite.table.TableUtils
import app.log.AppLog
import app.access.EntityAccess

/**
 * Migration step which recreates the ProductShort_OLD and ProductDetail tables.
 */
class MigrationStep45_46_GeoContent : MigrationStep() {

	override suspend fun run(application: BaseApplication) {
		try {
			// Passing true ignores drop errors, such as a table that does not exist yet.
			TableUtils.dropTable<ProductShort_OLD, Any>(
				EntityAccess.getInstance().databaseHelper.connectionSource, ProductShort_OLD::class.java, true
			)
			TableUtils.createTable(
				EntityAccess.getInstance().databaseHelper.connectionSource, ProductShort_OLD::class.java
			)
			// Both tables share one try block. An exception while handling ProductDetail is
			// therefore caught after ProductShort_OLD has already been recreated; it is reported,
			// and run returns normally.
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
