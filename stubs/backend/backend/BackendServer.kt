// Stand-in for the app's REST server: every endpoint of com.alvevo.serviceHelper.APIEndPoints
// (paths under api/webservices/), with its state in memory, on 127.0.0.1.
package backend

import com.google.gson.GsonBuilder
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLConnection
import java.util.UUID

/**
 * Start it with BackendServer.start(0) (a free port) and point ApiHelper.BASE_URL at baseUrl.
 * Calls the app sends with a session carry it in the header "token"; the others are login,
 * signup, forgotPassword and staticPages.
 */
class BackendServer private constructor(private val http: HttpServer) {

    val port: Int
        get() = http.address.port

    val baseUrl: String
        get() = "http://127.0.0.1:$port/"

    fun stop() = http.stop(0)

    private class Route(val method: String, val path: String, val needsToken: Boolean, val handle: (Call) -> Any)

    /** One request: its path values, its body and the user of its session token. */
    private class Call(val exchange: HttpExchange, val params: Map<String, String>, val body: ByteArray,
                       val token: String?, val user: User?) {
        val json: JsonObject by lazy {
            if (body.isEmpty()) JsonObject()
            else try {
                JsonParser().parse(String(body, Charsets.UTF_8)).asJsonObject
            } catch (e: Exception) {
                fail(400, "The request body is not a JSON object")
            }
        }

        fun str(name: String): String? = json.get(name)?.takeUnless { it.isJsonNull }?.asString

        fun int(name: String): Int? = str(name)?.trim()?.toDoubleOrNull()?.toInt()

        fun id(name: String): Int = params[name]?.toIntOrNull() ?: fail(400, "Bad $name")

        fun header(name: String): String? = exchange.requestHeaders.getFirst(name)
    }

    private val gson = GsonBuilder().serializeNulls().disableHtmlEscaping().create()
    // What this server offers; a test may change it (a catalogue with no services, say).
    val catalogue: Catalogue = BackendServer::class.java.getResourceAsStream("/catalogue.json")!!
            .reader().use { gson.fromJson(it, Catalogue::class.java) }

    private val users = LinkedHashMap<Int, User>()
    private val sessions = HashMap<String, Int>()
    private val reviews = ArrayList<Review>()
    private val cards = LinkedHashMap<String, Card>()
    private val jobs = LinkedHashMap<Int, Job>()
    private val notices = ArrayList<Notice>()
    private val connections = LinkedHashMap<Int, Connection>()
    private val messages = ArrayList<ChatMessage>()
    private val uploads = HashMap<String, Upload>()
    private val contactMessages = ArrayList<JsonObject>()
    private var lastId = 0
    private val counters = HashMap<String, Int>()

    /** The next id for a kind of record ("card", "job", ...). */
    private fun next(kind: String): Int = counters.merge(kind, 1, Int::plus)!!

    init {
        // therapists take the first user ids, in catalogue order
        for (t in catalogue.therapists) {
            val user = User(++lastId, "P", t.email, t.password, "O")
            user.firstName = t.first_name
            user.lastName = t.last_name
            user.gender = t.gender
            user.mobnumber = t.mobnumber
            user.address = t.address
            user.profileStatus = true
            users[user.id] = user
            for (r in t.reviews) {
                reviews.add(Review(next("review"), null, null, user.id, r.rating, r.comments,
                        parseStamp(r.created_at), r.first_name, r.last_name))
            }
        }
    }

