/*
 * Turns the full content of a stream into a 128-bit AES key by hashing the bytes with SHA-1 and
 * cutting the 20-byte digest to 16 bytes.
 */
package de.oblera.hifmco.crypto;

import java.io.InputStream;
import java.security.MessageDigest;

import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

public class KeyDeriver {

    /**
     * Reads until read returns -1, so the whole stream feeds the digest; any failure, such as an
     * I/O error or a missing algorithm, is rethrown as a RuntimeException.
     */
    public static SecretKey deriveKey(InputStream passStream) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-1");
            byte[] buffer = new byte[1024];
            int read;
            while ((read = passStream.read(buffer)) > -1) {
                digest.update(buffer, 0, read);
            }
            // 128 bit AES
            byte[] key = zeroPad(digest.digest(), 16);
            return new SecretKeySpec(key, "AES");
        } catch (Exception e) {
            throw new RuntimeException("Couldn't generate key", e);
        }
    }

    /**
     * Keeps the first length bytes and fills any remaining slots with zeros, so the result always
     * has exactly length bytes. A 20-byte digest with length 16 keeps bytes 0 to 15; a 3-byte
     * input with length 5 gives b0, b1, b2, 0, 0.
     */
    static byte[] zeroPad(byte[] bytes, final int length) {
        byte[] result = new byte[length];
        for (int i = 0; i < length; i++) {
            result[i] = (bytes.length < i + 1) ? 0 : bytes[i];
        }
        return result;
    }
}
