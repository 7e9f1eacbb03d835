/*
 * Returns the login status reported by the coordinator's user data source.
 */
package app.startup2

class SplashLoginCheck(private val coordinator: StartupCoordinator) {
    suspend fun check() = coordinator.userDataSource.getLoginStatus()
}
