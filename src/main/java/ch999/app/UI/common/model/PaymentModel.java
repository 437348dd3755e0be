/*
 * A payment option whose fields are set once by the constructor and never change afterwards.
 */
package ch999.app.UI.common.model;

/**
 * 一种支付方式：id、名称、说明
 */
public class PaymentModel {
	private int id;
	private String payName;
	private String dsc;

	public PaymentModel(int id, String payName, String dsc) {
		this.id = id;
		this.payName = payName;
		this.dsc = dsc;
	}

	public int getId() {
		return id;
	}

	public String getPayName() {
		return payName;
	}
}
