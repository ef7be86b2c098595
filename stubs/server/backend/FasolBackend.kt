// Stand-in for the app's backend (the B2B portal API, ApiFactory's base URL), which can't be had here.
// A small HTTP server on loopback that serves every endpoint the app calls from the seed data beside it
// (seed.json) and does the work: login checks phone and card and issues a fresh 4-digit SMS code (it
// stands in for the SMS gateway too: the code is logged and smsCode() hands it to a caller in this JVM),
// verify-sms-code checks it and issues tokens, refresh-token swaps a refresh token for new ones (201),
// every other endpoint refuses a missing or unknown access token with 403; paging, filters, lookups by
// id and EAN (404 when unknown), deletes and counts work on the data. Dates in the seed are relative to
// today (daysAgo, monthsAgo, minutesAgo), so the data stays current.
package backend

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.security.SecureRandom
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Collections
import java.util.Locale
import java.util.TimeZone
import java.util.UUID
import kotlin.math.asin
import kotlin.math.cos
import kotlin.math.pow
import kotlin.math.sin
import kotlin.math.sqrt

class FasolBackend private constructor(port: Int) {

    private val seed: JsonObject = FasolBackend::class.java.getResourceAsStream("/backend/seed.json")!!
        .reader().use { JsonParser.parseReader(it).asJsonObject }
    private val user = seed.getAsJsonObject("user")
    private var notifications: JsonArray = seed.getAsJsonArray("notifications").deepCopy()
    private val accessTokens = mutableSetOf<String>()
    private val refreshTokens = mutableSetOf<String>()
    private val smsCodes = mutableMapOf<String, String>()
    private val codeRequests = mutableMapOf<String, MutableList<Long>>()
    private val random = SecureRandom()
    private val gson = Gson()
    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)

    /** Requests served, as "METHOD path", oldest first. */
    val requests: MutableList<String> = Collections.synchronizedList(mutableListOf())

    val port: Int get() = server.address.port

    val url: String get() = "http://127.0.0.1:$port/"

    init {
        server.createContext("/") { exchange ->
            try {
                handle(exchange)
            } catch (e: Exception) {
                e.printStackTrace()
                reply(exchange, 500, JsonObject().apply { addProperty("message", e.toString()) })
            }
        }
        server.start()
    }

    fun stop() = server.stop(0)

    /** The last SMS code issued for this login (card number), as the SMS would bring it. */
    @Synchronized
    fun smsCode(login: String): String? = smsCodes[login]

    /** Back to the seed data: deleted notifications return, the account is unblocked, SMS limits reset. */
    @Synchronized
    fun reset() {
        notifications = seed.getAsJsonArray("notifications").deepCopy()
        user.remove("blocked")
        codeRequests.clear()
    }

    /** Blocks the franchisee's account: users/me answers 400 until reset. */
    @Synchronized
    fun blockUser() = user.addProperty("blocked", true)

    /** Forgets every access token, as their expiry would; the refresh tokens stay valid. */
    @Synchronized
    fun expireAccessTokens() = accessTokens.clear()

    @Synchronized
    private fun handle(exchange: HttpExchange) {
        val method = exchange.requestMethod
        val path = exchange.requestURI.path.trim('/').removePrefix("api/v1/")
        val query = parseQuery(exchange.requestURI.rawQuery)
        val body = exchange.requestBody.reader().readText()
            .let { if (it.isBlank()) JsonObject() else JsonParser.parseString(it).asJsonObject }
        requests += "$method $path"

        when {
            path == "auth/login" -> return login(exchange, body)
            path == "auth/verify-sms-code" -> return verify(exchange, body)
            path == "auth/refresh-token" -> return refresh(exchange, body)
        }
        val token = exchange.requestHeaders.getFirst("Authorization")?.removePrefix("Bearer ")
        if (token == null || token !in accessTokens) return reply(exchange, 403, message("access token refused"))

        val segments = path.split('/')
        when {
            path == "users/me" && user.has("blocked") -> reply(exchange, 400, message("account blocked"))
            path == "users/me" -> reply(exchange, 200, user.deepCopy().apply { remove("regions") })
            path == "users/rocketdata" -> reply(exchange, 200, seed["rocket"])
            path == "credit-card" -> reply(exchange, 200, seed["creditCard"])
            path == "users/refresh-fb-token" || path == "track-user-activity" -> reply(exchange, 200, JsonObject())
            path == "users/fb-token" && method == "DELETE" -> {
                accessTokens.remove(token)
                reply(exchange, 200, JsonObject())
            }
            path == "franchisee/me/contracts" -> reply(exchange, 200, data(seed["contracts"]))
            path == "franchisee/me/obligations" -> obligations(exchange, query)
            path == "cashback_info_request" -> cashback(exchange, body)
            path == "stores/my" -> myStores(exchange)
            path == "stores/nearest" -> nearestStores(exchange, query)
            segments[0] == "products" && segments.getOrNull(1) == "by-ean" -> product(exchange, segments, query)
            path == "news" -> news(exchange, query)
            segments[0] == "news" && segments.size == 2 -> newsItem(exchange, segments[1])
            path == "notification-messages" -> notificationList(exchange, query)
            path == "notification-messages/count" -> reply(exchange, 200, JsonObject().apply {
                addProperty("count", notifications.count { !it.asJsonObject["isViewed"].asBoolean })
            })
            segments[0] == "notification-messages" && method == "DELETE" -> deleteNotification(exchange, segments[1])
            path == "inspections" -> inspections(exchange, query)
            path == "vouchers" -> reply(exchange, 200, data(JsonArray().apply {
                seed.getAsJsonArray("vouchers").filter { it.string("customerNumber") == customerNumber() }.forEach(::add)
            }))
            path == "banners" -> banners(exchange, query)
            path == "popups" -> popup(exchange, query)
            else -> reply(exchange, 404, message("no such endpoint: $method $path"))
        }
    }

    // --- auth ---

    private fun login(exchange: HttpExchange, body: JsonObject) {
        val login = body.string("login")
        val phone = body.string("phone").filter { it.isDigit() }
        if (login != user.string("login") || phone != user.string("phone")) {
            return reply(exchange, 400, message("unknown phone or card"))
        }
        // The SMS gateway sends at most three codes to a number in ten minutes, until one is used.
        val now = System.currentTimeMillis()
        val recent = codeRequests.getOrPut(login) { mutableListOf() }.apply { removeAll { now - it > 600_000 } }
        if (recent.size >= 3) return reply(exchange, 418, message("too many codes, wait"))
        recent += now
        val code = "%04d".format(random.nextInt(10_000))
        smsCodes[login] = code
        println("FasolBackend: SMS code $code for $phone")
        reply(exchange, 200, JsonObject())
    }

    private fun verify(exchange: HttpExchange, body: JsonObject) {
        val login = body.string("login")
        if (smsCodes[login] == null || smsCodes[login] != body.string("smsCode")) {
            return reply(exchange, 400, message("wrong code"))
        }
        smsCodes.remove(login)
        codeRequests.remove(login)
        reply(exchange, 200, issueTokens())
    }

    private fun refresh(exchange: HttpExchange, body: JsonObject) {
        if (!refreshTokens.remove(body.string("refreshToken"))) return reply(exchange, 401, message("unknown refresh token"))
        reply(exchange, 201, issueTokens())
    }

    private fun issueTokens() = JsonObject().apply {
        addProperty("accessToken", UUID.randomUUID().toString().also { accessTokens += it })
        addProperty("refreshToken", UUID.randomUUID().toString().also { refreshTokens += it })
    }

    // --- money ---

    private fun obligations(exchange: HttpExchange, query: Map<String, List<String>>) {
        val year = query.int("year")
        val month = query.int("month")
        val contract = seed.getAsJsonArray("contracts").map { it.asJsonObject }
            .firstOrNull { it.string("id") == query.first("contractId") && it.string("contractNumber") == query.first("contractNumber") }
            ?: return reply(exchange, 400, message("unknown contract"))
        val rows = JsonArray()
        seed.getAsJsonArray("obligations").map { it.asJsonObject }
            .filter { it.string("contractId") == contract.string("id") }
            .filter { monthStart(it.int("monthsAgo")).let { c -> c[Calendar.YEAR] == year && c[Calendar.MONTH] + 1 == month } }
            .forEach { o ->
                rows.add(o.deepCopy().apply {
                    remove("contractId"); remove("monthsAgo")
                    addProperty("date", iso(monthStart(o.int("monthsAgo"))))
                    addProperty("updateAt", iso(Calendar.getInstance()))
                    add("contract", contract)
                    getAsJsonObject("debt").getAsJsonArray("detailsByMonth").forEach { d ->
                        // The app reads the month from the leading local date.
                        val monthId = SimpleDateFormat("yyyy-MM-dd'T'00:00:00", Locale.US).format(monthStart(d.int("monthsAgo")).time)
                        d.asJsonObject.addProperty("monthId", monthId)
                        d.asJsonObject.remove("monthsAgo")
                    }
                })
            }
        // A month without figures for the contract is a conflict, as the real backend answers.
        if (rows.size() == 0) return reply(exchange, 409, message("no obligations for $month/$year"))
        reply(exchange, 200, data(rows))
    }

    /**
     * Charges (no type) give the active ones in arr and the expired ones in arrHist; withdrawals
     * (type redemption) give them in arr with no end date. Operations count when they start within
     * the requested range, whichever way round its ends come.
     */
    private fun cashback(exchange: HttpExchange, body: JsonObject) {
        val card = user.string("card")
        if (body.string("cardholder_id") != card.substring(6, card.length - 4)) return reply(exchange, 400, message("unknown card holder"))
        val format = SimpleDateFormat("M/d/yyyy", Locale.US)
        val ends = listOf(format.parse(body.string("fromDate"))!!, format.parse(body.string("toDate"))!!).sorted()
        val rangeEnd = Calendar.getInstance().apply { time = ends[1]; add(Calendar.DAY_OF_MONTH, 1) }.time
        val withdraw = body.has("type") && body.string("type") == "redemption"
        val today = Calendar.getInstance()
        val arr = JsonArray()
        val arrHist = JsonArray()
        seed.getAsJsonArray("cashback").map { it.asJsonObject }
            .filter { (it.string("kind") == "withdraw") == withdraw }
            .forEach { op ->
                val from = daysFromNow(-op.int("daysAgo"))
                if (from.time.before(ends[0]) || !from.time.before(rangeEnd)) return@forEach
                val to = if (withdraw) null else daysFromNow(-op.int("daysAgo") + op.int("validDays"))
                val item = JsonObject().apply {
                    addProperty("points", op.string("points"))
                    addProperty("fromDate", usDate(from))
                    addProperty("toDate", to?.let(::usDate) ?: "")
                    addProperty("source", op.string("source"))
                }
                if (to != null && to.before(today)) arrHist.add(item) else arr.add(item)
            }
        val ops = JsonArray().apply {
            add(JsonObject().apply { add("data", JsonObject().apply { add("arr", arr); add("arrHist", arrHist) }) })
        }
        reply(exchange, 200, JsonObject().apply { add("ops", ops) })
    }

    // --- stores and products ---

    private fun stores() = seed.getAsJsonArray("stores").map { it.asJsonObject }

    private fun storeJson(store: JsonObject) = JsonObject().apply {
        listOf("id", "address", "geoAddress").forEach { addProperty(it, store.string(it)) }
        addProperty("storeNumber", store.int("storeNumber"))
    }

    private fun myStores(exchange: HttpExchange) {
        val home = stores().first { it.has("home") }
        val district = JsonArray().apply { stores().filter { it.has("district") }.forEach { add(storeJson(it)) } }
        reply(exchange, 200, data(JsonObject().apply { add("homeStore", storeJson(home)); add("districtStores", district) }))
    }

    private fun nearestStores(exchange: HttpExchange, query: Map<String, List<String>>) {
        val lat = query.first("latitude")?.toDoubleOrNull()
        val lng = query.first("longtitude")?.toDoubleOrNull()
        if (lat == null || lng == null) return reply(exchange, 400, message("latitude and longtitude wanted"))
        val radius = query.first("searchRadius")?.toDoubleOrNull() ?: 30_000.0
        val rows = JsonArray()
        stores().map { it to distance(lat, lng, it["lat"].asDouble, it["lng"].asDouble) }
            .filter { it.second <= radius }
            .sortedBy { it.second }
            .forEach { (store, metres) -> rows.add(storeJson(store).apply { addProperty("distance", metres) }) }
        reply(exchange, 200, data(rows))
    }

    /** The product as the user's store (storeNumber, or the home store for 0) sells it. */
    private fun product(exchange: HttpExchange, segments: List<String>, query: Map<String, List<String>>) {
        val product = seed.getAsJsonArray("products").map { it.asJsonObject }
            .firstOrNull { it.string("ean") == segments.getOrNull(2) }
            ?: return reply(exchange, 404, message("unknown EAN"))
        val storeNumber = query.int("storeNumber")
        val store = stores().firstOrNull { it.int("storeNumber") == storeNumber } ?: stores().first { it.has("home") }
        if (product.getAsJsonArray("regions").none { it.asString == store.string("region") }) {
            return reply(exchange, 418, message("not sold in the store's region"))
        }
        if (segments.getOrNull(3) == "images") {
            val images = product.getAsJsonArray("images")
            if (images.size() == 0) return reply(exchange, 404, message("no images"))
            return reply(exchange, 200, data(JsonObject().apply { add("images", images) }))
        }
        reply(exchange, 200, data(product.deepCopy().apply { remove("regions"); remove("images") }))
    }

    // --- content ---

    private fun newsJson(item: JsonObject) = item.deepCopy().apply {
        addProperty("publishDate", iso(daysFromNow(-item.int("daysAgo"))))
        remove("daysAgo"); remove("isPromotion")
    }

    private fun news(exchange: HttpExchange, query: Map<String, List<String>>) {
        val promotion = query.first("isPromotion") == "true"
        val all = seed.getAsJsonArray("news").map { it.asJsonObject }.filter { it["isPromotion"].asBoolean == promotion }
        reply(exchange, 200, page(all.map(::newsJson), query, "rows").apply { addProperty("count", all.size) })
    }

    private fun newsItem(exchange: HttpExchange, id: String) {
        val item = seed.getAsJsonArray("news").map { it.asJsonObject }.firstOrNull { it.string("id") == id }
            ?: return reply(exchange, 404, message("unknown news"))
        reply(exchange, 200, newsJson(item))
    }

    private fun notificationList(exchange: HttpExchange, query: Map<String, List<String>>) {
        val rows = notifications.map { it.asJsonObject }.map { n ->
            JsonObject().apply {
                addProperty("id", n.string("id"))
                addProperty("isViewed", n["isViewed"].asBoolean)
                val created = Calendar.getInstance().apply { add(Calendar.MINUTE, -n.int("minutesAgo")) }
                addProperty("createdAt", iso(created))
                add("notificationMessage", JsonObject().apply {
                    addProperty("id", "msg-" + n.string("id"))
                    listOf("title", "text", "deepLinkType", "deepLink", "deepLinkParam").forEach { addProperty(it, n.string(it)) }
                    addProperty("img", "")
                    addProperty("publishDate", iso(created))
                })
            }
        }
        reply(exchange, 200, page(rows, query, "rows").apply {
            add("pagination", JsonObject().apply {
                addProperty("limit", query.int("limit", 20)); addProperty("offset", query.int("offset", 0))
                addProperty("total", rows.size)
            })
        })
    }

    private fun deleteNotification(exchange: HttpExchange, id: String) {
        val found = notifications.firstOrNull { it.asJsonObject.string("id") == id }
            ?: return reply(exchange, 404, message("unknown notification"))
        notifications.remove(found)
        reply(exchange, 200, JsonObject())
    }

    private fun inspections(exchange: HttpExchange, query: Map<String, List<String>>) {
        val numbers = query["franchiseeNumbers"].orEmpty()
        val rows = JsonArray()
        seed.getAsJsonArray("inspections").map { it.asJsonObject }
            .filter { it.string("franchiseeNumber") in numbers }
            .forEach { rows.add(it.deepCopy().apply { remove("franchiseeNumber") }) }
        reply(exchange, 200, JsonObject().apply { add("inspections", rows) })
    }

    private fun banners(exchange: HttpExchange, query: Map<String, List<String>>) {
        val rows = JsonArray()
        seed.getAsJsonArray("banners").map { it.asJsonObject }
            .filter { it.string("category") == query.first("category") }
            .forEach { b ->
                rows.add(b.deepCopy().apply {
                    addProperty("isActive", true)
                    getAsJsonObject("file").addProperty("bannerId", b.string("id"))
                })
            }
        reply(exchange, 200, JsonObject().apply { addProperty("count", rows.size()); add("rows", rows) })
    }

    private fun popup(exchange: HttpExchange, query: Map<String, List<String>>) {
        val popup = seed.getAsJsonArray("popups").map { it.asJsonObject }.firstOrNull { it.string("category") == query.first("category") }
        reply(exchange, 200, JsonObject().apply { add("popup", popup?.deepCopy()?.apply { remove("category") }) })
    }

    // --- helpers ---

    private fun customerNumber() = user.getAsJsonObject("franchisee").string("customerNumber")

    private fun page(rows: List<JsonElement>, query: Map<String, List<String>>, key: String): JsonObject {
        val offset = query.int("offset", 0).coerceAtLeast(0)
        val limit = query.int("limit", 20).coerceAtLeast(0)
        return JsonObject().apply { add(key, JsonArray().apply { rows.drop(offset).take(limit).forEach(::add) }) }
    }

    private fun data(value: JsonElement) = JsonObject().apply { add("data", value) }

    private fun message(text: String) = JsonObject().apply { addProperty("message", text) }

    private fun reply(exchange: HttpExchange, status: Int, body: JsonElement?) {
        val bytes = gson.toJson(body).toByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
        exchange.sendResponseHeaders(status, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    private fun parseQuery(raw: String?): Map<String, List<String>> =
        raw.orEmpty().split('&').filter { it.isNotEmpty() }
            .map { it.split('=', limit = 2) }
            .groupBy({ URLDecoder.decode(it[0], "UTF-8") }, { URLDecoder.decode(it.getOrElse(1) { "" }, "UTF-8") })

    private fun Map<String, List<String>>.first(key: String) = this[key]?.firstOrNull()

    private fun Map<String, List<String>>.int(key: String, default: Int = -1) = first(key)?.toIntOrNull() ?: default

    private fun JsonElement.string(key: String) = asJsonObject[key]?.takeIf { !it.isJsonNull }?.asString ?: ""

    private fun JsonElement.int(key: String) = asJsonObject[key].asInt

    private fun monthStart(monthsAgo: Int) = Calendar.getInstance().apply {
        add(Calendar.MONTH, -monthsAgo); set(Calendar.DAY_OF_MONTH, 1)
        set(Calendar.HOUR_OF_DAY, 0); set(Calendar.MINUTE, 0); set(Calendar.SECOND, 0); set(Calendar.MILLISECOND, 0)
    }

    private fun daysFromNow(days: Int) = Calendar.getInstance().apply { add(Calendar.DAY_OF_MONTH, days) }

    private fun iso(calendar: Calendar): String =
        SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") }.format(calendar.time)

    private fun usDate(calendar: Calendar): String = SimpleDateFormat("MM/dd/yyyy", Locale.US).format(calendar.time)

    /** Great-circle distance in metres. */
    private fun distance(lat1: Double, lng1: Double, lat2: Double, lng2: Double): Double {
        val dLat = Math.toRadians(lat2 - lat1)
        val dLng = Math.toRadians(lng2 - lng1)
        val a = sin(dLat / 2).pow(2) + cos(Math.toRadians(lat1)) * cos(Math.toRadians(lat2)) * sin(dLng / 2).pow(2)
        return 2 * 6_371_000 * asin(sqrt(a))
    }

    companion object {
        /** Starts the stand-in on loopback; port 0 takes a free one. */
        fun start(port: Int = 0) = FasolBackend(port)

        /** Runs the stand-in until the process ends: `FasolBackend [port]`. */
        @JvmStatic
        fun main(args: Array<String>) {
            val backend = start(args.firstOrNull()?.toInt() ?: 0)
            println("FasolBackend on ${backend.url}")
        }
    }
}
