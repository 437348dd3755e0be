/*
 * Maps one page of repair records from the reply's "data" object through ModelParser, with the
 * profitpages and allpages counts kept as sent.
 */
package ch999.app.UI.common.model;

import java.util.List;

/**
 * 报修记录一页（Maintain）：{"stats":1,"data":{"profitpages":n,"allpages":n,"maintainlist":[...]}}
 */
public class Fixproductlist {
	private int profitpages;
	private int allpages;
	private List<Fixproduct> maintainlist;

	/** stats 不为 1 或解析失败返回 null */
	public static Fixproductlist GetFixproductlist(String json) {
		return ModelParser.data(json, Fixproductlist.class);
	}

	public int getProfitpages() {
		return profitpages;
	}

	public int getAllpages() {
		return allpages;
	}

	public List<Fixproduct> getMaintainlist() {
		return maintainlist;
	}
}