    private val routes = listOf(
            Route("POST", "signup", false, this::signup),
            Route("POST", "login", false, this::login),
            Route("POST", "forgotPassword", false, this::forgotPassword),
            Route("POST", "staticPages", false, this::staticPages),
            Route("POST", "updateEmail", true, this::updateEmail),
            Route("POST", "createProfile", true, this::createProfile),
            Route("GET", "getMyProfile/{userId}/{userType}", true, this::myProfile),
            Route("POST", "change_password", true, this::changePassword),
            Route("POST", "contact_us", true, this::contactUs),
            Route("POST", "notification_on_off", true, this::notificationOnOff),
            Route("POST", "logout", true, this::logout),
            Route("GET", "userHome/{userId}", true, this::userHome),
            Route("GET", "cards_list/{userId}", true, this::cardList),
            Route("POST", "card_save", true, this::cardSave),
            Route("POST", "edit_card", true, this::editCard),
            Route("POST", "cards_delete", true, this::deleteCard),
            Route("POST", "payment", true, this::payment),
            Route("GET", "getHistory/{userId}", true, this::history),
            Route("GET", "appoitmentDetails/{jobId}/{userType}/{userId}/{notiStatus}", true, this::appointmentDetail),
            Route("POST", "updateJobStatus", true, this::updateJobStatus),
            Route("POST", "giveFeedback", true, this::giveFeedback),
            Route("GET", "getReceipt/{userId}/{jobId}/{userType}", true, this::receipt),
            Route("GET", "get_review_list/{userId}", true, this::reviewList),
            Route("GET", "get_notification_list/{userId}", true, this::notificationList),
            Route("GET", "getMyConnection/{userId}/{userType}", true, this::myConnections),
            Route("GET", "getMychat/{userId}/{connectionId}", true, this::myChat),
            Route("POST", "send_message", true, this::sendMessage),
            Route("POST", "deleteconnection", true, this::deleteConnection)
    )

    // ---- dispatch

