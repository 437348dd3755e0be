/*
 * Holds one recommendation banner. GetPushModel parses the data array and never returns null.
 */
package ch999.app.UI.common.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 一条推荐（PushInfo 的 data 数组元素）：图片，targettype 1 打开商品 ppid（-1 为无），2 打开网页 url
 */
public class PushModel {
	private String imgurl;
	private int targettype;
	/**
	 * The -1 start value remains when parsing sets no ppid, which lets callers tell an absent
	 * product apart from id 0.
	 */
	private int ppid = -1;
	private String url;
	private String activitytitle;

	/** 从不返回 null：失败时为空列表 */
	public static List<PushModel> GetPushModel(String json) {
		List<PushModel> list = ModelParser.list(json, "data", PushModel.class);
		return list == null ? new ArrayList<PushModel>() : list;
	}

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
