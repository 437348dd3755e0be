/*
 * Maps one page of points records from the reply's "data" object through ModelParser, using the
 * same page shape as the balance records but a different element type.
 */
package ch999.app.UI.common.model;

import java.util.List;

/**
 * 积分明细一页（getmypoint）：{"stats":1,"data":{"profitpages":n,"allpages":n,"list":[...]}}
 */
public class Mycoupon_intergralListInfo {
	private int profitpages;
	private int allpages;
	private List<Mycoupon_intergralModel> list;

	/** stats 不为 1 或解析失败返回 null */
	public static Mycoupon_intergralListInfo GetIntergralListInfo(String json) {
		return ModelParser.data(json, Mycoupon_intergralListInfo.class);
	}

	public int getProfitPages() {
		return profitpages;
	}

	public int getAllPages() {
		return allpages;
	}

	public List<Mycoupon_intergralModel> getmycoupon_intergrallists() {
		return list;
	}
}
