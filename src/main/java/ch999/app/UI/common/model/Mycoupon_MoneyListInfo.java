/*
 * Maps one page of balance records from the reply's "data" object through ModelParser; the JSON
 * key "list" feeds the list field directly, so the field must keep that name.
 */
package ch999.app.UI.common.model;

import java.util.List;

/**
 * 余额明细一页（GetSaveMoney）：{"stats":1,"data":{"profitpages":n,"allpages":n,"list":[...]}}
 */
public class Mycoupon_MoneyListInfo {
	private int profitpages;
	private int allpages;
	private List<Mycoupon_moneyModel> list;

	/** stats 不为 1 或解析失败返回 null */
	public static Mycoupon_MoneyListInfo GetMoneyListInfo(String json) {
		return ModelParser.data(json, Mycoupon_MoneyListInfo.class);
	}

	public int getProfitPages() {
		return profitpages;
	}

	public int getAllPages() {
		return allpages;
	}

	public List<Mycoupon_moneyModel> getmycoupon_moneylists() {
		return list;
	}
}
