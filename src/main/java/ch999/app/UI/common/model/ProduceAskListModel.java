/*
 * Holds one page of the user's product questions, with the current and maximum page counters that
 * drive paging. Parsing is delegated to ModelParser.data.
 */
package ch999.app.UI.common.model;

import java.util.List;

/**
 * 我的商品咨询一页（myComment）：{"stats":1,"data":{"comment":[咨询...],"curpagecount":n,"maxpagecount":n}}
 */
public class ProduceAskListModel {
	private List<ProductAskModel> comment;
	private int curpagecount;
	private int maxpagecount;

	/** stats 不为 1 或解析失败返回 null */
	public static ProduceAskListModel GetProduceAskListModel(String json) {
		return ModelParser.data(json, ProduceAskListModel.class);
	}

	/**
	 * Returns the parsed list directly, possibly null. By contrast, commentDisplayInfoModel
	 * replaces a null list with an empty one.
	 */
	public List<ProductAskModel> getProductAskModels() {
		return comment;
	}

	public int getCurpagecount() {
		return curpagecount;
	}

	public int getMaxpagecount() {
		return maxpagecount;
	}
}
