// Stand-in for the app's REST server: the records it keeps in memory, its catalogue file and small helpers.
package backend

import com.google.gson.JsonObject
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** An error reply: the HTTP status and the message the app toasts. */
class ApiError(val code: Int, message: String) : Exception(message)

fun fail(code: Int, message: String): Nothing = throw ApiError(code, message)

/** A customer ("U") or a therapist ("P"); both share one id space. */
class User(val id: Int, val userType: String, var email: String?, var password: String?,
           val registrationType: String, val socialId: String? = null) {
    var deviceToken: String? = null
    var firstName = ""
    var lastName = ""
    var address = ""
    var apartment = ""
    var mobnumber = ""
    var gender = ""
    var profilePicture = ""
    var profileStatus = false
    var notificationStatus = true

    val name: String
        get() = "$firstName $lastName".trim().ifEmpty { email ?: "User $id" }
}

class Review(val id: Int, val jobId: Int?, val raterId: Int?, val ratableId: Int, val rating: Int,
             val comments: String, val createdAt: Long, val raterFirstName: String = "",
             val raterLastName: String = "")

class Card(val id: String, val userId: Int, var holder: String, val last4: String, val brand: String,
           var expMonth: Int, var expYear: Int)

/** An appointment; order is the ModelJobAdd body as the app sent it. */
class Job(val id: Int, val customerId: Int, val therapistIds: List<Int>, val order: JsonObject, val createdAt: Long) {
    var status = "new"
    var reason: String? = null

    val parties: List<Int>
        get() = listOf(customerId) + therapistIds

    fun s(name: String): String? = order.get(name)?.takeUnless { it.isJsonNull }?.asString

    /** The offer fields, with "" read as no offer. */
    fun offer(name: String): String? = s(name)?.takeIf { it.isNotBlank() }
}

class Notice(val id: Int, val receiverId: Int, val senderId: Int, val jobId: Int, val label: String,
             val message: String, val createdAt: Long) {
    var read = false
}

class Connection(val id: Int, val jobId: Int, val userA: Int, val userB: Int) {
    fun other(userId: Int) = if (userId == userA) userB else userA
}

class ChatMessage(val id: Int, val connectionId: Int, val senderId: Int, val text: String, val createdAt: Long)

class Upload(val contentType: String, val bytes: ByteArray)

// The catalogue file, read with Gson; the property names are its JSON keys.
class Catalogue(val services: List<Service>, val therapists: List<Therapist>, val pages: Map<String, String>)

class Service(val services_id: Int, val title: String, val description: String, val service_image: String,
              val service_length_time: List<ServiceLength>) {
    /** The price for a length such as "60", 0 when the service has no such length. */
    fun priceFor(length: String?): Int =
            service_length_time.find { it.service_length == length?.replace("Minutes", "")?.trim() }?.price?.toInt() ?: 0
}

class ServiceLength(val service_length: String, val price: String)

class Therapist(val first_name: String, val last_name: String, val email: String, val password: String,
                val gender: String, val mobnumber: String, val address: String, val reviews: List<CatalogueReview>)

class CatalogueReview(val first_name: String, val last_name: String, val rating: Int, val comments: String,
                      val created_at: String)

private val stampFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)

fun stamp(millis: Long): String = synchronized(stampFormat) { stampFormat.format(Date(millis)) }

fun parseStamp(text: String): Long = synchronized(stampFormat) { stampFormat.parse(text).time }

/** "just now", "1 minute ago", "5 hours ago", ... from an event time. */
fun timeago(millis: Long, now: Long = System.currentTimeMillis()): String {
    val seconds = (now - millis) / 1000
    if (seconds < 60) return "just now"
    val (count, unit) = when {
        seconds < 3600 -> seconds / 60 to "minute"
        seconds < 86400 -> seconds / 3600 to "hour"
        seconds < 30 * 86400L -> seconds / 86400 to "day"
        seconds < 365 * 86400L -> seconds / (30 * 86400L) to "month"
        else -> seconds / (365 * 86400L) to "year"
    }
    return if (count == 1L) "1 $unit ago" else "$count ${unit}s ago"
}

/** The card brand told by the number's leading digits. */
fun cardBrand(number: String): String {
    val two = number.take(2).toIntOrNull() ?: 0
    val three = number.take(3).toIntOrNull() ?: 0
    val four = number.take(4).toIntOrNull() ?: 0
    return when {
        number.startsWith("4") -> "Visa"
        two == 34 || two == 37 -> "American Express"
        two in 51..55 || four in 2221..2720 -> "MasterCard"
        number.startsWith("6011") || two == 65 || three in 644..649 -> "Discover"
        two == 35 -> "JCB"
        two == 36 || two == 38 || three in 300..305 -> "Diners Club"
        else -> "Unknown"
    }
}

/** One part of a multipart/form-data body; filename is set for file parts. */
class Part(val name: String, val filename: String?, val contentType: String?, val bytes: ByteArray) {
    val text: String
        get() = String(bytes, Charsets.UTF_8)
}

/** Splits a multipart/form-data body at its boundary. */
fun parseMultipart(contentType: String?, body: ByteArray): List<Part> {
    val boundary = contentType?.substringAfter("boundary=", "")?.trim('"')
    if (boundary.isNullOrEmpty()) fail(400, "Expected a multipart/form-data body")
    val delimiter = "--$boundary".toByteArray()
    val parts = ArrayList<Part>()
    var pos = indexOf(body, delimiter, 0)
    while (pos >= 0) {
        val start = pos + delimiter.size
        // "--" after the delimiter closes the body
        if (start + 1 < body.size && body[start] == '-'.code.toByte() && body[start + 1] == '-'.code.toByte()) break
        val next = indexOf(body, delimiter, start)
        if (next < 0) break
        // the part lies between the CRLF after this delimiter and the CRLF before the next one
        val part = body.copyOfRange(start + 2, next - 2)
        val split = indexOf(part, "\r\n\r\n".toByteArray(), 0)
        if (split >= 0) {
            val headers = String(part, 0, split, Charsets.UTF_8).split("\r\n")
            val disposition = headers.find { it.startsWith("content-disposition", true) } ?: ""
            val name = Regex("\\bname=\"([^\"]*)\"").find(disposition)?.groupValues?.get(1) ?: ""
            val filename = Regex("filename=\"([^\"]*)\"").find(disposition)?.groupValues?.get(1)
            val type = headers.find { it.startsWith("content-type", true) }?.substringAfter(":")?.trim()
            parts.add(Part(name, filename, type, part.copyOfRange(split + 4, part.size)))
        }
        pos = next
    }
    return parts
}

private fun indexOf(data: ByteArray, target: ByteArray, from: Int): Int {
    outer@ for (i in from..data.size - target.size) {
        for (j in target.indices) if (data[i + j] != target[j]) continue@outer
        return i
    }
    return -1
}
