/*
 * Holds one page of the user's reviews, with the current and maximum page counters. Parsing is
 * delegated to ModelParser.data.
 */
package ch999.app.UI.common.model;

import java.util.List;

/**
 * 我的使用心得一页（myAssess）：{"stats":1,"data":{"assess":[...],"curpagecount":n,"maxpagecount":n}}
 */
public class UseEtcListModel {
	private List<UseEtcModel> assess;
	private int curpagecount;
	private int maxpagecount;

	/** stats 不为 1 或解析失败返回 null */
	public static UseEtcListModel GetUserEtcListModel(String json) {
		return ModelParser.data(json, UseEtcListModel.class);
	}

	/**
	 * Can be null when the page carried no assess array.
	 */
	public List<UseEtcModel> getAssess() {
		return assess;
	}

	public int getCurpagecount() {
		return curpagecount;
	}

	public int getMaxpagecount() {
		return maxpagecount;
	}
}
