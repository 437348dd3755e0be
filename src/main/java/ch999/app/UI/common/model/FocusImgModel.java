/*
 * Home image entry mapped by Gson; targettype chooses between the ppid and url fields.
 */
package ch999.app.UI.common.model;

/**
 * 首页的一张图片：targettype 1 打开商品 ppid（-1 为无），2 打开网页 url
 */
public class FocusImgModel {
	private String imgurl;
	private int targettype;
	/**
	 * Starts at -1, so an entry without a ppid key keeps the no-product value after mapping.
	 */
	private int ppid = -1;
	private String url;
	private String activitytitle;

	public String getImgUrl() {
		return imgurl;
	}

	public int getTargettype() {
		return targettype;
	}

	public int getPpid() {
		return ppid;
	}

	public String getUrl() {
		return url;
	}

	public String getActivitytitle() {
		return activitytitle;
	}
}
