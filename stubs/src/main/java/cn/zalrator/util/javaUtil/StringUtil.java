/*
 * Stand-in for StringUtil of the outside utility library cn.zalrator.util.javaUtil, with only the
 * members this project calls. AES runs in ECB mode with PKCS5 padding, the key's UTF-8 bytes as the
 * key (16 characters for AES-128) and the cipher text as Base64.
 */
package cn.zalrator.util.javaUtil;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class StringUtil {

    public static boolean isEmpty(String str) {
        return str == null || str.isEmpty();
    }

    public static String AESEncode(String content, String key) {
        return Base64.getEncoder().encodeToString(aes(Cipher.ENCRYPT_MODE, key, content.getBytes(StandardCharsets.UTF_8)));
    }

    /**
     * Throws when the key is not the one the text was encrypted with or the text is no such cipher text.
     */
    public static String AESDecode(String content, String key) {
        return new String(aes(Cipher.DECRYPT_MODE, key, Base64.getDecoder().decode(content.trim())), StandardCharsets.UTF_8);
    }

    private static byte[] aes(int mode, String key, byte[] input) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(mode, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
            return cipher.doFinal(input);
        } catch (Exception e) {
            throw new IllegalArgumentException("AES failed: " + e.getMessage(), e);
        }
    }
}
