// Stand-in for cn.sharesdk.onekeyshare.OnekeyShareTheme (MobTech ShareSDK's one-key share UI,
// not served by a registry): the look of the share panel.
package cn.sharesdk.onekeyshare;

public enum OnekeyShareTheme {
	CLASSIC
}
