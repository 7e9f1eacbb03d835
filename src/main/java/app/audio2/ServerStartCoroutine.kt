package app.audio2

import app.log.AppLog
import io.ktor.server.routing.routing
import kotlinx.coroutines.CoroutineScope

// Coroutine wrapper that captures the embedded server's bound port and installs the routing once the server is ready.
class ServerStartCoroutine(private val server: AudioStreamHttpServer) {

    suspend operator fun invoke(scope: CoroutineScope) {

        // resolvedConnectors suspends until the engine has bound, so this is the real port chosen
        // for port 0.
        server.boundPort = server.engine.resolvedConnectors().first().port
        AppLog.logInfoWithTag(
            "KTOR_SERVER",
            "Configure audio server. Port: ${server.boundPort} "
        )
        // Routes are added only after binding, so earlier requests find no route.
        server.engine.application.routing {
            RoutingConfigurator(server).invoke(this)
        }
    }
}
