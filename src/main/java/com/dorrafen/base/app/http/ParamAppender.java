/*
 * Merges extra key-value pairs into an OkHttp request and returns a rebuilt Request. For GET the
 * pairs go into the URL query; for a POST with a FormBody they go into the form fields. Existing
 * and new pairs are first collected into one HashMap, where the replace flag decides which value
 * wins on a shared key, and the request is then rebuilt from that map.
 */
package com.dorrafen.base.app.http;

import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MultipartBody;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * 追加参数
 *
 *
 */
public class ParamAppender {
    /**
     * 往提交的请求里追加参数
     *
     * @param origRequest
     * @param appendParams 需要添加的参数
     * @param replace      true 如果有重复的key，替换。false 不替换
     * @return
     */
    public static Request appendParams(Request origRequest, Map<String,String> appendParams, boolean replace) {
        // Null or empty extras return the very same request object, so no rebuild happens.
        if (appendParams == null || appendParams.isEmpty()) {
            return origRequest;
        }

        Request newRequest = origRequest;

        Map<String, String> newParams = new HashMap<>();
        // Only "GET" and "POST" are rewritten; any other value of method() returns origRequest
        // unchanged.
        if ("GET".equals(origRequest.method())) {
            HttpUrl origUrl = origRequest.url();
            for (int i = 0; i < origUrl.querySize(); i++) {
                String key = origUrl.queryParameterName(i);
                // queryParameter returns the first value for a name, so a repeated name such as
                // a=1&a=2 is kept only as a=1. Empty names or values are not collected.
                String value = origUrl.queryParameter(key);
                if (key == null || "".equals(key) || value == null || "".equals(value)) {
                    continue;
                }
                newParams.put(key, value);
            }
            Set<String> keySet = appendParams.keySet();
            for (String key : keySet) {
                if (key == null || "".equals(key)) {
                    continue;
                }
                String value = appendParams.get(key);
                if (value == null || "".equals(value)) {
                    continue;
                }
                // Example: URL ?a=1&b=2 with extras {b=3, c=4}. replace=false gives a=1, b=2, c=4,
                // while replace=true gives a=1, b=3, c=4. Extras with empty keys or values are
                // always dropped.
                if (!replace) {
                    if (newParams.containsKey(key)) {
                        continue;
                    }
                }
                newParams.put(key, value);
            }

            HttpUrl.Builder newUrlBuilder = origUrl.newBuilder();
            keySet = newParams.keySet();
            for (String key : keySet) {
                if (key == null || "".equals(key)) {
                    continue;
                }
                // Both removes clear every occurrence of the name before one value is re-added, so
                // duplicates collapse. Parameters not in the map, such as ones with empty values,
                // stay in the URL untouched. Re-added names follow HashMap order.
                newUrlBuilder.removeAllQueryParameters(key);
                newUrlBuilder.removeAllEncodedQueryParameters(key);
                String value = newParams.get(key);
                if (value == null || "".equals(value)) {
                    continue;
                }
                newUrlBuilder.addQueryParameter(key, value);
            }
            HttpUrl newUrl = newUrlBuilder.build();
            newRequest = origRequest.newBuilder().url(newUrl).build();
        } else if ("POST".equals(origRequest.method())) {
            RequestBody origBody = origRequest.body();
            // Only a FormBody is rebuilt; a MultipartBody or any other body is left as is.
            if (origBody instanceof FormBody) {
                int size = ((FormBody) origBody).size();
                for (int i = 0; i < size; i++) {
                    // Unlike the GET branch, original form fields are copied even when empty. For
                    // a repeated name the last value wins, because later puts overwrite earlier
                    // ones.
                    newParams.put(((FormBody) origBody).name(i), ((FormBody) origBody).value(i));
                }
                Set<String> keySet = appendParams.keySet();
                for (String key : keySet) {
                    if (key == null || "".equals(key)) {
                        continue;
                    }
                    String value = appendParams.get(key);
                    if (value == null || "".equals(value)) {
                        continue;
                    }
                    if (!replace) {
                        if (newParams.containsKey(key)) {
                            continue;
                        }
                    }
                    newParams.put(key, value);
                }

                FormBody.Builder newBodyBuilder = new FormBody.Builder();
                keySet = newParams.keySet();
                for (String key : keySet) {
                    newBodyBuilder.add(key, newParams.get(key));
                }
                FormBody newBody = newBodyBuilder.build();
                // Field order follows the HashMap. newBuilder keeps the URL and headers, and post
                // swaps in the new body.
                newRequest = origRequest.newBuilder().post(newBody).build();
            } else if (origBody instanceof MultipartBody) {
                // multipart 请求体保持不变
            }
        }
        return newRequest;
    }

}
