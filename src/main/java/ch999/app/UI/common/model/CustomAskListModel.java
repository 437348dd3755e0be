/*
 * Maps one page of after-sales questions from the reply's "data" object through ModelParser,
 * keeping the list with the current and total page counts.
 */
package ch999.app.UI.common.model;

import java.util.List;

/**
 * 我的售后咨询一页（mySHcomment）：{"stats":1,"data":{"shcomment":[...],"curpagecount":n,"maxpagecount":n}}
 */
public class CustomAskListModel {
	private List<CustomAskModel> shcomment;
	private int curpagecount;
	private int maxpagecount;

	/** stats 不为 1 或解析失败返回 null */
	public static CustomAskListModel GetCustomAskListModel(String json) {
		return ModelParser.data(json, CustomAskListModel.class);
	}

	/**
	 * Exposes the shcomment list, which is null if the page object had no such key.
	 */
	public List<CustomAskModel> getCustomAsks() {
		return shcomment;
	}

	public int getCurpagecount() {
		return curpagecount;
	}

	public int getMaxpagecount() {
		return maxpagecount;
	}
}
