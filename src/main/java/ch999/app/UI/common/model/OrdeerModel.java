/*
 * Carries one order summary for a list row. It has getters for the parsed values, plus a display
 * flag that callers set to track view state.
 */
package ch999.app.UI.common.model;

/**
 * 订单列表中的一个订单。imglist 与 ppidlist 按位置对应；products 为商品件数的文字
 */
public class OrdeerModel {
	private String sub_number;
	private String sub_date;
	private String sub_check;
	private double realcost;
	private String[] imglist;
	private String[] ppidlist;
	private String products;
	private boolean display;

	public String getSub_number() {
		return sub_number;
	}

	public String getSub_date() {
		return sub_date;
	}

	public String getSub_check() {
		return sub_check;
	}

	public double getRealcost() {
		return realcost;
	}

	public String[] getImglist() {
		return imglist;
	}

	public String[] getPpidlist() {
		return ppidlist;
	}

	public String getProducts() {
		return products;
	}

	/** 第一张商品图；没有图时为 "defult" */
	public String getImgUrl() {
		// Falls back to the "defult" marker for both a null and an empty image array, so an order
		// without pictures never throws here. Only the first picture is ever returned.
		return imglist == null || imglist.length == 0 ? "defult" : imglist[0];
	}

	public void setDisplay(boolean display) {
		this.display = display;
	}
}