    private fun serve(exchange: HttpExchange) {
        var code = 200
        var type = "application/json; charset=utf-8"
        val bytes = try {
            val body = exchange.requestBody.readBytes()
            val reply = synchronized(this) { answer(exchange, body) }
            if (reply is Upload) {
                type = reply.contentType
                reply.bytes
            } else gson.toJson(reply).toByteArray()
        } catch (e: ApiError) {
            code = e.code
            gson.toJson(mapOf("status" to 0, "message" to e.message)).toByteArray()
        } catch (e: Exception) {
            code = 500
            gson.toJson(mapOf("status" to 0, "message" to "Server error: $e")).toByteArray()
        }
        exchange.responseHeaders.set("Content-Type", type)
        exchange.sendResponseHeaders(code, if (bytes.isEmpty()) -1 else bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    private fun answer(exchange: HttpExchange, body: ByteArray): Any {
        val path = exchange.requestURI.path
        if (exchange.requestMethod == "GET" && path.startsWith("/uploads/")) {
            return uploads[path.removePrefix("/uploads/")] ?: fail(404, "No such file")
        }
        if (!path.startsWith(PREFIX)) fail(404, "Not found: $path")
        val segments = path.removePrefix(PREFIX).trim('/').split("/")
        val matching = routes.mapNotNull { route -> match(route.path, segments)?.let { route to it } }
        if (matching.isEmpty()) fail(404, "Not found: $path")
        val (route, params) = matching.find { it.first.method == exchange.requestMethod }
                ?: fail(405, "Use ${matching[0].first.method} for $path")
        val token = exchange.requestHeaders.getFirst("token")
        val user = token?.let { sessions[it] }?.let { users[it] }
        if (route.needsToken && user == null) fail(401, "Your session has expired, please log in again")
        return route.handle(Call(exchange, params, body, token, user))
    }

    private fun match(pattern: String, segments: List<String>): Map<String, String>? {
        val parts = pattern.split("/")
        if (parts.size != segments.size) return null
        val params = HashMap<String, String>()
        for (i in parts.indices) {
            if (parts[i].startsWith("{")) params[parts[i].trim('{', '}')] = segments[i]
            else if (parts[i] != segments[i]) return null
        }
        return params
    }

    // ---- helpers

    private fun ok(message: String, vararg more: Pair<String, Any?>): Map<String, Any?> =
            linkedMapOf<String, Any?>("status" to 1, "message" to message, *more)

    private fun user(id: Int?): User = id?.let { users[it] } ?: fail(404, "User not found")

    /** The user named by the body's user_id, else the caller. */
    private fun bodyUser(c: Call): User = c.int("user_id")?.let { user(it) } ?: c.user!!

    private fun findByEmail(email: String?): User? =
            users.values.find { email != null && it.email.equals(email.trim(), true) }

    private fun job(id: Int?): Job = id?.let { jobs[it] } ?: fail(404, "Appointment not found")

    private fun service(id: Int?): Service? = catalogue.services.find { it.services_id == id }

    private fun serviceIds(job: Job): List<Int> =
            (job.s("services_id") ?: "").split(",").mapNotNull { it.trim().toIntOrNull() }

    /** The couple service when the job was booked from it (services_id then names its two massages). */
    private fun coupleService(job: Job): Service? =
            service(job.s("services_collection_id")?.toIntOrNull())?.takeIf { it.title == COUPLE }

    /** The booked services as shown: the couple service alone, or each booked service. */
    private fun bookedServices(job: Job): List<Service> =
            coupleService(job)?.let { listOf(it) } ?: serviceIds(job).mapNotNull { service(it) }

    private fun others(job: Job, userId: Int): List<User> = job.parties.filter { it != userId }.map { users[it]!! }

    private fun rating(userId: Int): String {
        val given = reviews.filter { it.ratableId == userId }
        return if (given.isEmpty()) "0" else String.format(java.util.Locale.US, "%.1f", given.map { it.rating }.average())
    }

    private fun connection(jobId: Int, one: Int, two: Int): Connection? = connections.values.find {
        it.jobId == jobId && ((it.userA == one && it.userB == two) || (it.userA == two && it.userB == one))
    }

    /** ModelUserInfo of another party of a job, as the viewer sees it. */
    private fun userInfo(other: User, job: Job, viewerId: Int): Map<String, Any?> {
        val chat = connection(job.id, viewerId, other.id)
        return linkedMapOf(
                "user_id" to other.id,
                "first_name" to other.firstName,
                "last_name" to other.lastName,
                "address" to other.address,
                "mobnumber" to other.mobnumber,
                "gender" to other.gender,
                "profile_picture" to other.profilePicture,
                "user_rating" to rating(other.id),
                "reviews" to reviews.count { it.ratableId == other.id },
                "connection_status" to (chat != null),
                "connection_id" to chat?.id)
    }

    /** The viewer's own review on a job, as ModelHistoryFeedback. */
    private fun feedback(job: Job, viewerId: Int): Map<String, Any?>? =
            reviews.find { it.jobId == job.id && it.raterId == viewerId }
                    ?.let { linkedMapOf("rating" to it.rating.toString(), "comments" to it.comments) }

    /**
     * Notices are only kept in memory, for the notification list and the home badge count. No push
     * goes to the receiver's stored device token from here, so a test that needs a push delivers
     * it to the messaging service itself.
     */
    private fun notify(receiverId: Int, senderId: Int, job: Job, label: String, message: String) {
        notices.add(Notice(next("notice"), receiverId, senderId, job.id, label, message, System.currentTimeMillis()))
    }

    private fun whenText(job: Job) = "${job.s("start_date")} at ${job.s("start_time")}"

    // ---- sign-up, login and profile

    private fun signup(c: Call): Any {
        val type = c.str("registration_type") ?: "O"
        val email = c.str("email")?.trim()?.takeIf { it.isNotEmpty() }
        val userType = c.str("user_type") ?: "U"
        val user: User
        if (type == "F" || type == "G") {
            val socialId = c.str("social_id")?.takeIf { it.isNotBlank() } ?: fail(400, "social_id is required")
            // the same social id signs the same user in again
            users.values.find { it.socialId == socialId && it.registrationType == type }?.let {
                return loginReply(c, it, "Logged in successfully")
            }
            if (findByEmail(email) != null) fail(409, "This email is already registered")
            user = User(++lastId, userType, email, null, type, socialId).also { users[it.id] = it }
        } else {
            if (email == null) fail(400, "Email is required")
            val password = c.str("password")
            if (password.isNullOrEmpty()) fail(400, "Password is required")
            if (password != c.str("confirm_password")) fail(400, "Password and confirm password do not match")
            if (findByEmail(email) != null) fail(409, "This email is already registered")
            user = User(++lastId, userType, email, password, "O").also { users[it.id] = it }
        }
        return loginReply(c, user, "Signed up successfully")
    }

    private fun login(c: Call): Any {
        val userType = c.str("user_type")
        val user = findByEmail(c.str("email"))?.takeIf {
            it.password != null && it.password == c.str("password") && (userType == null || userType == it.userType)
        } ?: fail(401, "Invalid email or password")
        return loginReply(c, user, "Logged in successfully")
    }

    /** Opens a session and stores the device token sent in the header "devicetoken". */
    private fun loginReply(c: Call, user: User, message: String): Any {
        val token = UUID.randomUUID().toString()
        sessions[token] = user.id
        user.deviceToken = c.header("devicetoken") ?: user.deviceToken
        return ok(message, "data" to linkedMapOf(
                "id" to user.id,
                "token" to token,
                "email" to user.email,
                "user_type" to user.userType,
                "registration_type" to user.registrationType,
                "profile_status" to user.profileStatus,
                "notification_status" to user.notificationStatus,
                "status" to "1",
                "device_id" to user.deviceToken,
                "device_type" to c.header("devicetype")))
    }

    /**
     * This stub only checks that the email belongs to a registered account and then replies that
     * reset instructions were sent. It sends no mail, although the reply's own wording says the
     * service sends them.
     */
    private fun forgotPassword(c: Call): Any {
        val user = findByEmail(c.str("email")) ?: fail(404, "No account is registered with this email")
        return ok("Password reset instructions have been sent to ${user.email}")
    }

    private fun updateEmail(c: Call): Any {
        val user = bodyUser(c)
        val email = c.str("email")?.trim()?.takeIf { it.isNotEmpty() } ?: fail(400, "Email is required")
        if (findByEmail(email).let { it != null && it != user }) fail(409, "This email is already registered")
        user.email = email
        return ok("Email updated successfully")
    }

    private fun createProfile(c: Call): Any {
        val parts = parseMultipart(c.header("Content-Type"), c.body)
        fun field(name: String) = parts.find { it.name == name && it.filename == null }?.text
        val user = field("user_id")?.toIntOrNull()?.let { user(it) } ?: c.user!!
        field("first_name")?.let { user.firstName = it }
        field("last_name")?.let { user.lastName = it }
        field("address")?.let { user.address = it }
        field("mobnumber")?.let { user.mobnumber = it }
        field("gender")?.let { user.gender = it }
        field("apartment")?.let { user.apartment = it }
        parts.find { it.name == "profile_picture" && it.filename != null }?.let { picture ->
            val extension = picture.filename!!.substringAfterLast('.', "jpg").filter { it.isLetterOrDigit() }
            val name = "${user.id}-${next("upload")}.$extension"
            val type = URLConnection.guessContentTypeFromName(picture.filename) ?: picture.contentType
            uploads[name] = Upload(type ?: "application/octet-stream", picture.bytes)
            user.profilePicture = "${baseUrl}uploads/$name"
        }
        user.profileStatus = true
        return ok("Profile saved successfully")
    }

    private fun myProfile(c: Call): Any {
        val user = user(c.id("userId"))
        return ok("Profile", "data" to linkedMapOf(
                "user_id" to user.id,
                "first_name" to user.firstName,
                "last_name" to user.lastName,
                "address" to user.address,
                "apartment" to user.apartment,
                "mobnumber" to user.mobnumber,
                "gender" to user.gender,
                "profile_picture" to user.profilePicture,
                "user_rating" to rating(user.id),
                "reviews" to reviews.count { it.ratableId == user.id }))
    }

    private fun changePassword(c: Call): Any {
        val user = bodyUser(c)
        if (user.password == null) fail(400, "This account signs in with Facebook or Google and has no password")
        if (user.password != c.str("oldPassword")) fail(400, "The old password is incorrect")
        user.password = c.str("newPassword")?.takeIf { it.isNotEmpty() } ?: fail(400, "New password is required")
        return ok("Password changed successfully")
    }

    private fun contactUs(c: Call): Any {
        val message = c.json.deepCopy()
        message.addProperty("created_at", stamp(System.currentTimeMillis()))
        contactMessages.add(message)
        return ok("Thank you for contacting us, we will get back to you soon")
    }

    private fun notificationOnOff(c: Call): Any {
        val user = bodyUser(c)
        val value = c.str("notification_status")
        user.notificationStatus = value.equals("ON", true) || value.equals("true", true)
        return ok("Notifications turned " + if (user.notificationStatus) "on" else "off",
                "notification_status" to user.notificationStatus)
    }

    private fun logout(c: Call): Any {
        sessions.remove(c.token)
        c.user!!.deviceToken = null
        return ok("Logged out successfully")
    }

    private fun staticPages(c: Call): Any {
        val page = catalogue.pages[c.str("pageName")] ?: fail(404, "Page not found")
        return ok("", "data" to page)
    }

    private fun userHome(c: Call): Any {
        val user = user(c.id("userId"))
        return ok("Services", "badgeCount" to notices.count { it.receiverId == user.id && !it.read },
                "data" to catalogue.services)
    }

    // ---- cards

    private fun cardJson(card: Card) = linkedMapOf(
            "card_id" to card.id,
            "holdername" to card.holder,
            "exp_month" to card.expMonth,
            "exp_year" to card.expYear,
            "last4" to card.last4,
            "brand" to card.brand,
            "card_image" to "",
            "customer" to "cus_${card.userId}")

    /** "MM/yyyy" (or "M/yyyy") as month and year. */
    private fun expiry(text: String?): Pair<Int, Int> {
        val month = text?.substringBefore("/")?.trim()?.toIntOrNull()
        val year = text?.substringAfter("/", "")?.trim()?.toIntOrNull()
        if (month == null || month !in 1..12 || year == null) fail(400, "Expiry date must be MM/yyyy")
        return month to year
    }

    private fun cardList(c: Call): Any {
        val userId = c.id("userId")
        return ok("Cards", "data" to cards.values.filter { it.userId == userId }.map { cardJson(it) })
    }

    private fun cardSave(c: Call): Any {
        val user = bodyUser(c)
        val number = (c.str("card_number") ?: "").filter { it.isDigit() }
        if (number.length < 12) fail(400, "Please enter a valid card number")
        val holder = c.str("cardholder_name")?.takeIf { it.isNotBlank() } ?: fail(400, "Card holder name is required")
        val (month, year) = expiry(c.str("expiry_date"))
        if (c.str("cvv_number").isNullOrBlank()) fail(400, "CVV is required")
        val card = Card("card_${next("card")}", user.id, holder, number.takeLast(4), cardBrand(number), month, year)
        cards[card.id] = card
        return ok("Card saved successfully", "data" to cardJson(card))
    }

    private fun userCard(c: Call): Card {
        val card = cards[c.str("card_id")]
        if (card == null || card.userId != bodyUser(c).id) fail(404, "Card not found")
        return card
    }

    private fun editCard(c: Call): Any {
        val card = userCard(c)
        card.holder = c.str("cardholder_name")?.takeIf { it.isNotBlank() } ?: card.holder
        val (month, year) = expiry(c.str("expiry_date"))
        card.expMonth = month
        card.expYear = year
        return ok("Card updated successfully", "data" to cardJson(card))
    }

    private fun deleteCard(c: Call): Any {
        cards.remove(userCard(c).id)
        return ok("Card deleted successfully")
    }

    // ---- appointments

    private fun payment(c: Call): Any {
        val customer = bodyUser(c)
        if (cards[c.str("card_id")]?.userId != customer.id) fail(400, "Please choose one of your cards")
        val serviceIds = (c.str("services_id") ?: "").split(",").mapNotNull { it.trim().toIntOrNull() }
        if (serviceIds.isEmpty() || serviceIds.any { service(it) == null }) fail(400, "Please choose a service")
        if (c.str("start_date").isNullOrBlank() || c.str("start_time").isNullOrBlank()) fail(400, "Please choose a date and time")
        val genders = (c.str("therapist_gender") ?: "").split(",").map { it.trim() }.filter { it.isNotEmpty() }
        if (genders.isEmpty()) fail(400, "Please choose the therapist's gender")
        // one therapist per gender asked for ("Female,Male" for two guests)
        val chosen = ArrayList<Int>()
        for (gender in genders) {
            val therapist = users.values.find { it.userType == "P" && it.gender.equals(gender, true) && it.id !in chosen }
                    ?: fail(409, "No $gender therapist is available")
            chosen.add(therapist.id)
        }
        // The booking is recorded as soon as the chosen card is one of the customer's saved cards.
        // Nothing is charged to that card here, even though this is the endpoint the app calls to
        // pay.
        val job = Job(next("job"), customer.id, chosen, c.json, System.currentTimeMillis())
        jobs[job.id] = job
        val titles = bookedServices(job).joinToString(", ") { it.title }
        for (id in chosen) {
            notify(id, customer.id, job, "appointment_request",
                    "<b>${customer.name}</b> requested $titles on ${whenText(job)}.")
        }
        return ok("Your appointment has been booked successfully", "job_id" to job.id)
    }

    private fun history(c: Call): Any {
        val userId = c.id("userId")
        val mine = jobs.values.filter { userId in it.parties }.sortedByDescending { it.id }
        fun rows(vararg statuses: String) = mine.filter { it.status in statuses }.map { job ->
            val other = others(job, userId).first()
            val feedback = feedback(job, userId)
            linkedMapOf(
                    "job_id" to job.id,
                    "status" to job.status,
                    "other_userid" to other.id,
                    "userinformation" to userInfo(other, job, userId),
                    "services_name" to bookedServices(job).map { it.title },
                    "massage_length" to job.s("massage_length"),
                    "start_date" to job.s("start_date"),
                    "start_time" to job.s("start_time"),
                    "job_type" to job.s("job_type"),
                    "job_forword_status" to (job.status != "new"),
                    "feedBack_status" to (feedback != null),
                    "feedBack" to feedback)
        }
        return ok("History", "data" to linkedMapOf(
                "upcomming" to rows("new", "AC"),
                "progress" to rows("IP"),
                "completed" to rows("Com")))
    }

    private fun appointmentDetail(c: Call): Any {
        val job = job(c.id("jobId"))
        val viewerId = c.id("userId")
        // opened from a notification: its notifications count as read
        if (c.params["notiStatus"] == "1") notices.filter { it.jobId == job.id && it.receiverId == viewerId }.forEach { it.read = true }
        val feedback = feedback(job, viewerId)
        return ok("Appointment", "data" to linkedMapOf(
                "job_id" to job.id,
                "status" to job.status,
                "reason" to job.reason,
                "request_status" to (job.status == "C" || job.status == "R"),
                "feedBack_status" to (feedback != null),
                "feedBack" to feedback,
                "userinfo" to others(job, viewerId).map { userInfo(it, job, viewerId) },
                "moreservices" to bookedServices(job).map {
                    linkedMapOf("services_id" to it.services_id, "title" to it.title, "service_image" to it.service_image)
                },
                "servicesname" to serviceIds(job).mapNotNull { service(it)?.title },
                "services_id" to job.s("services_id"),
                "services_collection_id" to job.s("services_collection_id"),
                "job_type" to job.s("job_type"),
                "therapist_gender" to job.s("therapist_gender"),
                "massage_length" to job.s("massage_length"),
                "parking_instruction" to job.s("parking_instruction")) + booked(job))
    }

    private fun updateJobStatus(c: Call): Any {
        val job = job(c.int("job_id"))
        val actor = c.user!!
        if (actor.id !in job.parties) fail(403, "This appointment is not yours")
        val status = c.str("status") ?: fail(400, "status is required")
        val from = when (status) {
            "AC" -> listOf("new")
            "IP" -> listOf("AC")
            "Com" -> listOf("AC", "IP")
            "C", "R" -> listOf("new", "AC")
            else -> fail(400, "Unknown status $status")
        }
        if (job.status !in from) fail(409, "This appointment is already ${STATUS_NAMES[job.status]}")
        job.status = status
        if (status == "C" || status == "R") job.reason = c.str("reason")
        val reason = job.reason?.takeIf { it.isNotBlank() }?.let { " Reason: $it" } ?: ""
        val (label, text) = when (status) {
            "AC" -> "appoitment_confirmed" to "<b>${actor.name}</b> accepted your appointment on ${whenText(job)}."
            "IP" -> "appointment_started" to "<b>${actor.name}</b> started your massage."
            "Com" -> "feedBack" to "Your massage with <b>${actor.name}</b> is complete. Please give your feedback."
            "R" -> "appointment_rejected" to "<b>${actor.name}</b> declined your appointment on ${whenText(job)}.$reason"
            else -> "appointment_cancelled" to
                    if (actor.id == job.customerId) "You cancelled your appointment on ${whenText(job)}.$reason"
                    else "<b>${actor.name}</b> cancelled your appointment on ${whenText(job)}.$reason"
        }
        notify(job.customerId, actor.id, job, label, text)
        if (actor.id == job.customerId) {
            for (id in job.therapistIds) notify(id, actor.id, job, label,
                    "<b>${actor.name}</b> cancelled the appointment on ${whenText(job)}.$reason")
        }
        return ok("The appointment is now ${STATUS_NAMES[status]}")
    }

    private fun giveFeedback(c: Call): Any {
        val job = job(c.int("job_id"))
        val rater = bodyUser(c)
        val ratableId = c.int("ratable_id")
        if (rater.id !in job.parties) fail(403, "This appointment is not yours")
        if (ratableId == null || ratableId == rater.id || ratableId !in job.parties) fail(400, "ratable_id is not the other party of this appointment")
        if (job.status != "Com") fail(409, "Feedback can be given once the appointment is completed")
        if (reviews.any { it.jobId == job.id && it.raterId == rater.id && it.ratableId == ratableId }) fail(409, "You have already given feedback")
        reviews.add(Review(next("review"), job.id, rater.id, ratableId, (c.int("rating") ?: 0).coerceIn(0, 5),
                c.str("comments") ?: "", System.currentTimeMillis()))
        return ok("Thank you for your feedback")
    }

    private fun receipt(c: Call): Any {
        val job = job(c.id("jobId"))
        val length = job.s("massage_length")
        val couple = coupleService(job) != null
        return ok("Receipt", "data" to linkedMapOf(
                "job_id" to job.id,
                "job_type" to job.s("job_type"),
                "services_id" to job.s("services_id"),
                "services_collection_id" to job.s("services_collection_id"),
                "moreservices" to bookedServices(job).map {
                    // the couple price is per guest, so it counts twice
                    linkedMapOf("services_id" to it.services_id, "title" to it.title, "service_image" to it.service_image,
                            "description" to it.description, "price" to (it.priceFor(length) * if (couple) 2 else 1).toString())
                },
                "massage_length" to length) + booked(job))
    }

    /** The booking's time, prices, offer and address, as the detail and the receipt give them. */
    private fun booked(job: Job): Map<String, Any?> =
            listOf("start_date", "start_time", "price", "pricewithoutgst", "gst", "apartment", "street", "city", "state", "zip")
                    .associateWith { job.s(it) } + listOf("offer_name", "offer_count", "offer_price").associateWith { job.offer(it) }

    private fun reviewList(c: Call): Any {
        val userId = c.id("userId")
        return ok("Reviews", "data" to reviews.filter { it.ratableId == userId }.sortedByDescending { it.createdAt }.map {
            val rater = it.raterId?.let { id -> users[id] }
            linkedMapOf(
                    "id" to it.id,
                    "job_id" to it.jobId,
                    "rater_id" to it.raterId,
                    "ratable_id" to it.ratableId,
                    "rating" to it.rating,
                    "comments" to it.comments,
                    "first_name" to (rater?.firstName ?: it.raterFirstName),
                    "last_name" to (rater?.lastName ?: it.raterLastName),
                    "profile_picture" to (rater?.profilePicture ?: ""),
                    "created_at" to stamp(it.createdAt),
                    "updated_at" to stamp(it.createdAt),
                    "timeago" to timeago(it.createdAt))
        })
    }

    /** The user's notifications, newest first; reading them marks them read. */
    private fun notificationList(c: Call): Any {
        val user = user(c.id("userId"))
        val list = notices.filter { it.receiverId == user.id }.sortedByDescending { it.id }
        val data = list.map {
            linkedMapOf(
                    "id" to it.id,
                    "sender_id" to it.senderId,
                    "receiver_id" to it.receiverId,
                    "job_id" to it.jobId,
                    "label" to it.label,
                    "message" to it.message,
                    "status" to if (it.read) "read" else "unread",
                    "user_type" to user.userType,
                    "created_at" to stamp(it.createdAt),
                    "updated_at" to stamp(it.createdAt),
                    "timeago" to timeago(it.createdAt))
        }
        list.forEach { it.read = true }
        return ok("Notifications", "data" to data)
    }

    // ---- chat

    private fun chat(connection: Connection) = messages.filter { it.connectionId == connection.id }.map {
        linkedMapOf(
                "user_id" to it.senderId,
                "user_name" to users[it.senderId]!!.name,
                "message" to it.text,
                "connection_id" to it.connectionId,
                "created_at" to stamp(it.createdAt),
                "timeago" to timeago(it.createdAt))
    }

    private fun myConnections(c: Call): Any {
        val userId = c.id("userId")
        val mine = connections.values.filter { it.userA == userId || it.userB == userId }.map { connection ->
            connection to messages.lastOrNull { it.connectionId == connection.id }
        }.sortedByDescending { it.second?.createdAt ?: 0 }
        return ok("Connections", "data" to mine.map { (connection, last) ->
            val other = users[connection.other(userId)]!!
            linkedMapOf(
                    "connection_id" to connection.id,
                    "job_id" to connection.jobId.toString(),
                    "reciver_id" to other.id,
                    "name" to other.name,
                    "profile_picture" to other.profilePicture,
                    "last_message" to last?.text,
                    "timeago" to last?.let { timeago(it.createdAt) })
        })
    }

    private fun myChat(c: Call): Any {
        val connection = connections[c.id("connectionId")] ?: fail(404, "Conversation not found")
        return ok("Chat", "data" to chat(connection))
    }

    private fun sendMessage(c: Call): Any {
        val job = job(c.int("job_id"))
        val senderId = c.int("sender_id") ?: c.user!!.id
        val receiverId = c.int("reciver_id")
        if (senderId !in job.parties || receiverId == null || receiverId == senderId || receiverId !in job.parties) {
            fail(400, "Messages go between the parties of the appointment")
        }
        val text = c.str("message")?.takeIf { it.isNotBlank() } ?: fail(400, "Message is empty")
        val connection = connection(job.id, senderId, receiverId)
                ?: Connection(next("connection"), job.id, senderId, receiverId).also { connections[it.id] = it }
        messages.add(ChatMessage(next("message"), connection.id, senderId, text, System.currentTimeMillis()))
        return ok("Message sent", "data" to chat(connection))
    }

    private fun deleteConnection(c: Call): Any {
        val connection = connections[c.int("connection_id")] ?: fail(404, "Conversation not found")
        val userId = bodyUser(c).id
        if (userId != connection.userA && userId != connection.userB) fail(403, "This conversation is not yours")
        connections.remove(connection.id)
        messages.removeAll { it.connectionId == connection.id }
        return ok("Conversation deleted")
    }

    companion object {
        private const val PREFIX = "/api/webservices/"
        private const val COUPLE = "Couple Massage"
        private val STATUS_NAMES = mapOf("new" to "requested", "AC" to "accepted", "IP" to "in progress",
                "Com" to "completed", "C" to "cancelled", "R" to "rejected")

        /** Starts the server on 127.0.0.1; port 0 picks a free one. */
        fun start(port: Int = 0): BackendServer {
            val http = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)
            val server = BackendServer(http)
            http.createContext("/") { server.serve(it) }
            http.start()
            return server
        }
    }
}

/** Runs the server alone: the port is the first argument, 8080 by default. */
fun main(args: Array<String>) {
    val server = BackendServer.start(args.firstOrNull()?.toInt() ?: 8080)
    println("Backend running at ${server.baseUrl}")
}
