/*
 * OkHttp response-body helpers. One copies a body into memory so it can be read again; the others
 * read a body as text, ungzipping it first when the response says gzip.
 */
package com.dorrafen.base.app.http;

import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.MediaType;

import okio.Buffer;
import okio.BufferedSource;
import okio.GzipSource;
import okio.Okio;

import java.io.IOException;
import java.nio.charset.Charset;

public class ResponseUtil {
    private final static Charset UTF8 = Charset.forName("UTF-8");

    /**
     * 返回一个与{@code origBody}属性一样的新的body对象
     *
     * @param origBody
     */
    public static ResponseBody copyBody(ResponseBody origBody) throws IOException {
        //把原body读入缓冲区
        Buffer buffer = new Buffer();
        // readAll drains the original source, so afterwards only the returned copy can be read.
        // The whole body is held in memory.
        origBody.source().readAll(buffer);

        //生成新的body
        ResponseBody newBody = ResponseBody.create(origBody.contentType(), origBody.contentLength(), buffer);
        return newBody;
    }

    public static String getResponseBody(Response response) {
        ResponseBody body = response.body();
        String dataStr = ResponseUtil.decodeBody(response.header("content-encoding"), body);
        return dataStr;
    }


    /**
     * 解压服务器返回的body
     *
     * @param body
     */
    public static String decodeBody(String contentEncoding, ResponseBody body) {
        String dataStr;
        try {
            //文本的解码格式
            Charset charset = UTF8;

            //ContentType
            MediaType contentType = body.contentType();
            //获取当前文本的编码格式
            if (contentType != null) {
                charset = contentType.charset(UTF8);
            }
            //需要解码的文本buffer对象
            BufferedSource source = body.source();
            // Reading a clone of the fully buffered bytes leaves the source's own buffer intact,
            // so the caller can still consume the body. Gzip is applied only when the encoding
            // equals "gzip" exactly.
            source.request(Long.MAX_VALUE); // Buffer the entire body.

            //响应类型是gzip格式的先解压，再解码文本。
            dataStr = "gzip".equals(contentEncoding)
                    ? Okio.buffer(new GzipSource(source.buffer().clone())).readString(charset)
                    : source.buffer().clone().readString(charset);
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception while buffering, ungzipping or decoding ends here, so callers get null
            // rather than an exception.
            dataStr = null;
        }
        return dataStr;
    }
}
