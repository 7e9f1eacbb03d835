/*
 * Builder callback that stores the given version as the builder's lastDataVersion.
 */
package app.migration

import app.settings3.MigrationStateBuilder

class MigrationUpdateFunction(
    private val version: Int
) : (MigrationStateBuilder) -> Unit {
    override fun invoke(p1: MigrationStateBuilder) {
        p1.lastDataVersion = version
    }
}
