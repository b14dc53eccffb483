/*
 * Stands in for the Usergrid Android SDK's ClientCallback (not served by any registry): the result or
 * the failure of an asynchronous call.
 */
package org.apache.usergrid.android.sdk.callbacks;

public interface ClientCallback<T> {

	public void onResponse(T response);

	public void onException(Exception e);
}
