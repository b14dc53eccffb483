// Stand-in for async.http.client.frame.AsyncHttpClient (an asynchronous HTTP client library not
// served by a registry): performs a GET on a worker thread with HttpURLConnection and hands the
// outcome to the AsyncHttpResponseHandler on the main thread.
package async.http.client.frame;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs each GET on a new thread with HttpURLConnection, using the timeout current when get is
 * called, decodes the body in the Content-Type charset (UTF-8 if none is given), and posts the
 * outcome to the main looper: onSuccess only for a 2xx status, otherwise onFailure with whatever
 * body was read.
 */
public class AsyncHttpClient {
	private int timeout = 10 * 1000;
	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	/**
	 * Connect and read timeout in milliseconds, for every later request.
	 */
	public void setTimeout(int timeout) {
		this.timeout = timeout;
	}

	public void get(final String url, final AsyncHttpResponseHandler responseHandler) {
		final int requestTimeout = timeout;
		new Thread("AsyncHttpClient GET") {
			@Override
			public void run() {
				int status = -1;
				String body = null;
				Throwable error = null;
				HttpURLConnection connection = null;
				try {
					connection = (HttpURLConnection) new URL(url).openConnection();
					connection.setConnectTimeout(requestTimeout);
					connection.setReadTimeout(requestTimeout);
					status = connection.getResponseCode();
					InputStream in = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
					body = in == null ? null : read(in, charsetOf(connection.getContentType()));
					if (status < 200 || status >= 300) {
						error = new IOException("HTTP " + status + " for " + url);
					}
				} catch (IOException e) {
					error = e;
				} finally {
					if (connection != null) {
						connection.disconnect();
					}
				}
				final int statusCode = status;
				final String content = body;
				final Throwable failure = error;
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						if (failure == null) {
							responseHandler.onSuccess(statusCode, content);
						} else {
							responseHandler.onFailure(failure, content);
						}
					}
				});
			}
		}.start();
	}

	private static String charsetOf(String contentType) {
		if (contentType != null) {
			for (String part : contentType.split(";")) {
				part = part.trim();
				if (part.toLowerCase().startsWith("charset=")) {
					return part.substring("charset=".length()).replace("\"", "");
				}
			}
		}
		return "UTF-8";
	}

	private static String read(InputStream in, String charset) throws IOException {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
			return out.toString(charset);
		} finally {
			in.close();
		}
	}
}
