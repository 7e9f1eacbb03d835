package app.audio2

import io.ktor.server.engine.embeddedServer
import io.ktor.server.netty.Netty
import io.ktor.server.netty.NettyApplicationEngine
import java.net.InetAddress
import javax.crypto.Cipher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

// cipher makes a new, initialized cipher for each request, so streams share no decryption state.
class AudioStreamHttpServer(val filePath: String, val cipher: () -> Cipher) {

    val logTag = "AudioStreamHttpServer"
    /**
     * This stays null until the start coroutine resolves the connector.
     */
    var boundPort: Int? = null

    // A Netty engine running on the loopback interface, on an OS port appropriated by the runtime.
    val engine: NettyApplicationEngine = embeddedServer(
        Netty,
        port = 0,
        host = InetAddress.getLoopbackAddress().hostAddress,
        module = EmbeddedServerInit()
    )

    init {

        // The launched job belongs to no lifecycle, so it runs independently of this object.
        CoroutineScope(Dispatchers.IO).launch {
            val serverStartCoroutine = ServerStartCoroutine(this@AudioStreamHttpServer)
            serverStartCoroutine.invoke(this)
        }
    }

    /**
     * The JVM calls this only when the object is garbage collected, so when the engine stops is
     * unpredictable.
     */
    fun finalize() {

        engine.stop()
    }
}
