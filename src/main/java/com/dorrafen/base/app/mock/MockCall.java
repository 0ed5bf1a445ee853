/*
 * Stands in for a Retrofit call by reading a JSON asset instead of using the network. The asset
 * path comes from the delegate call's request. The asset text passes through the given converter
 * and is wrapped in a synthetic 200 response. enqueue runs execute on the calling thread and
 * reports the result through the callback.
 */
package com.dorrafen.base.app.mock;

import okhttp3.Request;
import okhttp3.ResponseBody;
import okhttp3.MediaType;
import okhttp3.Protocol;

import com.dorrafen.base.app.AppContextHolder;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Converter;
import retrofit2.Response;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class MockCall<T> implements Call<T> {

    private final Call<T> delegate;
    private final Converter<ResponseBody, T> responseConverter;

    public MockCall(Call<T> delegate, Converter<ResponseBody, T> responseConverter) {
        this.delegate = delegate;
        this.responseConverter = responseConverter;
    }

    @Override
    public Response<T> execute() throws IOException {
        Request request = request();
        // The asset name is "mocks" + the encoded path + ".json". For example, the path /user/list
        // reads mocks/user/list.json. If the asset is missing, open throws an IOException.
        String file = request.url().encodedPath();
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        InputStream is = AppContextHolder.getContext().getAssets().open("mocks" + file + ".json");
        try {
            // Copies the stream in 1024-byte chunks until read returns -1. The finally block
            // closes the stream even when a read fails.
            byte[] buffer = new byte[1024];
            int length;
            while ((length = is.read(buffer)) != -1) {
                baos.write(buffer, 0, length);
            }
        } finally {
            is.close();
        }

        ResponseBody body = ResponseBody.create(MediaType.parse("application/json"), baos.toString());

        okhttp3.Response rawResponse = new okhttp3.Response.Builder()
                .code(200)
                .body(body)
                .request(request())
                .protocol(Protocol.HTTP_1_1)
                .build();

        // The same body instance is both converted and attached to rawResponse.
        return Response.success(responseConverter.convert(body), rawResponse);
    }

    @Override
    public void enqueue(Callback<T> callback) {
        Response<T> response;
        try {
            // Any exception from execute, including a missing asset or a converter failure, goes
            // to onFailure, and onResponse is then not called.
            response = execute();
        } catch (Exception e) {
            callback.onFailure(this, e);
            return;
        }
        callback.onResponse(this, response);
    }

    @Override
    public void cancel() {
    }

    @Override
    public boolean isExecuted() {
        return false;
    }

    @Override
    public boolean isCanceled() {
        return false;
    }

    @Override
    public Call<T> clone() {
        // A clone wraps the same delegate and converter, so it reads the same asset.
        return new MockCall<T>(delegate, responseConverter);
    }

    @Override
    public Request request() {
        return delegate.request();
    }


}
