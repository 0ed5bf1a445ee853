package com.dorrafen.base.app.retrofit;

import b.aa;
import b.ac;
import b.ad;
import b.v;

import c.h;
import c.l;

import e.b_2;
import e.e_2;
import e.m;
import e.n;

import com.dorrafen.base.app.http.ParamAppender;
import com.dorrafen.base.app.http.ResponseUtil;

import java.io.IOException;
import java.util.Map;

/**
 * 经过二次包装后的service调用
 */
public class ServiceCall<T> implements b_2<T> {
	private final n retrofit;
	private final e.e_2<ad, T> converter;
	private final b_2<T> delegate;
	private final Map<String, String> fieldMap;
	/**
	 * Set on the first execution; a non-null value marks this instance as used.
	 */
	private b.e_2 rawCall;
	private boolean canceled;

	public ServiceCall(b_2<T> delegate, Map<String, String> options, n retrofit, e_2<ad, T> converter) {
		this.delegate = delegate;
		this.fieldMap = options;
		this.retrofit = retrofit;
		this.converter = converter;
	}

	@Override
	public m<T> a() throws IOException {
		if (rawCall != null) {
			throw new RuntimeException("already executed!");
		} else {
			aa request = e();
			// The tag options are appended to the request built by delegate, so delegate never
			// sends them itself.
			if (fieldMap != null && !fieldMap.isEmpty())
				request = ParamAppender.appendParams(request, fieldMap, false);
			rawCall = retrofit.a().a(request);
			final ac rawResponse = rawCall.b();
			return parseResponse(rawResponse);
		}
	}

	m<T> parseResponse(final ac rawResponse) throws IOException {
		final ad rawBody = rawResponse.h();
		// The forwarded response keeps content type and length, but its body cannot be read; the
		// real body is read only from rawBody.
		final ac bufferedResponse = rawResponse.i()
				.a(new ConvertedResponseBody(rawBody.contentType(), rawBody.contentLength()))
				.a();
		int code = bufferedResponse.c();
		// Non-2xx bodies are copied whole before rawBody is closed, so the returned response needs
		// no further I/O.
		if (code < 200 || code >= 300) {
			//特殊处理返回状态
			// Buffer the entire body to avoid future I/O.
			try {
				ad bufferedBody = ResponseUtil.copyBody(rawBody);
				return m.a(bufferedBody, bufferedResponse);
			} finally {
				rawBody.close();
			}
		}

		// Status codes 204 and 205 carry no content, so the body is null and the converter is
		// skipped.
		if (code == 204 || code == 205) {
			rawBody.close();
			return m.a((T) null, bufferedResponse);
		}

		// Records any IOException from reading, so a conversion failure can report the I/O cause
		// instead.
		ExceptionCatchingBody exceptionr = new ExceptionCatchingBody(rawBody);

		try {
			T body = converter.b(exceptionr);
			return m.a(body, bufferedResponse);
		} catch (RuntimeException e) {
			// If the underlying source threw an exception, propagate that rather than indicating it was
			// a runtime exception.
			exceptionr.throwIfCaught();
			throw e;
		}
	}

	@Override
	public void a(final e.d_2<T> callback) {
		try {
			m<T> r = a();
			callback.a(this, r);
		} catch (Exception t) {
			callback.a(this, t);
		}
	}

	@Override
	public void b() {
		if (!canceled) {
			canceled = true;
			if (rawCall != null) {
				rawCall.c();
			}
		}
	}

	@Override
	public boolean c() {
		return canceled;
	}

	@Override
	public Object clone() {
		return d();
	}

	@Override
	public b_2<T> d() {
		return new ServiceCall<T>(delegate, fieldMap, retrofit, converter);
	}

	@Override
	public aa e() {
		return delegate.e();
	}

	static final class ExceptionCatchingBody extends ad {
		private final ad delegate;
		IOException exception;

		ExceptionCatchingBody(ad delegate) {
			this.delegate = delegate;
		}

		@Override
		public long contentLength() {
			return delegate.contentLength();
		}

		@Override
		public v contentType() {
			return delegate.contentType();
		}

		@Override
		public c.e_2 source() {
			return l.a(new h(delegate.source()) {
				@Override
				public long a(c.c_2 bufferr, long byteCount) throws IOException {
					try {
						return super.a(bufferr, byteCount);
					} catch (IOException e) {
						exception = e;
						throw e;
					}
				}
			});
		}

		@Override
		public void close() {
			delegate.close();
		}

		void throwIfCaught() throws IOException {
			if (exception != null) {
				throw exception;
			}
		}
	}

	static final class ConvertedResponseBody extends ad {
		private final v contentType;
		private final long length;

		ConvertedResponseBody(v contentType, long length) {
			this.contentType = contentType;
			this.length = length;
		}

		@Override
		public long contentLength() {
			return length;
		}

		@Override
		public v contentType() {
			return contentType;
		}

		@Override
		public c.e_2 source() {
			throw new IllegalStateException("Cannot read raw response body of a converted body.");
		}
	}
}
