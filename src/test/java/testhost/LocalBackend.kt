package testhost

import api.client.HttpClients
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress

/**
 * A local backend on 127.0.0.1: records each request to a path containing [pathEnd] (method, path, body)
 * and answers it [reply] (or what [answer] makes of the request); the host screen's own calls get 404.
 */
class LocalBackend(
    private val pathEnd: String,
    private val reply: Pair<Int, String> = 200 to "{}",
    private val answer: ((Seen) -> Pair<Int, String>)? = null,
) {
    data class Seen(val method: String, val path: String, val body: String)

    val requests = java.util.concurrent.CopyOnWriteArrayList<Seen>()
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)

    fun start(): LocalBackend {
        server.createContext("/") { exchange ->
            val path = exchange.requestURI.path
            val body0 = exchange.requestBody.readBytes().toString(Charsets.UTF_8)
            val mine = path.contains(pathEnd)
            val seen = Seen(exchange.requestMethod, path, body0)
            if (mine) requests += seen
            val (code, text) = if (!mine) 404 to "{}" else answer?.invoke(seen) ?: reply
            val body = text.toByteArray()
            exchange.responseHeaders.add("Content-Type", "application/json")
            exchange.sendResponseHeaders(code, if (body.isEmpty()) -1 else body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        server.start()
        HttpClients.backendUrl = "http://127.0.0.1:${server.address.port}"
        return this
    }

    fun stop() {
        server.stop(0)
        HttpClients.backendUrl = null
    }
}
