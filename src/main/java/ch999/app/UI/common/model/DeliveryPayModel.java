/*
 * Immutable record of the delivery and payment choice last used in order confirmation. It is built
 * either by the constructor or by mapping a JSONObjectProcess's text with Gson. The fee is kept as
 * text, not a number, so any arithmetic needs parsing first.
 */
package ch999.app.UI.common.model;

import ch999.app.UI.common.json.JSONObjectProcess;

/**
 * 订单确认中上次使用的配送与支付方式（confirmOrder 的 data.paytype）：
 * deliveryid、delivery、area、zitiid（0 或 -1 为无）、payid、pay、fee
 */
public class DeliveryPayModel {
	private int deliveryid;
	private String delivery;
	private String area;
	private int zitiid;
	private int payid;
	private String pay;
	private String fee;

	public DeliveryPayModel(int deliveryid, String delivery, String area, int zitiid, int payid, String pay, String fee) {
		this.deliveryid = deliveryid;
		this.delivery = delivery;
		this.area = area;
		this.zitiid = zitiid;
		this.payid = payid;
		this.pay = pay;
		this.fee = fee;
	}

	/** 格式不符返回 null */
	public static DeliveryPayModel GetDeliveryPay(JSONObjectProcess jsonObj) {
		// Maps the object's toString text with no stats check; keys missing from it leave ints at
		// 0 and strings null.
		return ModelParser.from(jsonObj.toString(), DeliveryPayModel.class);
	}

	public int getDeliveryid() {
		return deliveryid;
	}

	public String getDelivery() {
		return delivery;
	}

	public String getArea() {
		return area;
	}

	public int getZitiid() {
		return zitiid;
	}

	public int getPayid() {
		return payid;
	}

	public String getPay() {
		return pay;
	}

	public String getFee() {
		return fee;
	}
}
