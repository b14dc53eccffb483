// Stand-in for cn.sharesdk.framework.Platform (MobTech ShareSDK, not served by a registry): a
// sharing platform (Wechat, QQ, ...) and the parameters of one share. No platform is
// available in the stand-in, so none is ever made.
package cn.sharesdk.framework;

import java.util.HashMap;

public abstract class Platform {
	public abstract String getName();

	public static class ShareParams {
		/**
		 * Values are only stored here; unlike ShareSDK's ShareParams, this stub has no getters to
		 * read them back.
		 */
		private final HashMap<String, Object> params = new HashMap<String, Object>();

		public void setTitle(String title) {
			params.put("title", title);
		}

		public void setTitleUrl(String titleUrl) {
			params.put("titleUrl", titleUrl);
		}

		public void setText(String text) {
			params.put("text", text);
		}

		public void setImagePath(String imagePath) {
			params.put("imagePath", imagePath);
		}

		public void setImageUrl(String imageUrl) {
			params.put("imageUrl", imageUrl);
		}

		public void setUrl(String url) {
			params.put("url", url);
		}

		public void setComment(String comment) {
			params.put("comment", comment);
		}

		public void setSite(String site) {
			params.put("site", site);
		}

		public void setSiteUrl(String siteUrl) {
			params.put("siteUrl", siteUrl);
		}
	}
}
