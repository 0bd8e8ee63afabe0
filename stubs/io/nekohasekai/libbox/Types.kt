// Stand-in for the native sing-box engine library (libbox), which is not served: the parameter and
// iterator types the app's callbacks name, with only the members the app calls.
package io.nekohasekai.libbox

interface StringIterator {
    fun hasNext(): Boolean
    fun next(): String
}

/** One address prefix of the TUN interface, as the engine hands it to the platform. */
class RoutePrefix(private val address: String, private val prefix: Int) {
    fun address(): String = address
    fun prefix(): Int = prefix
}

interface RoutePrefixIterator {
    fun hasNext(): Boolean
    fun next(): RoutePrefix
}

// Types the app only names as callback parameters or returns; the stand-in gives them no members.
interface ConnectionEvents
interface LogIterator
interface OutboundGroupIterator
interface OutboundGroupItemIterator
interface InterfaceUpdateListener
interface NeighborUpdateListener
interface ConnectionOwner
interface LocalDNSTransport
interface BridgeOptions
interface BridgeSession
interface NetworkInterfaceIterator
interface WIFIState
interface Notification
interface PlatformUser
interface ShellSession
