/*
 * Generic four-value holder whose fields are bound by @SerializedName to the JSON keys id, name,
 * stock and des; item4 has no getter.
 */
package ch999.app.UI.common.model;

import com.google.gson.annotations.SerializedName;

/**
 * 四元组。门店库存列表（商品详情、kc-get）用它：item1 门店 id，item2 门店名，item3 库存文字，
 * 从 JSON 的 id、name、stock、des 读入
 */
public class ElementsForFour<T1, T2, T3, T4> {
	/**
	 * Gson matches on these annotated names, so renaming the item fields does not change parsing,
	 * but changing the annotation values does.
	 */
	@SerializedName("id")
	private T1 item1;
	@SerializedName("name")
	private T2 item2;
	@SerializedName("stock")
	private T3 item3;
	@SerializedName("des")
	private T4 item4;

	public ElementsForFour(T1 item1, T2 item2, T3 item3, T4 item4) {
		this.item1 = item1;
		this.item2 = item2;
		this.item3 = item3;
		this.item4 = item4;
	}

	public T1 getItem1() {
		return item1;
	}

	public T2 getItem2() {
		return item2;
	}

	public T3 getItem3() {
		return item3;
	}
}
