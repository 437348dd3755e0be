// Stand-in for ShareSDK's OnekeyShare (a share service, not rebuilt): keeps what would be shared; show() records it in `last`.
package cn.sharesdk.onekeyshare;

import android.content.Context;

public class OnekeyShare {
	/** the last OnekeyShare shown */
	public static OnekeyShare last;

	public String title, titleUrl, text, imageUrl, url, site, siteUrl;

	public void setTitle(String title) {
		this.title = title;
	}

	public void setTitleUrl(String titleUrl) {
		this.titleUrl = titleUrl;
	}

	public void setText(String text) {
		this.text = text;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setSite(String site) {
		this.site = site;
	}

	public void setSiteUrl(String siteUrl) {
		this.siteUrl = siteUrl;
	}

	public void show(Context context) {
		last = this;
	}
}
