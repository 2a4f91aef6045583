/*
 * Produces the pieces of a handshake reply from untyped argument arrays. build joins args[0] and
 * args[1] with a colon, and encrypt turns the String in args[0] into Base64 AES ciphertext under
 * the class's fixed key. sign appends a semicolon and KEY_NAME to args[1]. KEY_NAME is
 * package-visible so GameDirectories.expectedTokens can reuse it.
 */
package app.ixnovio;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

// The game's start handshake: the launcher answers the game's challenge with it encrypted
// under the key that the game builds share, followed by the name of that key.
public class Crypto {
    static final String KEY_NAME = "hs1";
    private static final byte[] KEY = "HandshakeKey0001".getBytes(StandardCharsets.UTF_8);

    public String build(Object[] args) {
        return args[0] + ":" + args[1];
    }

    public String encrypt(Object[] args) {
        try {
            // PKCS5 padding rounds the plaintext up to whole 16-byte blocks, so a 5-byte challenge
            // gives 16 bytes, or 24 Base64 characters.
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY, "AES"));
            return Base64.getEncoder().encodeToString(
                    cipher.doFinal(((String) args[0]).getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            // The cast of args[0] sits inside the try, so a non-String argument is also rethrown
            // as IllegalStateException.
            throw new IllegalStateException(e);
        }
    }

    public String sign(Object[] args) {
        return args[1] + ";" + KEY_NAME;
    }
}
