// Stand-in for cn.sharesdk.framework.ShareSDK (MobTech ShareSDK, not served by a registry): no
// sharing platform can be reached here, so initialising only records the context.
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {
	private static Context context;

	public static void initSDK(Context context) {
		ShareSDK.context = context.getApplicationContext();
	}
}
