// Stand-in for com.baidu.location.LocationClient (Baidu location SDK, not served by a registry):
// the device's position. After start() it reports, on the main thread, a network fix read from
// the settings stubs.location.lat, stubs.location.lng, stubs.location.addr and
// stubs.location.radius (system properties, else the file named by stubs.location.file,
// default stubs/location.properties), again every scan span while started. Without a latitude
// and longitude the device has no fix and reports nothing.
package com.baidu.location;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.CopyOnWriteArrayList;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class LocationClient {
	private static final String TAG = "LocationClient";

	private final List<BDLocationListener> listeners = new CopyOnWriteArrayList<BDLocationListener>();
	private final Handler handler = new Handler(Looper.getMainLooper());
	private LocationClientOption option = new LocationClientOption();
	private boolean started = false;

	private final Runnable reportFix = new Runnable() {
		@Override
		public void run() {
			if (!started) {
				return;
			}
			BDLocation fix = readFix(option.isNeedAddress);
			if (fix != null) {
				for (BDLocationListener listener : listeners) {
					listener.onReceiveLocation(fix);
				}
			}
			if (option.scanSpan >= 1000) {
				handler.postDelayed(this, option.scanSpan);
			}
		}
	};

	/**
	 * The context is ignored here, whereas Baidu's client uses it to bind to its location service.
	 */
	public LocationClient(Context context) {
	}

	public void registerLocationListener(BDLocationListener listener) {
		if (listener != null && !listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public void unRegisterLocationListener(BDLocationListener listener) {
		listeners.remove(listener);
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public void start() {
		if (!started) {
			started = true;
			handler.post(reportFix);
		}
	}

	public void stop() {
		started = false;
		handler.removeCallbacks(reportFix);
	}

	private static BDLocation readFix(boolean withAddress) {
		Properties file = new Properties();
		File path = new File(System.getProperty("stubs.location.file", "stubs/location.properties"));
		if (path.isFile()) {
			try (Reader reader = new InputStreamReader(new FileInputStream(path), StandardCharsets.UTF_8)) {
				file.load(reader);
			} catch (IOException e) {
				Log.w(TAG, "cannot read " + path, e);
			}
		}
		String lat = setting(file, "stubs.location.lat");
		String lng = setting(file, "stubs.location.lng");
		if (lat == null || lng == null) {
			return null;
		}
		String radius = setting(file, "stubs.location.radius");
		try {
			return new BDLocation(BDLocation.TypeNetWorkLocation, Double.parseDouble(lat.trim()),
					Double.parseDouble(lng.trim()), radius == null ? 0f : Float.parseFloat(radius.trim()),
					withAddress ? setting(file, "stubs.location.addr") : null);
		} catch (NumberFormatException e) {
			Log.w(TAG, "bad location setting " + lat + "," + lng + " radius " + radius);
			return null;
		}
	}

	private static String setting(Properties file, String key) {
		return System.getProperty(key, file.getProperty(key));
	}
}
