package com.dallefen.haiker.util;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

/**
 * The purchase state the shop last reported, kept obfuscated in private SharedPreferences.
 * <p>
 * Each install gets a random salt, stored beside the value on first write. The value is the
 * SHA-256 of salt and state, so the file holds no readable flag, and a value copied from another
 * install does not match this one's salt. Until setPro is called, isPro is false. Only setPro
 * writes the state.
 */
public class CryptoPreferences {

    static final String FILE_NAME = "crypto_preferences";

    private static final String SALT = "s";
    private static final String STATE = "v";

    private static final String PRO = "pro";
    private static final String NOT_PRO = "free";
    private static final int SALT_BYTES = 16;

    private final SharedPreferences prefs;

    public CryptoPreferences(@NonNull Context context) {
        prefs = context.getApplicationContext()
                .getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * True only if the stored value is the digest of this install's salt with the pro state.
     */
    public synchronized boolean isPro() {
        String salt = prefs.getString(SALT, null);
        String stored = prefs.getString(STATE, null);
        if (salt == null || stored == null) return false;
        return MessageDigest.isEqual(
                stored.getBytes(StandardCharsets.US_ASCII),
                digest(salt, PRO).getBytes(StandardCharsets.US_ASCII));
    }

    /**
     * Stores the purchase state. commit() rather than apply(), so the state is on disk before a
     * purchase is reported as done.
     */
    public synchronized void setPro(boolean pro) {
        String salt = prefs.getString(SALT, null);
        SharedPreferences.Editor editor = prefs.edit();
        if (salt == null) {
            salt = newSalt();
            editor.putString(SALT, salt);
        }
        editor.putString(STATE, digest(salt, pro ? PRO : NOT_PRO)).commit();
    }

    private static String newSalt() {
        byte[] bytes = new byte[SALT_BYTES];
        new SecureRandom().nextBytes(bytes);
        return toHex(bytes);
    }

    private static String digest(String salt, String state) {
        try {
            MessageDigest sha = MessageDigest.getInstance("SHA-256");
            sha.update(salt.getBytes(StandardCharsets.UTF_8));
            sha.update((byte) ':');
            sha.update(state.getBytes(StandardCharsets.UTF_8));
            return toHex(sha.digest());
        } catch (NoSuchAlgorithmException e) {
            // Every Java and Android runtime must provide SHA-256.
            throw new IllegalStateException(e);
        }
    }

    private static String toHex(byte[] bytes) {
        StringBuilder hex = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            hex.append(Character.forDigit((b >> 4) & 0xF, 16));
            hex.append(Character.forDigit(b & 0xF, 16));
        }
        return hex.toString();
    }
}
