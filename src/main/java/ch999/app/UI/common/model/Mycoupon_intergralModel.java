/*
 * Holds one points-history entry from the server. Every field stays a string as received, so
 * callers compare isinput or parse points themselves before using them.
 */
package ch999.app.UI.common.model;

/**
 * 积分明细的一条：订单号、isinput（"1" 为获得）、积分、日期、备注
 */
public class Mycoupon_intergralModel {
	private String sub_number;
	private String isinput;
	private String points;
	private String jifendate;
	private String comment;

	public String getSub_number() {
		return sub_number;
	}

	public String getIsinput() {
		return isinput;
	}

	public String getPoints() {
		return points;
	}

	public String getJifendate() {
		return jifendate;
	}

	public String getComment() {
		return comment;
	}
}
