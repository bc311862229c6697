/*
 * Serves Drive v3 requests from a loopback HttpServer, routing each one by method, upload path and
 * file id. Each file is kept in dir as an id.json metadata file beside an id.bin content file,
 * which each upload rewrites and listing reads back.
 */
package com.calvania.app.stubs

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.time.Instant
import java.time.temporal.ChronoUnit
import java.util.UUID
import java.util.zip.GZIPInputStream

/**
 * STAND-IN, not Google's server: a small working replacement of the Google Drive v3 REST endpoints that
 * GoogleDriveService calls — files.list (name/trashed/parents query, spaces), files.create and files.update
 * (multipart upload), files.get (metadata or alt=media) and files.delete. It listens on 127.0.0.1 at a port
 * chosen when it starts ([rootUrl] is what the app's driveServerUrl setting is pointed at) and keeps every
 * file's content and metadata on disk in [dir]. It checks no OAuth token.
 */
class DriveServerStandIn(val dir: File) : AutoCloseable {
    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
    private val gson = Gson()

    val rootUrl: String get() = "http://127.0.0.1:${server.address.port}/"

    init {
        dir.mkdirs()
        server.createContext("/") { exchange ->
            try {
                handle(exchange)
            } finally {
                exchange.close()
            }
        }
        server.start()
    }

    override fun close() = server.stop(0)

    /** Metadata of every stored file. */
    fun files(): List<JsonObject> = dir.listFiles { f -> f.name.endsWith(".json") }.orEmpty().sortedBy { it.name }
        .map { JsonParser.parseString(it.readText()).asJsonObject }

    fun content(id: String): ByteArray = File(dir, "$id.bin").readBytes()

    private fun handle(exchange: HttpExchange) {
        val method = exchange.requestHeaders.getFirst("X-HTTP-Method-Override") ?: exchange.requestMethod
        val path = exchange.requestURI.path
        val query = exchange.requestURI.rawQuery.orEmpty().split('&').filter { '=' in it }
            .associate { it.substringBefore('=') to URLDecoder.decode(it.substringAfter('='), "UTF-8") }
        val upload = path.startsWith("/upload/drive/v3/files")
        val id = path.substringAfter("/files/", "").ifEmpty { null }
        try {
            when {
                upload && method == "POST" && id == null -> {
                    val newId = UUID.randomUUID().toString().replace("-", "")
                    store(newId, JsonObject().apply { addProperty("createdTime", now()) }, exchange)
                }
                upload && method == "PATCH" && id != null -> store(id, metadata(id), exchange)
                !upload && method == "GET" && id == null -> list(exchange, query)
                !upload && method == "GET" && query["alt"] == "media" -> {
                    metadata(id!!)
                    send(exchange, 200, content(id), "application/octet-stream")
                }
                !upload && method == "GET" -> sendJson(exchange, 200, metadata(id!!))
                !upload && method == "DELETE" && id != null -> {
                    metadata(id)
                    File(dir, "$id.json").delete()
                    File(dir, "$id.bin").delete()
                    send(exchange, 204, ByteArray(0), "text/plain")
                }
                else -> error(exchange, 400, "Unsupported request $method $path")
            }
        } catch (e: NoSuchElementException) {
            error(exchange, 404, "File not found: $id")
        } catch (e: IllegalArgumentException) {
            error(exchange, 400, e.message ?: "Bad request")
        }
    }

    private fun metadata(id: String): JsonObject {
        val file = File(dir, "$id.json")
        if (!file.exists()) throw NoSuchElementException(id)
        return JsonParser.parseString(file.readText()).asJsonObject
    }

