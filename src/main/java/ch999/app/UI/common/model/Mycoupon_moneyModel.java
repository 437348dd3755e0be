/*
 * Holds one balance-history entry. Every value stays a string, including the signed amount and the
 * resulting balance, so callers parse it or check its sign themselves.
 */
package ch999.app.UI.common.model;

/**
 * 余额明细的一条：订单号、变动金额（"-" 开头为支出）、变动后余额、时间、经办人
 */
public class Mycoupon_moneyModel {
	private String sub_id;
	private String money;
	private String smoney;
	private String dtime;
	private String inuser;

	public String getSub_id() {
		return sub_id;
	}

	public String getMoney() {
		return money;
	}

	public String getSmoney() {
		return smoney;
	}

	public String getDtime() {
		return dtime;
	}

	public String getInuser() {
		return inuser;
	}
}
