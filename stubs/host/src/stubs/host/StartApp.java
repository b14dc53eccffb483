/*
 * Stand-in for the device: runs the program in its host, Robolectric. It starts the launcher
 * activity that the manifest names, under the application class that the manifest names, follows
 * the screens it opens and prints what the last one shows. Started by `bash run.sh start`.
 */
package stubs.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartApp {

	public static void main(String[] args) {
		Result result = new JUnitCore().run(Request.method(StartApp.class, "start"));
		for (Failure failure : result.getFailures()) {
			System.out.println("The program stopped: " + failure.getMessage());
			failure.getException().printStackTrace();
		}
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@Test
	public void start() throws Exception {
		android.content.Context context = RuntimeEnvironment.getApplication();
		System.out.println("Application: " + context.getClass().getName());
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		if (intent == null) {
			throw new IllegalStateException("the manifest names no MAIN/LAUNCHER activity");
		}
		// Follows at most start.screens screens (5 by default) and waits up to start.wait seconds
		// (10) for each to open another; a device sets no such limits.
		int screens = Integer.getInteger("start.screens", 5);
		Activity activity = null;
		while (intent != null && screens-- > 0) {
			String name = intent.getComponent().getClassName();
			Class<? extends Activity> type = Class.forName(name).asSubclass(Activity.class);
			System.out.println("Screen: " + name);
			activity = Robolectric.buildActivity(type, intent).setup().get();
			intent = null;
			// the app's network answers come on other threads: let real time pass on the main looper
			long end = System.currentTimeMillis() + 1000 * Long.getLong("start.wait", 10);
			while (intent == null && System.currentTimeMillis() < end) {
				Thread.sleep(100);
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
				intent = shadowOf(activity).getNextStartedActivity();
				// Intents without a component are dropped, whereas Android resolves an implicit
				// intent to a matching activity.
				while (intent != null && intent.getComponent() == null) {
					intent = shadowOf(activity).getNextStartedActivity();
				}
			}
		}
		System.out.println("Shows:");
		print(activity.getWindow().getDecorView(), "  ");
	}

	private static void print(View view, String indent) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println(indent + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				print(group.getChildAt(i), indent);
			}
		}
	}
}
