/*
 * Holds one repair order's details, with its progress steps and messages, parsed from the
 * response's data object by ModelParser.data. Every descriptive field is a string, including the
 * fee.
 */
package ch999.app.UI.common.model;

import java.util.List;

/**
 * 售后单详情（MaintainDetail 的 data）；result 为 HTML，feiyong 为数字文字，
 * progress 为进度，message 为留言
 */
public class RepairsDetail {
	private String product_name;
	private String product_color;
	private String imei;
	private String tradedate;
	private String modidate;
	private String mobile;
	private String tel;
	private String peizhi;
	private String problem;
	private String result;
	/**
	 * The fee is text, so parse it before adding or comparing amounts; as strings, "12.5" and
	 * "12.50" are not equal.
	 */
	private String feiyong;
	private String waiguan;
	private String dyj_name;
	private List<RepairsProgress> progress;
	private List<FixMessageMdeol> message;

	/** stats 不为 1 或解析失败返回 null */
	public static RepairsDetail getRepairsDetail(String json) {
		return ModelParser.data(json, RepairsDetail.class);
	}

	public String getProduct_name() {
		return product_name;
	}

	public String getProduct_color() {
		return product_color;
	}

	public String getImei() {
		return imei;
	}

	public String getTradedate() {
		return tradedate;
	}

	public String getModidate() {
		return modidate;
	}

	public String getMobile() {
		return mobile;
	}

	public String getTel() {
		return tel;
	}

	public String getPeizhi() {
		return peizhi;
	}

	public String getProblem() {
		return problem;
	}

	public String getResult() {
		return result;
	}

	public String getFeiyong() {
		return feiyong;
	}

	public String getWaiguan() {
		return waiguan;
	}

	public String getDyj_name() {
		return dyj_name;
	}

	/**
	 * Either list can be null when the response leaves it out, so check before iterating.
	 */
	public List<RepairsProgress> getLstRepairsProgress() {
		return progress;
	}

	public List<FixMessageMdeol> getLstFixMessage() {
		return message;
	}
}
