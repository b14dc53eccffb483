/*
 * Stands in for the Usergrid Android SDK's ClientAsyncTask (not served by any registry): runs doTask()
 * off the main thread and hands its result, or the exception it threw, to the callback on the main
 * thread. A null callback is allowed.
 */
package org.apache.usergrid.android.sdk.callbacks;

import android.os.AsyncTask;

public abstract class ClientAsyncTask<T> extends AsyncTask<Void, Void, T> {

	private final ClientCallback<T> callback;
	private Exception exception;

	public ClientAsyncTask(ClientCallback<T> callback) {
		this.callback = callback;
	}

	@Override
	protected T doInBackground(Void... v) {
		try {
			return doTask();
		} catch (Exception e) {
			exception = e;
			return null;
		}
	}

	@Override
	protected void onPostExecute(T response) {
		if (callback == null) {
			return;
		}
		if (exception != null) {
			callback.onException(exception);
		} else {
			callback.onResponse(response);
		}
	}

	public abstract T doTask();
}
