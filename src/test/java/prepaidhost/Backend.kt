/*
 * Tests chain reply calls, then start, which binds an HttpServer to a free local port and points
 * HttpClients.backendUrl at it; stop undoes both. Each request's line and body are recorded before
 * a reply is chosen, so unanswered calls can be asserted on too.
 */
package prepaidhost

import api.client.HttpClients
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.util.Collections

/** A local backend on 127.0.0.1: records each request ("METHOD path?query" and body), answers JSON by path suffix. */
class Backend {
    /**
     * Port 0 lets the system pick a free port, which start reads back from server.address.
     */
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
    val requests: MutableList<String> = java.util.concurrent.CopyOnWriteArrayList<String>()
    /**
     * Keyed by path alone, without the query, so a later request to the same path overwrites the
     * earlier body.
     */
    val bodies: MutableMap<String, String> = Collections.synchronizedMap(HashMap())
    /**
     * Insertion order decides which suffix wins when several match, since the handler takes the
     * first match.
     */
    private val replies = LinkedHashMap<String, Pair<Int, String>>()
    private val replyHeaders = HashMap<String, Map<String, String>>()

    /** The requests whose path contains [part] (the host screen behind makes its own calls too). */
    fun requestsTo(part: String): List<String> = requests.filter { part in it }

    /**
     * Calling again with the same pathEnd replaces its reply. Replies added after start still
     * apply, because the handler reads the map on each request.
     */
    fun reply(pathEnd: String, json: String, status: Int = 200, headers: Map<String, String> = emptyMap()): Backend {
        replies[pathEnd] = status to json
        replyHeaders[pathEnd] = headers
        return this
    }

    fun start(): Backend {
        server.createContext("/") { exchange ->
            val uri = exchange.requestURI
            val line = exchange.requestMethod + " " + uri.path + (uri.rawQuery?.let { "?$it" } ?: "")
            bodies[uri.path] = exchange.requestBody.readBytes().decodeToString()
            requests.add(line)
            val key = replies.keys.firstOrNull { uri.path.endsWith(it) }
            // Paths that match no suffix get status 404 with the body {}.
            val (status, json) = key?.let { replies[it] } ?: (404 to "{}")
            val body = json.toByteArray()
            exchange.responseHeaders.add("Content-Type", "application/json")
            key?.let { replyHeaders[it] }?.forEach { (name, value) -> exchange.responseHeaders.add(name, value) }
            // The exact byte length is announced, so the body is sent with a fixed length.
            exchange.sendResponseHeaders(status, body.size.toLong())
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
