/*
 * Generates a one-use P-256 key pair, gives its public half to the caller as base64, and later
 * turns the server's reply into plaintext. The same KeyPair must be kept between newKeyPair and
 * decrypt, because only its private half can derive the shared secret the server used. The raw
 * shared secret and the AES key are zeroed as soon as each has been consumed, so only the
 * plaintext leaves decrypt.
 */
package com.quadanor.app.connectiontest

import java.security.KeyFactory
import java.security.KeyPair
import java.security.KeyPairGenerator
import java.security.MessageDigest
import java.security.PrivateKey
import java.security.spec.ECGenParameterSpec
import java.security.spec.X509EncodedKeySpec
import java.util.Base64
import javax.crypto.Cipher
import javax.crypto.KeyAgreement
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 * Key agreement and decryption of the connection-test target list, which the server sends only
 * encrypted to a key made for this one request. The client sends the public half of a fresh P-256
 * key ([publicKeySpki]); the server answers with the public half of its own fresh P-256 key
 * (`serverKey`), a 12-byte `nonce` and `data`, all base64. The AES-256-GCM key is SHA-256 of the
 * ECDH shared secret, and `data` is the ciphertext with its 16-byte tag appended.
 */
object ConnectionTestCrypto {

    /**
     * Each call yields a new pair, and secp256r1 is the standard curve name for P-256.
     */
    fun newKeyPair(): KeyPair =
        KeyPairGenerator.getInstance("EC").apply { initialize(ECGenParameterSpec("secp256r1")) }.generateKeyPair()

    /** The public key as base64 X.509 SubjectPublicKeyInfo. */
    fun publicKeySpki(kp: KeyPair): String = Base64.getEncoder().encodeToString(kp.public.encoded)

    /** The plaintext; the caller wipes it once parsed. */
    fun decrypt(priv: PrivateKey, serverKey: String, nonce: String, data: String): ByteArray {
        val decoder = Base64.getDecoder()
        val peer = KeyFactory.getInstance("EC").generatePublic(X509EncodedKeySpec(decoder.decode(serverKey)))
        val secret = KeyAgreement.getInstance("ECDH").run {
            init(priv)
            doPhase(peer, true)
            generateSecret()
        }
        // Hashing the 32-byte ECDH secret yields exactly the 32 bytes that AES-256 needs.
        val key = MessageDigest.getInstance("SHA-256").digest(secret)
        secret.fill(0)
        val cipher = Cipher.getInstance("AES/GCM/NoPadding")
        // A 128-bit tag length means doFinal treats the last 16 bytes of data as the tag.
        // SecretKeySpec keeps its own copy of the key bytes, so wiping key on the next line leaves
        // the initialised cipher intact.
        cipher.init(Cipher.DECRYPT_MODE, SecretKeySpec(key, "AES"), GCMParameterSpec(128, decoder.decode(nonce)))
        key.fill(0)
        // GCM checks the tag before returning anything. A wrong key, a wrong nonce or altered data
        // makes doFinal throw AEADBadTagException instead of returning garbage.
        return cipher.doFinal(decoder.decode(data))
    }
}
