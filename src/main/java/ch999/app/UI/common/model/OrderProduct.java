/*
 * Holds one product line of an order together with its gifts. The price stays as text while
 * basket_count is an int, so a count that was never set reads as 0.
 */
package ch999.app.UI.common.model;

import java.util.List;

/**
 * 订单中的一件商品及其赠品 zengping
 */
public class OrderProduct {
	private String product_name;
	private String price;
	private int basket_count;
	private String ppriceid;
	private String product_img;
	private List<OrderZengping> zengping;

	public String getProduct_name() {
		return product_name;
	}

	public String getPrice() {
		return price;
	}

	public int getBasket_count() {
		return basket_count;
	}

	public String getPpriceid() {
		return ppriceid;
	}

	public String getProduct_img() {
		return product_img;
	}

	public List<OrderZengping> getZengping() {
		return zengping;
	}
}
