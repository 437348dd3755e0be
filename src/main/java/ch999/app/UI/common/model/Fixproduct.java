/*
 * One repair record as mapped by Gson; both dates stay as the text sent, with no date parsing.
 */
package ch999.app.UI.common.model;

/**
 * 一条报修记录：编号、商品名、报修日期、处理日期
 */
public class Fixproduct {
	private String id;
	private String name;
	private String baoxiudata;
	private String chulidata;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getBaoxiudata() {
		return baoxiudata;
	}

	public String getChulidata() {
		return chulidata;
	}
}
