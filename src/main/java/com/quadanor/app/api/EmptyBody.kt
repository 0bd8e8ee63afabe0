/*
 * Has no properties, so serializing it produces an object with no fields.
 */
package com.quadanor.app.api

import kotlinx.serialization.Serializable

@Serializable
class EmptyBody
