/*
 * Builds a MyPromoState from JSON whose shape varies: a bare array, an object with an items array,
 * or a flat object of flags. Arrays go through fromList, flat objects are read for hasPromo and
 * hasActive, and describe maps the chosen object to an ActivePromo. Field reads go through bool,
 * num and str, which yield null rather than fail on missing or mistyped values.
 */
package com.quadanor.app.api

import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.intOrNull

/** Promo-state snapshot; defensive about field naming and envelope shape. */
data class MyPromoState(
    val hasPromo: Boolean,
    val active: ActivePromo? = null,
) {
    companion object {
        fun from(el: JsonElement): MyPromoState = when (el) {
            is JsonArray -> fromList(el)
            is JsonObject -> {
                val items = el["items"] as? JsonArray
                if (items != null) fromList(items)
                else {
                    val has = bool(el, "hasActive")
                    // Falls back from an explicit flag to whether redemptions is non-empty, then
                    // to hasActive; {"redemptions":[],"hasActive":true} gives false.
                    val hasPromo = bool(el, "hasPromo")
                        ?: ((el["redemptions"] as? JsonArray)?.isNotEmpty())
                        ?: has
                        ?: false
                    // Only a hasActive of true attaches an ActivePromo.
                    MyPromoState(hasPromo, if (has == true) describe(el) else null)
                }
            }
            else -> MyPromoState(false, null)
        }

        private fun fromList(items: JsonArray): MyPromoState {
            // An entry counts as active unless one of its three flags reads false; missing or
            // unparseable flags don't exclude it.
            val active = items
                .filterIsInstance<JsonObject>()
                .firstOrNull { o ->
                    bool(o, "isActive") != false && bool(o, "hasActive") != false && bool(o, "active") != false
                }
            return MyPromoState(items.isNotEmpty(), active?.let(::describe))
        }

        private fun describe(o: JsonObject): ActivePromo = ActivePromo(
            summary = str(o, "summary"),
            kind = str(o, "kind"),
            discountValue = num(o, "discountValue") ?: num(o, "value"),
            durationMonths = num(o, "durationMonths")?.toInt(),
        )

        /**
         * Matching is case-insensitive, so JSON true and the string "TRUE" both give true.
         */
        private fun bool(o: JsonObject, k: String): Boolean? = runCatching {
            (o[k] as? JsonPrimitive)?.content?.let {
                when {
                    it.equals("true", true) -> true
                    it.equals("false", true) -> false
                    else -> null
                }
            }
        }.getOrNull()

        private fun num(o: JsonObject, k: String): Double? = runCatching {
            (o[k] as? JsonPrimitive)?.let { it.content.toDoubleOrNull() ?: it.intOrNull?.toDouble() }
        }.getOrNull()

        private fun str(o: JsonObject, k: String): String? = runCatching {
            (o[k] as? JsonPrimitive)?.let { p -> if (p is JsonNull) null else p.content }
        }.getOrNull()?.takeIf { it.isNotBlank() }
    }
}
