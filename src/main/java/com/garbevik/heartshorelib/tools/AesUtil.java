package com.garbevik.heartshorelib.tools;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Decrypts the personal fields (phone number, address, ID card number) that the server sends
 * encrypted: AES/ECB/PKCS5Padding over UTF-8 text, Base64-encoded. The 16-byte key is a setting,
 * the system property "cunli.aes.key"; the server must encrypt with the same key.
 */
public class AesUtil {

    private static String getKey() {
        return System.getProperty("cunli.aes.key", "cunliAesKey01234");
    }

    /**
     * @return the plain text, or null when the input is null or cannot be decrypted with the key
     */
    public static String decrypt(String content) {
        if (content == null) {
            return null;
        }
        try {
            // The key must be 16, 24 or 32 bytes in UTF-8. Otherwise init throws and decrypt
            // returns null.
            SecretKeySpec keySpec = new SecretKeySpec(getKey().getBytes("UTF-8"), "AES");
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, keySpec);
            // Bad Base64 throws and gives null. A wrong key normally fails the padding check,
            // which also gives null.
            byte[] plain = cipher.doFinal(Base64.decode(content, Base64.DEFAULT));
            return new String(plain, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
