package app.audio2

import app.catalog.CaseDispatcher
import io.ktor.http.HttpMethod
import io.ktor.server.routing.Routing
import io.ktor.server.routing.route

// Wires the audio server's routing: a catch-all GET route.
class RoutingConfigurator(private val server: AudioStreamHttpServer) :
    (Routing) -> Unit {
    override fun invoke(routing: Routing) {
        // "/{...}" matches every path, so all GET requests reach the same handler whatever the
        // URL.
        routing.route(
            "/{...}",
            HttpMethod.Get,
        ) { CaseDispatcher(server, 22)(this) }
    }
}
