// Stand-in for cn.sharesdk.onekeyshare.OnekeyShare (MobTech ShareSDK's one-key share panel, not
// served by a registry): no sharing platform is available here, so show() opens nothing and
// answers "cancelled" through the callback on the main thread, with no platform.
package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import cn.sharesdk.framework.PlatformActionListener;

public class OnekeyShare {
	/** The share action, as passed to PlatformActionListener. */
	private static final int ACTION_SHARE = 9;

	private PlatformActionListener callback;
	private ShareContentCustomizeCallback customizeCallback;
	private OnekeyShareTheme theme = OnekeyShareTheme.CLASSIC;
	private boolean silent;
	private boolean dialogMode;
	private boolean shareFromQQAuthSupport = true;
	private boolean disableSSO;

	public void setShareContentCustomizeCallback(ShareContentCustomizeCallback callback) {
		customizeCallback = callback;
	}

	/**
	 * Like the setters around it, this only stores a value that show() never reads, while
	 * ShareSDK's share panel takes its look and behaviour from these settings.
	 */
	public void setSilent(boolean silent) {
		this.silent = silent;
	}

	public void setShareFromQQAuthSupport(boolean support) {
		shareFromQQAuthSupport = support;
	}

	public void setTheme(OnekeyShareTheme theme) {
		this.theme = theme;
	}

	public void setDialogMode() {
		dialogMode = true;
	}

	public void disableSSOWhenAuthorize() {
		disableSSO = true;
	}

	public void setCallback(PlatformActionListener callback) {
		this.callback = callback;
	}

	public void show(Context context) {
		final PlatformActionListener listener = callback;
		if (listener != null) {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					listener.onCancel(null, ACTION_SHARE);
				}
			});
		}
	}
}
