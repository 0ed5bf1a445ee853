/*
 * Hashes a string's bytes, encoded in the given charset, with MessageDigest and returns the digest
 * as lowercase hex through HexCodec; any failure is rethrown wrapped in a plain Exception.
 */
package com.dorrafen.quan.helper;

import java.security.MessageDigest;

public final class DigestHelper {
    private DigestHelper() {
    }


    public static String digest(final String s,
                                final String charsetName
    ) throws Exception {
        try {
            byte[] bytes = s.getBytes(charsetName);
            MessageDigest md = MessageDigest.getInstance("");
            md.update(bytes);
            return new String(HexCodec.encodeHex(md.digest()));
        } catch (Exception e) {
            throw new Exception("", e);
        }
    }
}
