/*
 * Runs the HTTP request described by a wrapped Retrofit Call, with extra params appended and the
 * body parsed by a supplied converter. The delegate only supplies request(). execute appends
 * fieldMap through ParamAppender, sends the request via the Retrofit call factory and hands the
 * raw response to parseResponse. enqueue runs execute on a new thread. cancel and execute share
 * the volatile rawCall and canceled fields, so a cancel reaches the OkHttp call whether it comes
 * before or during execution. Each instance runs once; clone gives a fresh one built from the same
 * inputs.
 */
package com.dorrafen.base.app.retrofit;

import okhttp3.Request;
import okhttp3.ResponseBody;
import okhttp3.MediaType;

import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Converter;
import retrofit2.Response;
import retrofit2.Retrofit;

import com.dorrafen.base.app.http.ParamAppender;
import com.dorrafen.base.app.http.ResponseUtil;

import java.io.IOException;
import java.util.Map;

/**
 * 经过二次包装后的service调用
 */
public class ServiceCall<T> implements Call<T> {
	private final Retrofit retrofit;
	private final Converter<ResponseBody, T> converter;
	private final Call<T> delegate;
	private final Map<String, String> fieldMap;
	private volatile okhttp3.Call rawCall;
	private volatile boolean canceled;

	public ServiceCall(Call<T> delegate, Map<String, String> options, Retrofit retrofit, Converter<ResponseBody, T> converter) {
		this.delegate = delegate;
		this.fieldMap = options;
		this.retrofit = retrofit;
		this.converter = converter;
	}

	@Override
	public Response<T> execute() throws IOException {
		// rawCall doubles as the executed marker, so a second execute throws; use clone() to
		// retry.
		if (rawCall != null) {
			throw new RuntimeException("already executed!");
		} else {
			Request request = request();
			if (fieldMap != null && !fieldMap.isEmpty())
				request = ParamAppender.appendParams(request, fieldMap, false);
			rawCall = retrofit.callFactory().newCall(request);
			// Checked after rawCall is assigned, so a cancel() that ran earlier and saw rawCall as
			// null still takes effect.
			if (canceled) {
				rawCall.cancel();
			}
			final okhttp3.Response rawResponse = rawCall.execute();
			return parseResponse(rawResponse);
		}
	}

	Response<T> parseResponse(final okhttp3.Response rawResponse) throws IOException {
		final ResponseBody rawBody = rawResponse.body();
		// The response exposed to callers keeps only content type and length; its body throws if
		// read, because the real body is consumed or closed here.
		final okhttp3.Response bufferedResponse = rawResponse.newBuilder()
				.body(new ConvertedResponseBody(rawBody.contentType(), rawBody.contentLength()))
				.build();
		int code = bufferedResponse.code();
		// For a non-2xx code such as 404, the body is copied via ResponseUtil.copyBody before the
		// raw body is closed. It is returned as Response.error, not thrown.
		if (code < 200 || code >= 300) {
			//特殊处理返回状态
			// Buffer the entire body to avoid future I/O.
			try {
				ResponseBody bufferedBody = ResponseUtil.copyBody(rawBody);
				return Response.error(bufferedBody, bufferedResponse);
			} finally {
				rawBody.close();
			}
		}

		// 204 and 205 carry no content, so the converter is skipped and the body is null.
		if (code == 204 || code == 205) {
			rawBody.close();
			return Response.success((T) null, bufferedResponse);
		}

		// Records any IOException from the network source. If the converter wraps it in a
		// RuntimeException, the catch below rethrows the original I/O error instead.
		ExceptionCatchingBody catchingBody = new ExceptionCatchingBody(rawBody);

		try {
			T body = converter.convert(catchingBody);
			return Response.success(body, bufferedResponse);
		} catch (RuntimeException e) {
			// If the underlying source threw an exception, propagate that rather than indicating it was
			// a runtime exception.
			catchingBody.throwIfCaught();
			throw e;
		}
	}

	@Override
	public void enqueue(final Callback<T> callback) {
		// Each enqueue starts its own thread, and both callbacks run on it. Every exception from
		// execute, including "already executed", goes to onFailure.
		new Thread(new Runnable() {
			@Override
			public void run() {
				Response<T> r;
				try {
					r = execute();
				} catch (Exception t) {
					callback.onFailure(ServiceCall.this, t);
					return;
				}
				callback.onResponse(ServiceCall.this, r);
			}
		}).start();
	}

	@Override
	public void cancel() {
		// Only the first call acts. If execute has not created rawCall yet, the flag is checked
		// there instead.
		if (!canceled) {
			canceled = true;
			if (rawCall != null) {
				rawCall.cancel();
			}
		}
	}

	@Override
	public boolean isCanceled() {
		return canceled;
	}

	@Override
	public boolean isExecuted() {
		return rawCall != null;
	}

	@Override
	public Call<T> clone() {
		// Reuses the same delegate reference; the new wrapper only reads request() from it and
		// creates its own rawCall.
		return new ServiceCall<T>(delegate, fieldMap, retrofit, converter);
	}

	@Override
	public Request request() {
		return delegate.request();
	}

	/**
	 * Wraps the raw body so the converter reads through a source that stores the last IOException
	 * in exception before rethrowing it.
	 */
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
			return Okio.buffer(new ForwardingSource(delegate.source()) {
				@Override
				public long read(Buffer sink, long byteCount) throws IOException {
					try {
						return super.read(sink, byteCount);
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

	/**
	 * Metadata-only placeholder body used in the response returned to callers.
	 */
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
