/*
 * One of the user's reviews: the product name, a score, tags, text, time and the replies under it.
 * The class only exposes values that were filled in elsewhere.
 */
package ch999.app.UI.common.model;

import java.util.List;

/**
 * 我的一条使用心得：商品名、评分、标签、内容、时间和回复 replys
 */
public class UseEtcModel {
	private int id;
	private String name;
	/**
	 * The score is a float, so fractional values such as 4.5 are kept.
	 */
	private float degree;
	private List<String> tag;
	private String content;
	private String time;
	private List<UseEtcAskagain> replys;

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public float getDegree() {
		return degree;
	}

	public List<String> getTag() {
		return tag;
	}

	public String getContent_() {
		return content;
	}

	public String getTime_() {
		return time;
	}

	public List<UseEtcAskagain> getReplys() {
		return replys;
	}
}
