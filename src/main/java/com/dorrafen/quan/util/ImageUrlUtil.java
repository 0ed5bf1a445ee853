/*
 * Prefixes relative image paths with the CDN base; null, empty and "http"-prefixed values, "https"
 * included, pass through unchanged.
 */
package com.dorrafen.quan.util;

public class ImageUrlUtil {
    public static String toAbsoluteUrl(String url) {
        if (url == null ||
                "".equals(url) ||
                url.startsWith("http")
                ) {
            return url;
        }

        return "https://cdn.images.example/" + url;
    }
}
