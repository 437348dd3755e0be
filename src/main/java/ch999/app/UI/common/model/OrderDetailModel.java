/*
 * Holds one order's details parsed from a JSON string by ModelParser.data: recipient and delivery
 * text, a status code and label, action flags, handling notes and products. Nothing is computed
 * here, so any totals come from the caller parsing the string amounts.
 */
package ch999.app.UI.common.model;

import java.util.List;

/**
 * 订单详情（GetMyOrderDetail 的 data）。price、reduce 为数字文字，实付 = price + reduce；
 * sub_check 为状态码（3 已完成），sub_check_cn 为状态文字；handlenote 为处理记录，list 为商品
 */
public class OrderDetailModel {
	private String sub_number;
	private String sub_date;
	/**
	 * Numeric status code, separate from the display label in sub_check_cn. Branch on this value
	 * rather than on the text.
	 */
	private int sub_check;
	private String sub_check_cn;
	private String sub_to;
	private String sub_mobile;
	private String sub_adds;
	private String sub_send;
	private String sub_pay;
	/**
	 * Amounts are kept as strings, so they must be parsed into numbers before any arithmetic or
	 * comparison.
	 */
	private String price;
	private String reduce;
	private String kuaidi;
	private String kuaidiList;
	private List<HandleNoteModel> handlenote;
	private boolean iszf;
	private boolean isqx;
	private boolean isbx;
	private boolean ispj;
	private List<OrderProduct> list;

	/** stats 不为 1 或解析失败返回 null */
	public static OrderDetailModel getOrderDetail(String json) {
		return ModelParser.data(json, OrderDetailModel.class);
	}

	public String getSub_number() {
		return sub_number;
	}

	public String getSub_date() {
		return sub_date;
	}

	public int getSub_check() {
		return sub_check;
	}

	public String getSub_check_cn() {
		return sub_check_cn;
	}

	public String getSub_to() {
		return sub_to;
	}

	public String getSub_mobile() {
		return sub_mobile;
	}

	public String getSub_adds() {
		return sub_adds;
	}

	public String getSub_send() {
		return sub_send;
	}

	public String getSub_pay() {
		return sub_pay;
	}

	public String getPrice() {
		return price;
	}

	public String getReduce() {
		return reduce;
	}

	public String getKuaidi() {
		return kuaidi;
	}

	public String getKuaidiList() {
		return kuaidiList;
	}

	/**
	 * Returns the list exactly as parsed. It stays null when the JSON had no handlenote, so check
	 * it before iterating.
	 */
	public List<HandleNoteModel> getHandleNoteModels() {
		return handlenote;
	}

	/** 可以付款 */
	public boolean isIszf() {
		return iszf;
	}

	/** 可以取消 */
	public boolean isIsqx() {
		return isqx;
	}

	/** 可以报修 */
	public boolean isIsbx() {
		return isbx;
	}

	/** 可以评价 */
	public boolean isIspj() {
		return ispj;
	}

	public List<OrderProduct> getList() {
		return list;
	}
}
