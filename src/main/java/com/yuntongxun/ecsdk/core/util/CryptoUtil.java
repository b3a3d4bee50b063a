/*
 * Builds a fresh Cipher for each call from a 16-byte key, the MD5 of the passphrase's UTF-8 bytes,
 * which selects AES-128; a null passphrase counts as empty. encrypt emits Base64 on one line and
 * decrypt also accepts wrapped Base64, so encrypt's output always decodes back.
 */
package com.yuntongxun.ecsdk.core.util;

import android.util.Base64;

import java.nio.charset.Charset;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES with a key derived from a passphrase (its MD5), the text carried as Base64; decrypt undoes
 * encrypt with the same passphrase. A text that does not decrypt gives null.
 */
public final class CryptoUtil {

    private static final Charset UTF8 = Charset.forName("UTF-8");

    private CryptoUtil() {
    }

    private static Cipher cipher(int mode, String passphrase) throws GeneralSecurityException {
        byte[] key = MessageDigest.getInstance("MD5").digest(StringUtils.nullToEmpty(passphrase).getBytes(UTF8));
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(key, "AES"));
        return cipher;
    }

    public static String encrypt(String passphrase, String text) {
        if (text == null) {
            return null;
        }
        try {
            // Null text and any cipher failure both return null.
            byte[] out = cipher(Cipher.ENCRYPT_MODE, passphrase).doFinal(text.getBytes(UTF8));
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            return null;
        }
    }

    public static String decrypt(String passphrase, String text) {
        if (text == null) {
            return null;
        }
        try {
            // The input is trimmed first. Bad Base64 throws IllegalArgumentException, and a wrong
            // passphrase usually fails the padding check; both give null.
            byte[] in = Base64.decode(text.trim(), Base64.DEFAULT);
            return new String(cipher(Cipher.DECRYPT_MODE, passphrase).doFinal(in), UTF8);
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            return null;
        }
    }
}
