// Stands in for the station's panel server (api/radio-app, programa-app, video-app and its images),
// YouTube's oEmbed endpoint and the station's ICY audio streams, answering from a data folder on
// 127.0.0.1. JSON data files write this server's address as {{BASE}}.
package com.bellador.ondateguestera.stubs

import com.google.gson.Gson
import com.google.gson.JsonObject
import java.io.File
import java.net.InetAddress
import java.util.concurrent.TimeUnit
import java.util.logging.Level
import java.util.logging.Logger
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import okio.Buffer

class StubServer(var dataDir: File) {

    private val server = MockWebServer()
    lateinit var baseUrl: String
        private set

    fun start(): StubServer {
        Logger.getLogger(MockWebServer::class.java.name).level = Level.WARNING
        server.setDispatcher(object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse = answer(request)
        })
        server.start(InetAddress.getByName("127.0.0.1"), 0)
        baseUrl = "http://127.0.0.1:${server.port}/"
        return this
    }

    fun shutdown() = server.shutdown()

    fun pointAppHere() {
        System.setProperty("ondate.panel.api", baseUrl + "api/")
        System.setProperty("ondate.panel.images", baseUrl)
        System.setProperty("ondate.media.images", baseUrl)
        System.setProperty("ondate.youtube", baseUrl)
    }

    private fun answer(request: RecordedRequest): MockResponse {
        val url = request.requestUrl ?: return notFound()
        val segs = url.pathSegments().filter { it.isNotEmpty() }
        if (request.method != "GET" || segs.isEmpty() || segs.contains("..")) return notFound()
        return when {
            segs[0] == "api" && segs.size == 3 -> json(File(dataDir, "${segs[1]}/${segs[2]}.json"))
            // Only video URLs listed as keys in oembed.json get an answer. YouTube's endpoint
            // answers for any public video.
            segs == listOf("oembed") -> oembed(url.queryParameter("url"))
            segs[0] == "stream" && segs.size == 2 -> stream(request.getHeader("Icy-MetaData") == "1")
            else -> file(File(dataDir, segs.joinToString("/")))
        }
    }

    private fun notFound() = MockResponse().setResponseCode(404)

    private fun withBase(text: String) = text.replace("{{BASE}}", baseUrl.trimEnd('/'))

    private fun jsonBody(text: String) = MockResponse()
        .setHeader("Content-Type", "application/json; charset=utf-8")
        .setBody(withBase(text))

    private fun json(f: File) = if (f.isFile) jsonBody(f.readText()) else notFound()

    private fun oembed(videoUrl: String?): MockResponse {
        val f = File(dataDir, "oembed.json")
        if (videoUrl == null || !f.isFile) return notFound()
        val entry = Gson().fromJson(f.readText(), JsonObject::class.java).get(videoUrl) ?: return notFound()
        return jsonBody(entry.toString())
    }

    private fun file(f: File): MockResponse {
        if (!f.isFile) return notFound()
        val type = when (f.extension.lowercase()) {
            "png" -> "image/png"
            "html" -> "text/html; charset=utf-8"
            "mp4" -> "video/mp4"
            else -> "application/octet-stream"
        }
        return MockResponse().setHeader("Content-Type", type).setBody(Buffer().write(f.readBytes()))
    }

    /** 20 blocks of silent MP3 frames, each followed by a StreamTitle block when asked for. */
    private fun stream(metadata: Boolean): MockResponse {
        val tracks = File(dataDir, "tracks.txt").takeIf { it.isFile }?.readLines()?.filter { it.isNotBlank() }
            ?: return notFound()
        // The body ends after BLOCKS × METAINT = 163,840 bytes of audio, about 10 seconds at 128
        // kbit/s, while a live ICY stream keeps sending. The throttle delivers it in under 3
        // seconds.
        val audio = silentMp3(BLOCKS * METAINT)
        val body = Buffer()
        for (i in 0 until BLOCKS) {
            body.write(audio, i * METAINT, METAINT)
            if (metadata) {
                val text = "StreamTitle='${tracks[i % tracks.size]}';".toByteArray(Charsets.UTF_8)
                val n = (text.size + 15) / 16
                body.writeByte(n).write(text).write(ByteArray(n * 16 - text.size))
            }
        }
        val response = MockResponse()
            .setHeader("Content-Type", "audio/mpeg")
            .setBody(body)
            .throttleBody(64 * 1024, 1, TimeUnit.SECONDS)
        if (metadata) response.setHeader("icy-metaint", METAINT)
        return response
    }

    // MPEG-1 Layer III, 128 kbit/s, 44.1 kHz, mono: 417-byte frames whose zero side info decodes
    // to silence.
    private fun silentMp3(size: Int): ByteArray {
        val bytes = ByteArray(size)
        var i = 0
        while (i + 4 <= size) {
            bytes[i] = 0xFF.toByte()
            bytes[i + 1] = 0xFB.toByte()
            bytes[i + 2] = 0x90.toByte()
            bytes[i + 3] = 0xC0.toByte()
            i += 417
        }
        return bytes
    }

    companion object {
        const val METAINT = 8192
        const val BLOCKS = 20
    }
}
