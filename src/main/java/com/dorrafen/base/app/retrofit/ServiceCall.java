package com.dorrafen.base.app.retrofit;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.MediaType;

import okio.ForwardingSource;
import okio.Okio;

import retrofit2.Call;
import retrofit2.Converter;
import retrofit2.Response;
import retrofit2.Retrofit;

import com.dorrafen.base.app.http.ParamAppender;
import com.dorrafen.base.app.http.ResponseUtil;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okio.Buffer;
import okio.BufferedSource;
import retrofit2.Callback;
/**
 * 经过二次包装后的service调用
 */
public class ServiceCall<T> implements Call<T> {
	private final Retrofit retrofit;
	private final Converter<ResponseBody, T> converter;
	private final Call<T> delegate;
	private final Map<String, String> fieldMap;
	/**
	 * Set on the first execution; a non-null value marks this instance as used.
	 */
	private Call rawCall;
	private boolean canceled;

	public ServiceCall(Call<T> delegate, Map<String, String> options, Retrofit retrofit, Converter<ResponseBody, T> converter) {
		this.delegate = delegate;
		this.fieldMap = options;
		this.retrofit = retrofit;
		this.converter = converter;
	}

	@Override
	public Response<T> a() throws IOException {
		if (rawCall != null) {
			throw new RuntimeException("already executed!");
		} else {
			Request request = e();
			// The tag options are appended to the request built by delegate, so delegate never
			// sends them itself.
			if (fieldMap != null && !fieldMap.isEmpty())
				request = ParamAppender.appendParams(request, fieldMap, false);
			rawCall = retrofit.a().a(request);
			final Response rawResponse = rawCall.b();
			return parseResponse(rawResponse);
		}
	}

	Response<T> parseResponse(final Response rawResponse) throws IOException {
		final ResponseBody rawBody = rawResponse.h();
		// The forwarded response keeps content type and length, but its body cannot be read; the
		// real body is read only from rawBody.
		final Response bufferedResponse = rawResponse.i()
				.a(new ConvertedResponseBody(rawBody.contentType(), rawBody.contentLength()))
				.a();
		int code = bufferedResponse.c();
		// Non-2xx bodies are copied whole before rawBody is closed, so the returned response needs
		// no further I/O.
		if (code < 200 || code >= 300) {
			//特殊处理返回状态
			// Buffer the entire body to avoid future I/O.
			try {
				ResponseBody bufferedBody = ResponseUtil.copyBody(rawBody);
				return Response.a(bufferedBody, bufferedResponse);
			} finally {
				rawBody.close();
			}
		}

		// Status codes 204 and 205 carry no content, so the body is null and the converter is
		// skipped.
		if (code == 204 || code == 205) {
			rawBody.close();
			return Response.a((T) null, bufferedResponse);
		}

		// Records any IOException from reading, so a conversion failure can report the I/O cause
		// instead.
		ExceptionCatchingBody exceptionr = new ExceptionCatchingBody(rawBody);

		try {
			T body = converter.b(exceptionr);
			return Response.a(body, bufferedResponse);
		} catch (RuntimeException e) {
			// If the underlying source threw an exception, propagate that rather than indicating it was
			// a runtime exception.
			exceptionr.throwIfCaught();
			throw e;
		}
	}

	@Override
	public void a(final Callback<T> callback) {
		try {
			Response<T> r = a();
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
	public Call<T> d() {
		return new ServiceCall<T>(delegate, fieldMap, retrofit, converter);
	}

	@Override
	public Request e() {
		return delegate.e();
	}

	static final class ExceptionCatchingBody extends ResponseBody {
		private final ResponseBody delegate;
		IOException exception;

		ExceptionCatchingBody(ResponseBody delegate) {
			this.delegate = delegate;
		}

		@Override
		public long contentLength() {
			return delegate.contentLength();
		}

		@Override
		public MediaType contentType() {
			return delegate.contentType();
		}

		@Override
		public BufferedSource source() {
			return Okio.a(new ForwardingSource(delegate.source()) {
				@Override
				public long a(Buffer bufferr, long byteCount) throws IOException {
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

	static final class ConvertedResponseBody extends ResponseBody {
		private final MediaType contentType;
		private final long length;

		ConvertedResponseBody(MediaType contentType, long length) {
			this.contentType = contentType;
			this.length = length;
		}

		@Override
		public long contentLength() {
			return length;
		}

		@Override
		public MediaType contentType() {
			return contentType;
		}

		@Override
		public BufferedSource source() {
			throw new IllegalStateException("Cannot read raw response body of a converted body.");
		}
	}
}
