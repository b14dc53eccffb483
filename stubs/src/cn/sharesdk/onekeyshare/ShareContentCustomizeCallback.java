// Stand-in for cn.sharesdk.onekeyshare.ShareContentCustomizeCallback (MobTech ShareSDK's
// one-key share UI, not served by a registry): fills the share parameters for the platform the
// user picked. No platform is available in the stand-in, so it is never called.
package cn.sharesdk.onekeyshare;

import cn.sharesdk.framework.Platform;

public interface ShareContentCustomizeCallback {
	void onShare(Platform platform, Platform.ShareParams paramsToShare);
}
