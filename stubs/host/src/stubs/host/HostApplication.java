/*
 * Stand-in for the device's service manager: Robolectric does not create a bound service by
 * itself, so this host application (the manifest's VHApplication, unchanged) creates the XMPP
 * service and hands its binder to every bindService call, as Android would, and destroys it at
 * the end. Named by src/test/resources/robolectric.properties for the tests and the start.
 */
package stubs.host;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;

import java.lang.reflect.Field;
import java.util.concurrent.ThreadPoolExecutor;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;

import com.norvevia.vui.launcher.VHApplication;
import com.norvevia.vui.teacher.model.CourseRepository;

import eu.pelnemex.conversations.services.XmppConnectionService;

public class HostApplication extends VHApplication {

	private ServiceController<XmppConnectionService> xmpp;

	@Override
	public void onCreate() {
		// a new process: the course list's singleton starts empty and unlocked (an earlier test's
		// load may have ended with its answer undelivered)
		try {
			Field repo = CourseRepository.class.getDeclaredField("repo");
			repo.setAccessible(true);
			repo.set(null, null);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
		Intent intent = new Intent(this, XmppConnectionService.class);
		xmpp = Robolectric.buildService(XmppConnectionService.class, intent).create();
		shadowOf(this).setComponentNameAndServiceForBindService(
				new ComponentName(this, XmppConnectionService.class), xmpp.get().onBind(intent));
		super.onCreate();
	}

	@Override
	public void onTerminate() {
		// Android never calls onTerminate on a device. Robolectric calls it when a test ends, and
		// here the XMPP service is destroyed and running AsyncTasks get up to ten seconds to
		// finish.
		super.onTerminate();
		shadowOf(Looper.getMainLooper()).idle();
		// no more account updates: their back-end log-ins would answer into the next test's app
		// (the app's client, editor and preferences are static)
		xmpp.get().removeOnAccountListChangedListener();
		xmpp.destroy();
		ThreadPoolExecutor tasks = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
		long end = System.currentTimeMillis() + 10000;
		while (tasks.getActiveCount() > 0 && System.currentTimeMillis() < end) {
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
				return;
			}
		}
	}
}
