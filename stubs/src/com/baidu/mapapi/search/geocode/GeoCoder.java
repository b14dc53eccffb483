// Stand-in for com.baidu.mapapi.search.geocode.GeoCoder (Baidu map SDK, not served by a
// registry): geocodes from the address table in stubs/geocode.properties (or the file named by
// the system property stubs.geocode.file), lines "address=latitude,longitude". An address is
// found when it equals an entry, ignoring blanks and "-"; a point is reverse-geocoded to the
// nearest entry within MAX_REVERSE_METRES. Anything else is RESULT_NOT_FOUND. Results reach the
// listener on the main thread.
package com.baidu.mapapi.search.geocode;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.baidu.mapapi.model.LatLng;

/**
 * Reads the address table from disk again on every geocode or reverse-geocode call and never
 * touches the network, unlike the real Baidu GeoCoder, which sends each request to Baidu's online
 * search service; results here depend only on that local file.
 */
public class GeoCoder {
	private static final String TAG = "GeoCoder";
	private static final double MAX_REVERSE_METRES = 1000;
	private static final double EARTH_RADIUS_METRES = 6371000;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private OnGetGeoCoderResultListener listener;

	private GeoCoder() {
	}

	public static GeoCoder newInstance() {
		return new GeoCoder();
	}

	public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
		this.listener = listener;
	}

	/** Results still on their way reach no listener after this. */
	public void destroy() {
		listener = null;
	}

	public void geocode(GeoCodeOption option) {
		String wanted = normalize(option.city + option.address);
		String wantedAddress = normalize(option.address);
		String foundAddress = null;
		LatLng found = null;
		Properties table = loadTable();
		for (String address : table.stringPropertyNames()) {
			String key = normalize(address);
			if (key.length() > 0 && (key.equals(wanted) || key.equals(wantedAddress))) {
				found = parse(table.getProperty(address));
				if (found != null) {
					foundAddress = address;
					break;
				}
			}
		}
		final GeoCodeResult result = new GeoCodeResult(foundAddress != null ? foundAddress : option.address, found);
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onGetGeoCodeResult(result);
				}
			}
		});
	}

	public void reverseGeoCode(ReverseGeoCodeOption option) {
		String nearest = null;
		if (option.location != null) {
			double best = MAX_REVERSE_METRES;
			Properties table = loadTable();
			for (String address : table.stringPropertyNames()) {
				LatLng point = parse(table.getProperty(address));
				if (point != null) {
					double metres = distance(option.location, point);
					if (metres <= best) {
						best = metres;
						nearest = address;
					}
				}
			}
		}
		final ReverseGeoCodeResult result = new ReverseGeoCodeResult(option.location, nearest);
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onGetReverseGeoCodeResult(result);
				}
			}
		});
	}

	private static String normalize(String s) {
		return s == null ? "" : s.replaceAll("[\\s-]", "");
	}

	private static LatLng parse(String value) {
		String[] parts = value == null ? new String[0] : value.split(",");
		if (parts.length == 2) {
			try {
				return new LatLng(Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim()));
			} catch (NumberFormatException e) {
				Log.w(TAG, "bad table entry " + value);
			}
		}
		return null;
	}

	/** Great-circle (haversine) distance in metres. */
	private static double distance(LatLng a, LatLng b) {
		double dLat = Math.toRadians(b.latitude - a.latitude);
		double dLng = Math.toRadians(b.longitude - a.longitude);
		double h = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(a.latitude))
				* Math.cos(Math.toRadians(b.latitude)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
		return 2 * EARTH_RADIUS_METRES * Math.asin(Math.min(1, Math.sqrt(h)));
	}

	private static Properties loadTable() {
		Properties table = new Properties();
		File path = new File(System.getProperty("stubs.geocode.file", "stubs/geocode.properties"));
		if (path.isFile()) {
			try (Reader reader = new InputStreamReader(new FileInputStream(path), StandardCharsets.UTF_8)) {
				table.load(reader);
			} catch (IOException e) {
				Log.w(TAG, "cannot read " + path, e);
			}
		}
		return table;
	}
}
