/*
 * Provides triple-DES helpers whose algorithm names, lengths and hex alphabet all come from
 * JniUtils. generateHexKey makes a fresh random key and renders its leading bytes as hex text,
 * while encrypt3DES encrypts with a key and IV both derived from SessionManager's desKey string.
 * encrypt3DES passes that key through padKeyBytes for the DESedeKeySpec but builds the IV from the
 * unpadded bytes.
 */
package com.veltatec.other;

import com.rensabex.JniUtils;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class TripleDesCipher {
    /**
     * Decoded once when the class loads; generateHexKey indexes it by nibble values 0 to 15, so it
     * needs at least sixteen characters.
     */
    private static char[] hexDigits = decodeUtf8Chars(JniUtils.e());

    public static String generateHexKey() {
        // Stays null when the key generator's algorithm is unavailable, the only exception this
        // method catches.
        String result = null;
        try {
            final KeyGenerator generator = KeyGenerator.getInstance(new String(JniUtils.f()));
            final SecretKey key = generator.generateKey();
            final byte[] data = key.getEncoded();
            final int KEY_LENGTH = JniUtils.h();
            StringBuilder buffer = new StringBuilder(KEY_LENGTH);
            int i = 0;
            // Each byte yields two characters, high nibble first, so KEY_LENGTH/2 bytes give
            // KEY_LENGTH characters; for the byte 0xA7 (-89) the masks give indexes 10 and 7. The
            // encoded key must hold at least KEY_LENGTH/2 bytes.
            while (i < KEY_LENGTH / 2) {
                buffer.append(hexDigits[(data[i] & 240) >>> 4]);
                buffer.append(hexDigits[data[i] & 15]);
                i++;
            }
            result = buffer.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return result;
    }

    public static byte[] encrypt3DES(byte[] content) throws NoSuchPaddingException,
            IllegalBlockSizeException, BadPaddingException, InvalidAlgorithmParameterException,
            InvalidKeyException, InvalidKeySpecException, NoSuchAlgorithmException {
        // Nothing is caught here: any exception from the steps below reaches the caller.
        byte[] keyBytes = SessionManager.getInstance().desKey.getBytes();
        final Cipher cipher = Cipher.getInstance(new String(JniUtils.g()));
        final SecretKeyFactory keyFactory = SecretKeyFactory.getInstance(new String(JniUtils.f()));
        // DESedeKeySpec reads the first 24 bytes of the padded array and throws
        // InvalidKeyException if it holds fewer.
        final DESedeKeySpec keySpec = new DESedeKeySpec(TripleDesCipher.padKeyBytes(keyBytes));
        final SecretKey key = keyFactory.generateSecret(keySpec);
        IvParameterSpec ivParameterSpec = buildIvSpec(keyBytes);
        cipher.init(Cipher.ENCRYPT_MODE, key, ivParameterSpec);
        return cipher.doFinal(content);
    }

    // Pads the key with zero bytes up to the length given by JniUtils.h()
    private static byte[] padKeyBytes(byte[] keyBytes) {
        byte[] paddedKey;
        int KEY_BYTE_SIZE = keyBytes.length;
        final int BYTE_MAX_SIZE = JniUtils.h();
        // Keys at or above the target length come back unchanged, not truncated; if the target
        // were 10, a 6-byte key would become those 6 bytes followed by 4 zero bytes.
        if (keyBytes.length < BYTE_MAX_SIZE) {
            paddedKey = new byte[BYTE_MAX_SIZE];
            byte[] fill = new byte[BYTE_MAX_SIZE - KEY_BYTE_SIZE];
            int i = 0;
            while (i < BYTE_MAX_SIZE - KEY_BYTE_SIZE) {
                fill[i] = 0;
                ++i;
            }
            System.arraycopy(keyBytes, 0, paddedKey, 0, KEY_BYTE_SIZE);
            System.arraycopy(fill, 0, paddedKey, KEY_BYTE_SIZE, BYTE_MAX_SIZE - KEY_BYTE_SIZE);
        } else {
            paddedKey = keyBytes;
        }
        return paddedKey;
    }

    // Uses the leading bytes of the key as the IV
    private static IvParameterSpec buildIvSpec(byte[] keyBytes) {
        final int IV_LENGTH = JniUtils.i();
        final byte[] shortenedKey = new byte[IV_LENGTH];
        // Copies from the unpadded key, so desKey must have at least JniUtils.i() bytes or
        // arraycopy throws ArrayIndexOutOfBoundsException.
        System.arraycopy(keyBytes, 0, shortenedKey, 0, IV_LENGTH);
        return new IvParameterSpec(shortenedKey);
    }

    private static char[] decodeUtf8Chars(byte[] hexChars) {
        final Charset utf8CharSet = Charset.forName("UTF-8");
        final ByteBuffer byteHexChars = ByteBuffer.allocate(hexChars.length);
        byteHexChars.put(hexChars);
        // flip sets the limit to the bytes written and the position back to 0; without it decode
        // would start at the end and read nothing.
        byteHexChars.flip();
        return utf8CharSet.decode(byteHexChars).array();
    }
}
