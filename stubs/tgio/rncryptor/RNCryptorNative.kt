// Stand-in for the RNCryptor binding RNCryptorNative: password-based encryption in the RNCryptor
// v3 format, handed to the served JNCryptor library. encrypt gives the message as base64 bytes;
// decrypt takes base64 text, also when it comes as a JSON string literal (quoted, '=' written as
// \u003d), as the app makes it with Gson().toJson before decrypting.
package tgio.rncryptor

import com.google.gson.JsonParser
import org.cryptonode.jncryptor.AES256JNCryptor
import java.util.Base64

class RNCryptorNative {

    fun encrypt(text: String, password: String): ByteArray {
        val message = AES256JNCryptor().encryptData(text.toByteArray(Charsets.UTF_8), password.toCharArray())
        return Base64.getEncoder().encode(message)
    }

    fun decrypt(text: String, password: String): String {
        val message = Base64.getDecoder().decode(unquote(text.trim()).filterNot { it.isWhitespace() })
        val plain = AES256JNCryptor().decryptData(message, password.toCharArray())
        return String(plain, Charsets.UTF_8)
    }

    /** The content of a JSON string literal, or the text itself when it is not one. */
    private fun unquote(text: String) =
        if (text.length >= 2 && text.startsWith("\"") && text.endsWith("\"")) JsonParser.parseString(text).asString else text
}
