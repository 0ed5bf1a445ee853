/*
 * Returns a random UUID as 32 hex characters, with its four hyphens removed.
 */
package com.dorrafen.quan.util;

import java.util.UUID;

public class UuidUtil {
    public static String generateUuid() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
