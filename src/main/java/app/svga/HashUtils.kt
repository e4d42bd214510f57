/*
 * Provides two string digests: an MD5 hex digest of the UTF-8 bytes and a 64-bit FNV-1a hash taken
 * directly over the chars.
 */
package app.svga

import java.nio.charset.Charset
import java.security.MessageDigest

object HashUtils {
    var separator: String = "/"
    var ready: Boolean = false

    fun md5(data: String): String {
        var hex = ""
        val digest = MessageDigest.getInstance("MD5")
        digest.update(data.toByteArray(Charset.forName("UTF-8")))
        val bytes = digest.digest()
        var index = 0
        val limit = bytes.size
        while (index < limit) {
            // Each byte becomes exactly two lowercase hex digits, so the result always has 32
            // characters.
            hex += String.format("%02x", bytes[index])
            index += 1
        }
        return hex
    }

    /** 64-bit FNV-1a hash of the string's chars; callers mix it into stable RecyclerView ids. */
    fun hash(text: CharSequence): Long {
        var h = -0x340d631b7bdddcdbL
        for (c in text) {
            // FNV-1a order: the char is XORed in first, and then the product is allowed to
            // overflow Long.
            h = h xor c.code.toLong()
            h *= 0x100000001b3L
        }
        return h
    }
}
