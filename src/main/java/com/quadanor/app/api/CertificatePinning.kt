/*
 * Builds the TLS pieces both HTTP stacks share, trusting the platform store. pinnedTrustManager
 * asks the default TrustManagerFactory for its X.509 manager. pinnedSocketFactory builds a fresh
 * TLS context on every call around the lazy trustManager, so its first call also triggers
 * construction of that property.
 */
package com.quadanor.app.api

import java.security.KeyStore
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSocketFactory
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager

/**
 * TLS material for the API clients: [ApiClient]'s engine takes [socketFactory] and [trustManager],
 * [EndpointResolver]'s probe client the [pinnedSocketFactory] and [pinnedTrustManager] it builds.
 *
 * The code carries no pin set, so trust rests on the platform's own certificate store (and the
 * app's network security config): the trust manager is the platform's default X.509 one.
 */
object CertificatePinning {
    /** Built once, on first use, by [CertificatePinningProvider] id 0. */
    @Suppress("UNCHECKED_CAST")
    val trustManager: X509TrustManager by lazy(CertificatePinningProvider(0) as () -> X509TrustManager)

    /** Built once, on first use, by [CertificatePinningProvider] id 1. */
    @Suppress("UNCHECKED_CAST")
    val socketFactory: SSLSocketFactory by lazy(CertificatePinningProvider(1) as () -> SSLSocketFactory)

    /** The platform's default X.509 trust manager. */
    @JvmStatic
    fun pinnedTrustManager(): X509TrustManager {
        val factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
        // A null KeyStore makes the factory load the platform's default trusted certificates
        // instead of an app-supplied set.
        factory.init(null as KeyStore?)
        // first() throws NoSuchElementException if the factory offers no X509TrustManager, and
        // takes the earliest when it offers several.
        return factory.trustManagers.filterIsInstance<X509TrustManager>().first()
    }

    /** A TLS socket factory that trusts through [trustManager]. */
    @JvmStatic
    fun pinnedSocketFactory(): SSLSocketFactory =
        SSLContext.getInstance("TLS").apply { init(null, arrayOf(trustManager), null) }.socketFactory
}
