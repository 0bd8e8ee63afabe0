// Replacement for the app's HTTP API server, for runs and tests on this machine: plans, subscription status,
// payment history and the sign-on token of the billing portal, all unpaid (no request makes a subscription
// active; only a test's own call or a seed file does); the user's notifications and their event stream.
package apiserver

import java.io.IOException
import java.util.concurrent.TimeUnit
import kotlinx.serialization.json.JsonNull

internal fun ApiServer.billingRoutes() {
    route("GET", "/payments/plans") { c ->
        val trialOnly = c.query["trial_only"] == "true"
        json(store.plans.filter { !trialOnly || it.b("isTrial") == true }.sortedBy { it.i("sortOrder") ?: 0 })
    }

    route("GET", "/payments/plans/extras") { _ ->
        json(store.plans.filter { it.i("priceExtraDeviceCents") != null }.map { obj("planId" to it.s("id"), "priceExtraDeviceCents" to it.i("priceExtraDeviceCents")) })
    }

    route("GET", "/payments/subscriptions/status") { c -> store.statusJson(c.user) }

    route("GET", "/payments/history/detailed") { c ->
        val user = c.user
        val page = c.query["page"]?.toIntOrNull()?.coerceAtLeast(1) ?: 1
        val size = (c.query["page_size"] ?: c.query["pageSize"])?.toIntOrNull()?.coerceIn(1, 100) ?: 20
        val all = user.payments.sortedByDescending { it.s("createdAt") }
        obj("items" to all.drop((page - 1) * size).take(size), "total" to all.size, "page" to page, "pageSize" to size)
    }

    // A one-minute token for a web sign-in (the billing portal); nothing here takes a payment.
    route("POST", "/sso/create-token") { c ->
        val provider = c.need("provider")
        val token = store.randomCode(Store.HEX, 40)
        store.log("sso_token", null, "$provider $token")
        obj("token" to token, "expiresInSeconds" to 60)
    }

    route("GET", "/user/notifications") { c ->
        val user = c.user
        val limit = c.query["limit"]?.toIntOrNull()?.coerceIn(1, 200) ?: 50
        val mine = store.notes.filter { it.userId == user.id }.sortedByDescending { it.id }
        obj(
            "unreadCount" to mine.count { !it.isRead },
            "items" to mine.take(limit).map {
                obj("id" to it.id, "userId" to it.userId, "type" to it.type, "title" to it.title, "body" to it.body,
                    "isRead" to it.isRead, "createdAt" to it.createdAt)
            },
        )
    }

    route("POST", "/user/notifications/read-all") { c ->
        val user = c.user
        store.notes.filter { it.userId == user.id }.forEach { it.isRead = true }
        obj("ok" to true)
    }

    // One frame per event ("event:" and "data:" lines, then a blank line); a comment line every 15 s
    // finds dropped connections.
    route("GET", "/user/notifications/stream") { c ->
        val user = c.user
        val queue = store.openStream(user)
        store.log("stream", user.email, "open")
        c.ex.responseHeaders.set("Content-Type", "text/event-stream")
        c.ex.responseHeaders.set("Cache-Control", "no-cache")
        c.ex.sendResponseHeaders(200, 0)
        val out = c.ex.responseBody
        try {
            out.write(": connected\n\n".toByteArray()); out.flush()
            while (true) {
                val frame = queue.poll(15, TimeUnit.SECONDS) ?: ": ping\n\n"
                if (frame == Store.END_OF_STREAM) break
                out.write(frame.toByteArray()); out.flush()
            }
        } catch (_: IOException) {
            // The app went away.
        } catch (_: InterruptedException) {
            // The server is stopping.
        } finally {
            store.closeStream(user, queue)
        }
        JsonNull
    }
}
