/*
 * Installs Routing into the application so that routes can be attached to it after startup.
 */
package app.audio2

import io.ktor.server.application.Application
import io.ktor.server.application.install
import io.ktor.server.routing.Routing

class EmbeddedServerInit : (Application) -> Unit {
    override fun invoke(app: Application) {
        app.install(Routing)
    }
}
