// Stands in for the app's HTTP backend (get-setting and list under /api/v1/), served by MockWebServer.
package com.talviro.backend

import com.google.gson.Gson
import com.google.gson.JsonObject
import java.io.File
import java.net.InetAddress
import java.util.concurrent.ConcurrentHashMap
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest

class BackendStub(private val dataFile: File) {

    val server = MockWebServer()
    private val counts = ConcurrentHashMap<String, Int>()

    fun start(): String {
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse = answer(request)
        }
        server.start(InetAddress.getByName("127.0.0.1"), 0)
        return "http://127.0.0.1:${server.port}$PREFIX"
    }

    fun shutdown() = server.shutdown()

    fun requestCount(path: String): Int = counts[path] ?: 0

    private fun answer(request: RecordedRequest): MockResponse {
        val url = request.requestUrl ?: return MockResponse().setResponseCode(400)
        val path = url.encodedPath.removePrefix(PREFIX)
        counts.merge(path, 1, Int::plus)
        // Read on every request so a test can rewrite the file between calls.
        val data = dataFile.reader().use { Gson().fromJson(it, JsonObject::class.java) }
        val settings = data.getAsJsonObject("settings")
        val body = JsonObject()
        when (path) {
            "get-setting" -> {
                body.add("data", url.queryParameter("key")?.let { settings.get(it) }
                    ?: return MockResponse().setResponseCode(404))
                for (key in SETTING_KEYS) body.add(key, settings.get(key))
            }
            "list" -> {
                url.queryParameter("keyHash") ?: return MockResponse().setResponseCode(400)
                body.add("last_update", settings.get("last_update"))
                data.get("error")?.let { body.add("error", it) }
                body.add("servers", data.get("servers"))
            }
            else -> return MockResponse().setResponseCode(404)
        }
        return MockResponse().setHeader("Content-Type", "application/json").setBody(body.toString())
    }

    companion object {
        const val PREFIX = "/api/v1/"
        private val SETTING_KEYS =
            listOf("app_id", "banner_id", "interstitial_id", "open_ads_id", "app_url_speed", "native_id")
    }
}
