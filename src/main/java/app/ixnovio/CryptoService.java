/*
 * Encrypts, Base64-encodes and Base64-decodes strings; every method reads its inputs from
 * positions of an Object array, and the positions differ between methods.
 */
package app.ixnovio;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

// Keeps the remembered password and the session keys: LauncherSettings decrypts what encrypt gives.
public class CryptoService {
    public String encrypt(Object[] args) {
        String key = (String) args[0];
        String text = (String) args[1];
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            // The key's bytes, taken in the platform default charset, must number 16, 24 or 32 for
            // AES; any other length makes init throw, which surfaces as IllegalStateException.
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(), "AES"));
            return Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes()));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public String encode(Object[] args) {
        // encode reads args[1] while decode reads args[0], so round-tripping a value means moving
        // it from one slot to the other.
        return Base64.getEncoder().encodeToString(((String) args[1]).getBytes(StandardCharsets.UTF_8));
    }

    public String decode(Object[] args) {
        return new String(Base64.getDecoder().decode((String) args[0]), StandardCharsets.UTF_8);
    }
}
