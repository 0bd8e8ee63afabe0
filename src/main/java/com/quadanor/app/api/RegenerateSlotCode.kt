package com.quadanor.app.api

import io.ktor.client.request.post
import io.ktor.client.statement.HttpResponse

/**
 * Regenerates the code of slot [slotId] — `POST /devices/slots/{id}/regenerate-code`.
 * Returns the raw response.
 */
suspend fun regenerateSlotCode(slotId: String, token: String): HttpResponse =
    ApiClient.http.post("${ApiClient.base()}/devices/slots/$slotId/regenerate-code") {
        // slotId goes into the path as-is, with no trimming or case change.
        ApiClient.bearerAuth(this, token)
    }
