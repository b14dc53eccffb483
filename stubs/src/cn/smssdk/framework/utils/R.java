// Stand-in for cn.smssdk.framework.utils.R (MobTech SMSSDK's resource helper, not served by a
// registry): looks a string resource up by name in the app's own resources.
package cn.smssdk.framework.utils;

import android.content.Context;

public class R {
	/**
	 * The id of the string resource named name, or 0 when the app has none.
	 */
	public static int getStringRes(Context context, String name) {
		return context.getResources().getIdentifier(name, "string", context.getPackageName());
	}
}