    /** Multipart upload: part 1 is the metadata (JSON), part 2 the content. */
    private fun store(id: String, meta: JsonObject, exchange: HttpExchange) {
        val contentType = exchange.requestHeaders.getFirst("Content-Type").orEmpty()
        // Only multipart/related uploads are accepted, and anything else gets 400, whereas Drive
        // also takes simple media and resumable uploads.
        require(contentType.startsWith("multipart/related")) { "Only multipart uploads are served" }
        val boundary = contentType.substringAfter("boundary=").trim('"')
        var body = exchange.requestBody.readBytes()
        if (exchange.requestHeaders.getFirst("Content-Encoding") == "gzip") body = GZIPInputStream(body.inputStream()).readBytes()
        val text = String(body, Charsets.ISO_8859_1)
        val parts = text.split("--$boundary").drop(1).dropLast(1).map { part ->
            part.removePrefix("\r\n").substringAfter("\r\n\r\n").removeSuffix("\r\n")
        }
        require(parts.size == 2) { "Expected metadata and media parts, got ${parts.size}" }
        val update = JsonParser.parseString(String(parts[0].toByteArray(Charsets.ISO_8859_1), Charsets.UTF_8)).asJsonObject
        update.entrySet().forEach { (key, value) ->
            if (key == "appProperties" && meta.has(key)) {
                value.asJsonObject.entrySet().forEach { (k, v) -> meta.getAsJsonObject(key).add(k, v) }
            } else {
                meta.add(key, value)
            }
        }
        val content = parts[1].toByteArray(Charsets.ISO_8859_1)
        File(dir, "$id.bin").writeBytes(content)
        meta.addProperty("id", id)
        meta.addProperty("kind", "drive#file")
        if (!meta.has("parents")) meta.add("parents", JsonArray().apply { add("root") })
        meta.addProperty("trashed", false)
        meta.addProperty("size", content.size.toString())
        meta.addProperty("modifiedTime", now())
        File(dir, "$id.json").writeText(gson.toJson(meta))
        sendJson(exchange, 200, meta)
    }

    /**
     * pageSize, pageToken and fields are ignored, so every match comes back in one page with full
     * metadata, while Drive pages its results and returns only the requested fields.
     */
    private fun list(exchange: HttpExchange, query: Map<String, String>) {
        val inAppData = query["spaces"].orEmpty().split(',').contains("appDataFolder")
        val clauses = query["q"]?.split(" and ")?.map { it.trim() }.orEmpty()
        val found = files().filter { file ->
            val parents = file.getAsJsonArray("parents").map { it.asString }
            ("appDataFolder" in parents) == inAppData && clauses.all { matches(file, parents, it) }
        }
        sendJson(exchange, 200, JsonObject().apply {
            addProperty("kind", "drive#fileList")
            add("files", JsonArray().apply { found.forEach { add(it) } })
        })
    }

    /**
     * Only name equality, trashed equality and 'x' in parents clauses joined by " and " are
     * understood, and any other clause gives 400, whereas Drive's query language also has or, not,
     * contains and more.
     */
    private fun matches(file: JsonObject, parents: List<String>, clause: String): Boolean {
        Regex("""name\s*=\s*'(.*)'""").matchEntire(clause)?.let { return file.get("name")?.asString == it.groupValues[1] }
        Regex("""trashed\s*=\s*(true|false)""").matchEntire(clause)?.let { return file.get("trashed").asBoolean == it.groupValues[1].toBoolean() }
        Regex("""'(.*)'\s+in\s+parents""").matchEntire(clause)?.let { return it.groupValues[1] in parents }
        throw IllegalArgumentException("Unsupported query clause: $clause")
    }

    private fun now() = Instant.now().truncatedTo(ChronoUnit.MILLIS).toString()

    private fun sendJson(exchange: HttpExchange, code: Int, json: JsonObject) =
        send(exchange, code, gson.toJson(json).toByteArray(), "application/json; charset=UTF-8")

    private fun error(exchange: HttpExchange, code: Int, message: String) = sendJson(exchange, code, JsonObject().apply {
        add("error", JsonObject().apply {
            addProperty("code", code)
            addProperty("message", message)
        })
    })

    private fun send(exchange: HttpExchange, code: Int, bytes: ByteArray, type: String) {
        exchange.responseHeaders.add("Content-Type", type)
        exchange.sendResponseHeaders(code, if (bytes.isEmpty()) -1 else bytes.size.toLong())
        if (bytes.isNotEmpty()) exchange.responseBody.use { it.write(bytes) }
    }
}
