/*
 * Builds the signature text from a sorted copy of the params, hashes its UTF-8 bytes with MD5 and
 * writes the 16 bytes as 32 lowercase hex digits.
 */
package com.dratevio.network;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.TreeMap;

/**
 * Request signature sent in the "sign" header: the MD5 hex digest of every parameter, sorted by
 * key and joined as key=value with '&'.
 */
public final class JniUtils {

    public String sign(Map<String, String> params) {
        StringBuilder text = new StringBuilder();
        // TreeMap sorts the keys in String order, so {b=2, a=1} becomes a=1&b=2. A null key
        // throws.
        for (Map.Entry<String, String> entry : new TreeMap<>(params).entrySet()) {
            if (text.length() > 0) {
                text.append('&');
            }
            // Keys and values go in unescaped, and a null value is written as the text null.
            text.append(entry.getKey()).append('=').append(entry.getValue());
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.toString().getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // %02x on a byte prints its unsigned value, so a negative byte still gives two
                // digits.
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
