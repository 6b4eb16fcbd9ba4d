/*
 * Turns a text key into a 256-bit AES key once per instance and uses it for both directions.
 * encrypt and decrypt must share the same key text, and decrypt reads the IV layout that encrypt
 * writes.
 */
package com.taltevia.g2reader.security;

import android.util.Base64;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Xifrat simètric AES (Rijndael) amb una clau derivada del text indicat (SHA-256). El resultat és
 * text Base64 amb el vector d'inicialització al davant; GCM fa fallar el desxifrat amb una altra clau.
 */
public class RijndaelCrypt {
    private static final String TRANSFORMATION = "AES/GCM/NoPadding";
    /**
     * IVs are 12 bytes and tags 128 bits: encrypting 5 bytes gives 12 + 5 + 16 = 33 bytes, which
     * is 44 Base64 characters.
     */
    private static final int IV_LENGTH = 12;
    private static final int TAG_BITS = 128;

    private final SecretKeySpec key;

    public RijndaelCrypt(String key) throws IOException {
        try {
            byte[] hash = MessageDigest.getInstance("SHA-256").digest(key.getBytes(StandardCharsets.UTF_8));
            this.key = new SecretKeySpec(hash, "AES");
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
    }

    public String encrypt(byte[] data) throws IOException {
        try {
            byte[] iv = new byte[IV_LENGTH];
            // A new random IV is made on each call, so the same input encrypts to different text
            // each time.
            new SecureRandom().nextBytes(iv);
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, key, new GCMParameterSpec(TAG_BITS, iv));
            byte[] encrypted = cipher.doFinal(data);
            byte[] result = Arrays.copyOf(iv, IV_LENGTH + encrypted.length);
            System.arraycopy(encrypted, 0, result, IV_LENGTH, encrypted.length);
            return Base64.encodeToString(result, Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
    }

    public String decrypt(String data) throws IOException {
        try {
            byte[] bytes = Base64.decode(data, Base64.NO_WRAP);
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            // The first 12 decoded bytes are the IV and the rest is ciphertext plus tag; input
            // shorter than 12 bytes makes GCMParameterSpec throw IllegalArgumentException.
            cipher.init(Cipher.DECRYPT_MODE, key, new GCMParameterSpec(TAG_BITS, bytes, 0, IV_LENGTH));
            return new String(cipher.doFinal(bytes, IV_LENGTH, bytes.length - IV_LENGTH), StandardCharsets.UTF_8);
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            // Bad Base64, a short input or a tag mismatch from another key all reach the caller as
            // IOException.
            throw new IOException(e);
        }
    }
}
