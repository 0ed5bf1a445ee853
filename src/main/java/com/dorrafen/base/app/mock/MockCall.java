package com.dorrafen.base.app.mock;

import b.aa;
import b.ac;
import b.ad;
import b.v;
import b.y;

import com.dorrafen.base.app.AppContextHolder;

import e.b_2;
import e.d_2;
import e.e_2;
import e.m;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Serves a canned JSON asset as a 200 response without running delegate; delegate only supplies
 * the request.
 */
public class MockCall<T> implements b_2<T> {

    private final b_2<T> delegate;
    private final e_2<ad, T> responseConverter;

    public MockCall(b_2<T> delegate, e_2<ad, T> responseConverter) {
        this.delegate = delegate;
        this.responseConverter = responseConverter;
    }

    @Override
    public m<T> a() throws IOException {
        aa request = e();
        String file = request.a().h();
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // No separator is added, so file must start with "/": "/user/info" reads
        // mocks/user/info.json. A missing asset throws IOException.
        InputStream is = AppContextHolder.getContext().getAssets().open("mocks" + file + ".json");
        try {
            byte[] buffer = new byte[1024];
            int length;
            while ((length = is.read(buffer)) != -1) {
                baos.write(buffer, 0, length);
            }
        } finally {
            is.close();
        }

        // baos.toString() decodes with the platform default charset.
        ad body = ad.create(v.a("application/json"), baos.toString());

        ac rawResponse = new ac.a_2()
                .a(200)
                .a(body)
                .a(e())
                .a(y.HTTP_1_1)
                .a();

        return m.a(responseConverter.b(body), rawResponse);
    }

    @Override
    public void a(d_2<T> callback) {
        try {
            m<T> response = a();
            callback.a(this, response);
        } catch (Exception e) {
            callback.a(this, e);
        }
    }

    @Override
    public void b() {
    }

    @Override
    public boolean c() {
        return false;
    }

    @Override
    public Object clone() {
        return d();
    }

    @Override
    public b_2<T> d() {
        return new MockCall<T>(delegate, responseConverter);
    }

    @Override
    public aa e() {
        return delegate.e();
    }


}
