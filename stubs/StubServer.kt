// Stand-in for the SDK's own server, which cannot be had here. It runs in-process on 127.0.0.1 at a
// free port and serves the chains of chains.json (beside this file) on the path that
// BeFi.getSupportChainsAsync asks for; every other path gets a non-zero code and a msg.
package stubs

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder

class StubServer : AutoCloseable {
    private val chains = JsonParser.parseString(
        StubServer::class.java.getResource("/chains.json")!!.readText()
    ).asJsonArray.map { it.asJsonObject }
    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)

    /** The cookie header of the last request received. */
    @Volatile
    var lastCookie: String? = null

    val url: String
        get() = "http://127.0.0.1:${server.address.port}"

    init {
        server.createContext("/") { exchange ->
            lastCookie = exchange.requestHeaders.getFirst("cookie")
            val answer = if (exchange.requestURI.path == "/chains") {
                val vm = vmOf(exchange)
                val items = chains.filter { vm.isEmpty() || it.get("vm").asString == vm }
                mapOf("code" to 0, "msg" to "", "data" to mapOf("items" to items))
            } else {
                mapOf("code" to 404, "msg" to "no such path: ${exchange.requestURI.path}")
            }
            val bytes = Gson().toJson(answer).toByteArray()
            exchange.responseHeaders.add("Content-Type", "application/json")
            exchange.sendResponseHeaders(200, bytes.size.toLong())
            exchange.responseBody.use { it.write(bytes) }
        }
        server.start()
    }

    /** The vm asked for: query parameter on GET, JSON body field on POST; "" when absent. */
    private fun vmOf(exchange: HttpExchange): String {
        if (exchange.requestMethod == "POST") {
            val body = Gson().fromJson(exchange.requestBody.reader().readText(), JsonObject::class.java)
            return body?.get("vm")?.asString ?: ""
        }
        val query = exchange.requestURI.rawQuery ?: return ""
        return query.split("&").map { it.split("=", limit = 2) }
            .firstOrNull { it[0] == "vm" }?.getOrNull(1)?.let { URLDecoder.decode(it, "UTF-8") } ?: ""
    }

    override fun close() = server.stop(0)
}
