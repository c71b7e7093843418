/*
 * An OkHttp interceptor that writes each request's method, URL, headers and body to the debug log,
 * passes the request down the chain, then logs the response code, elapsed time, headers and body.
 * The response body can be read only once, so a new body holding the text already read replaces it
 * before the response is returned.
 */
package ch.norvirix.android.jalnoria.services.network;

import ch.norvirix.android.jalnoria.util.Bog;

import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.squareup.okhttp.ResponseBody;

import java.io.IOException;

import okio.Buffer;

public class LoggerInterceptor implements Interceptor {
	public static final String TAG = "RestClient";

	@Override
	public Response intercept(Chain chain) throws IOException {
		Request request = chain.request();
		long t1 = System.nanoTime();

		StringBuilder logRequestBuilder = new StringBuilder(request.method() + " ===> " + request.url() + '\n');
		logRequestBuilder.append("##### HEADERS #####\n" + request.headers());
		logRequestBuilder.append("##### BODY #####\n" + (request.body() == null ? "no request body" : bodyToString(request)));

		Bog.d(TAG, logRequestBuilder.toString());
		Response response = chain.proceed(request);
		long t2 = System.nanoTime();

		StringBuilder logResponseBuilder = new StringBuilder(response.code() + " <=== " + request.url() + '\n');
		// Elapsed nanoseconds divided by 1e6 give milliseconds covering the whole downstream call;
		// 250,000,000 ns prints 250.0.
		logResponseBuilder.append("<<< time in ms: " + (t2 - t1) / 1e6 + " >>>\n");
		logResponseBuilder.append("##### HEADERS #####\n" + response.headers());
		// string() loads the entire body into memory as text.
		String responseBody = response.body() == null ? null : response.body().string();
		logResponseBuilder.append("##### BODY #####\n" + (responseBody == null ? "empty response body" : responseBody));

		Bog.d(TAG, logResponseBuilder.toString());

		if (responseBody != null) {
			// reading the body above consumes it, so pass on a fresh copy
			response = response.newBuilder().body(ResponseBody.create(response.body().contentType(), responseBody)).build();
		}

		return response;
	}

	private String bodyToString(final Request request) {

		try {
			// Reads the body as UTF-8 text; any IOException yields a fixed placeholder instead of
			// failing the call.
			final Request copy = request.newBuilder().build();
			final Buffer buffer = new Buffer();
			// noinspection ConstantConditions
			copy.body().writeTo(buffer);
			return buffer.readUtf8();
		} catch (final IOException e) {
			return "error extracting body string";
		}
	}
}
