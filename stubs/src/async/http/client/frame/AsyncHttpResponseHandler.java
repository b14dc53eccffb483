// Stand-in for async.http.client.frame.AsyncHttpResponseHandler (an asynchronous HTTP client
// library not served by a registry): receives the outcome of an AsyncHttpClient request on the
// main thread. Subclasses override what they need.
package async.http.client.frame;

public class AsyncHttpResponseHandler {
	/**
	 * A 2xx answer, with its body.
	 */
	public void onSuccess(int statusCode, String content) {
	}

	/**
	 * An I/O failure (content null) or an answer outside 2xx (content is its body).
	 */
	public void onFailure(Throwable error, String content) {
	}
}
