/*
 * Holds one gift attached to an order product. Unlike in OrderProduct, the count here is a string
 * and must be parsed before any arithmetic.
 */
package ch999.app.UI.common.model;

/**
 * 订单商品的一件赠品：类型、价格、数量、名称、图片
 */
public class OrderZengping {
	private String type;
	private String price;
	private String basket_count;
	private String product_name;
	private String product_img;

	public String getType() {
		return type;
	}

	public String getPrice() {
		return price;
	}

	public String getBasket_count() {
		return basket_count;
	}

	public String getProduct_name() {
		return product_name;
	}

	public String getProduct_img() {
		return product_img;
	}
}
