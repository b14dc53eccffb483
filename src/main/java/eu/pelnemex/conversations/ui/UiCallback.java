/*
 * Reports the outcome of a call with the object it worked on: success, an error code, or a
 * PendingIntent that needs the user.
 */
package eu.pelnemex.conversations.ui;

import android.app.PendingIntent;

/**
 * Outcome of a service call that the user started.
 */
public interface UiCallback<T> {
	void success(T object);

	void error(int errorCode, T object);

	void userInputRequried(PendingIntent pi, T object);
}
