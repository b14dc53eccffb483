// Stand-in for cn.sharesdk.framework.PlatformActionListener (MobTech ShareSDK, not served by a
// registry): told how a share ended. The stand-in only ever reports onCancel.
package cn.sharesdk.framework;

import java.util.HashMap;

public interface PlatformActionListener {
	void onComplete(Platform platform, int action, HashMap<String, Object> res);

	void onError(Platform platform, int action, Throwable t);

	void onCancel(Platform platform, int action);
}
