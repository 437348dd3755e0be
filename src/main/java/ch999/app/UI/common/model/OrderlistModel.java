/*
 * Holds one page of an order list: the page counters and the orders. GetOrderlistModelInfo hands
 * the whole parse to ModelParser.data.
 */
package ch999.app.UI.common.model;

import java.util.List;

/**
 * 订单列表一页（getmyorderlist、getMaintainorderlist）：
 * {"stats":1,"data":{"profitpages":n,"allpages":n,"orderlist":[订单...]}}
 */
public class OrderlistModel {
	private int profitpages;
	private int allpages;
	private List<OrdeerModel> orderlist;

	/** stats 不为 1 或解析失败返回 null */
	public static OrderlistModel GetOrderlistModelInfo(String json) {
		return ModelParser.data(json, OrderlistModel.class);
	}

	public int getProfitPages() {
		return profitpages;
	}

	public int getAllPages() {
		return allpages;
	}

	/**
	 * Can return null when the page carried no orderlist.
	 */
	public List<OrdeerModel> getorderModellist() {
		return orderlist;
	}
}
