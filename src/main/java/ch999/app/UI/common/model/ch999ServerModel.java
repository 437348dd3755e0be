/*
 * One service attached to a cart item, with the id, price and name set once in the constructor.
 */
package ch999.app.UI.common.model;

/**
 * 购物车商品附带的一项服务：id、价格、名称
 */
public class ch999ServerModel {
	private int id;
	private double price;
	private String name;

	public ch999ServerModel(int id, double price, String name) {
		this.id = id;
		this.price = price;
		this.name = name;
	}

	public double getPrice() {
		return price;
	}

	public String getName() {
		return name;
	}
}
