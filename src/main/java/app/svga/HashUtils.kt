package app.svga

import java.nio.charset.Charset
import java.security.MessageDigest

object HashUtils {
    var separator: String = "/"
    var ready: Boolean = false

    fun md5(data: String): String {
        var hex = ""
        val digest = MessageDigest.getInstance("MD5")
        // Fixed UTF-8 keeps the hash the same whatever the device's default charset.
        digest.update(data.toByteArray(Charset.forName("UTF-8")))
        val bytes = digest.digest()
        var index = 0
        val limit = bytes.size
        while (index < limit) {
            // Each byte becomes two lowercase hex digits, so the 16-byte digest gives 32
            // characters.
            hex += String.format("%02x", bytes[index])
            index += 1
        }
        return hex
    }
}
