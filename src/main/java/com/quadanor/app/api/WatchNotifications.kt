/*
 * Reads a server-sent event stream line by line, closing a block at each empty line and passing
 * its event name and token to onEvent; blocks without an event: line are dropped.
 */
package com.quadanor.app.api

import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.bodyAsChannel
import io.ktor.utils.io.ByteReadChannel
import io.ktor.utils.io.readUTF8Line

import kotlin.jvm.internal.Ref

private suspend fun watchNotificationsBody(
  response: HttpResponse,
  consecutiveFailures: Ref.IntRef,
  onEvent: (String, String) -> Unit,
): Unit {
  val channel: ByteReadChannel = response.bodyAsChannel()
  val block: StringBuilder = StringBuilder()
  if (channel.isClosedForRead) return
  var line = channel.readUTF8Line()
  while (line != null) {
    block.append(line).append('\n')
    // An empty line ends one server-sent event block.
    if (line.isEmpty()) {
      val text = block.toString()
      block.setLength(0)
      val eventLine = text.lineSequence().firstOrNull { it.startsWith("event:") }
      val payload = eventLine?.removePrefix("event:")?.trim()
      if (payload != null) {
        // For payload "x:a:b" only the first colon splits, giving event "x" and token "a:b"; with
        // no colon the token is empty.
        val event = if (':' in payload) payload.substringBefore(':') else payload
        val token = if (':' in payload) payload.substringAfter(':') else ""
        // Only a parsed event resets the caller's failure counter, shared by reference through the
        // IntRef.
        consecutiveFailures.element = 0
        onEvent(event, token)
      }
    }
    if (channel.isClosedForRead) return
    line = channel.readUTF8Line()
  }
}
