/*
 * Stands in for the Usergrid Android SDK's ObjectUtils (not served by any registry): only isEmpty,
 * which the project calls.
 */
package org.apache.usergrid.android.sdk.utils;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Map;

public class ObjectUtils {

	/** True for null, an empty string, collection, map or array; any other value is not empty. */
	public static boolean isEmpty(Object s) {
		if (s == null) {
			return true;
		}
		if (s instanceof CharSequence) {
			// A whitespace-only string counts as not empty here, while the SDK's isEmpty trims
			// strings first.
			return ((CharSequence) s).length() == 0;
		}
		if (s instanceof Collection) {
			return ((Collection<?>) s).isEmpty();
		}
		if (s instanceof Map) {
			return ((Map<?, ?>) s).isEmpty();
		}
		if (s.getClass().isArray()) {
			return Array.getLength(s) == 0;
		}
		return false;
	}
}
