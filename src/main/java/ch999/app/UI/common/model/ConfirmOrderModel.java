/*
 * Immutable bundle handed to order confirmation: the delivery and payment choice, the receiving
 * address and the cart rows. The constructor stores the references it is given, so later changes
 * to that list show through getLstCartInfos.
 */
package ch999.app.UI.common.model;

import java.util.List;

/**
 * 确认订单所需：配送与支付方式、收货地址和购物车商品
 */
public class ConfirmOrderModel {
	private DeliveryPayModel deliveryPayModel;
	private ReceiveAddress receiveAddress;
	private List<CartInfoModel> lstCartInfos;

	public ConfirmOrderModel(DeliveryPayModel deliveryPayModel, ReceiveAddress receiveAddress, List<CartInfoModel> lstCartInfos) {
		this.deliveryPayModel = deliveryPayModel;
		this.receiveAddress = receiveAddress;
		this.lstCartInfos = lstCartInfos;
	}

	public DeliveryPayModel getDeliveryPayModel() {
		return deliveryPayModel;
	}

	public ReceiveAddress getReceiveAddress() {
		return receiveAddress;
	}

	public List<CartInfoModel> getLstCartInfos() {
		return lstCartInfos;
	}
}
