// Stand-in for the hosting platform's encryption service for stored secrets. It encrypts with AES
// (GCM) under a key derived from the system property crypt.secret; without that property there is
// no default service.
package com.hp.bsm.platform.security.crypt;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Derives an AES key from SHA-256 of crypt.secret; encrypt returns Base64 of a random 12-byte IV
 * followed by the GCM ciphertext and 128-bit tag, and decrypt splits that layout, so a changed
 * secret or altered value fails with IllegalArgumentException.
 */
public final class Crypt {

    private static final String SECRET_PROPERTY = "crypt.secret";
    private static final String TRANSFORMATION = "AES/GCM/NoPadding";
    private static final int IV_LENGTH = 12;
    private static final int TAG_BITS = 128;

    private static final SecureRandom s_random = new SecureRandom();

    private final SecretKeySpec m_key;

    private Crypt(String secret) throws GeneralSecurityException {
        byte[] digest = MessageDigest.getInstance("SHA-256").digest(secret.getBytes(StandardCharsets.UTF_8));
        m_key = new SecretKeySpec(digest, "AES");
    }

    /** The service keyed by crypt.secret, or null when that property is not set. */
    public static Crypt getDefault() {
        String secret = System.getProperty(SECRET_PROPERTY);
        if (secret == null || secret.isEmpty()) {
            return null;
        }
        try {
            return new Crypt(secret);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException("can't derive the encryption key", e);
        }
    }

    public String encrypt(String plain) {
        try {
            byte[] iv = new byte[IV_LENGTH];
            s_random.nextBytes(iv);
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, m_key, new GCMParameterSpec(TAG_BITS, iv));
            byte[] sealed = cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8));
            byte[] out = Arrays.copyOf(iv, IV_LENGTH + sealed.length);
            System.arraycopy(sealed, 0, out, IV_LENGTH, sealed.length);
            return Base64.getEncoder().encodeToString(out);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException("encryption failed", e);
        }
    }

    public String decrypt(String encrypted) {
        try {
            byte[] in = Base64.getDecoder().decode(encrypted);
            if (in.length < IV_LENGTH) {
                throw new IllegalArgumentException("not an encrypted value");
            }
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, m_key, new GCMParameterSpec(TAG_BITS, in, 0, IV_LENGTH));
            return new String(cipher.doFinal(in, IV_LENGTH, in.length - IV_LENGTH), StandardCharsets.UTF_8);
        } catch (GeneralSecurityException e) {
            throw new IllegalArgumentException("not a value encrypted with this key", e);
        }
    }
}
