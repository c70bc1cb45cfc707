// Stand-in for the RNCryptor binding RNCryptorNative: password-based encryption in the RNCryptor
// v3 format, handed to the served JNCryptor library. encrypt gives the message as base64 bytes;
// decrypt takes base64 text, also when it comes as a JSON string literal (quoted, with JSON
// escapes such as \u003d), as the app makes it with Gson().toJson before decrypting.
package tgio.rncryptor

import org.cryptonode.jncryptor.AES256JNCryptor
import java.util.Base64

class RNCryptorNative {

    fun encrypt(text: String, password: String): ByteArray {
        val message = AES256JNCryptor().encryptData(text.toByteArray(Charsets.UTF_8), password.toCharArray())
        return Base64.getEncoder().encode(message)
    }

    fun decrypt(text: String, password: String): String {
        val base64 = unquote(text.trim()).filterNot { it.isWhitespace() }
        val message = try {
            Base64.getDecoder().decode(base64)
        } catch (e: IllegalArgumentException) {
            Base64.getUrlDecoder().decode(base64)
        }
        val plain = AES256JNCryptor().decryptData(message, password.toCharArray())
        return String(plain, Charsets.UTF_8)
    }

    /** The content of a JSON string literal, or the text itself when it is not one. */
    private fun unquote(text: String): String {
        if (text.length < 2 || !text.startsWith("\"") || !text.endsWith("\"")) return text
        val body = text.substring(1, text.length - 1)
        val out = StringBuilder(body.length)
        var i = 0
        while (i < body.length) {
            val c = body[i]
            if (c != '\\' || i + 1 >= body.length) {
                out.append(c)
                i++
                continue
            }
            when (val e = body[i + 1]) {
                'u' -> {
                    out.append(body.substring(i + 2, i + 6).toInt(16).toChar())
                    i += 6
                }
                'n' -> { out.append('\n'); i += 2 }
                'r' -> { out.append('\r'); i += 2 }
                't' -> { out.append('\t'); i += 2 }
                'b' -> { out.append('\b'); i += 2 }
                'f' -> { out.append('\u000C'); i += 2 }
                else -> { out.append(e); i += 2 }
            }
        }
        return out.toString()
    }
}
