/*
 * One search suggestion, set once by its constructor, with a double price and an int product id.
 */
package ch999.app.UI.common.model;

/**
 * 一条搜索提示：商品名、价格（小于 0 不显示）、商品 id
 */
public class promptInfo {
	private String name;
	private double price;
	private int productId;

	public promptInfo(String name, double price, int productId) {
		this.name = name;
		this.price = price;
		this.productId = productId;
	}

	public String getName() {
		return name;
	}

	public double getPrice() {
		return price;
	}

	public int getProductId() {
		return productId;
	}
}
