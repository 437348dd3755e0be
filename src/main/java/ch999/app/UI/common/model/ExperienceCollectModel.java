/*
 * Maps the first page of usage reviews from the reply's "data" object through ModelParser,
 * together with tag counts and the good, general and bad totals.
 */
package ch999.app.UI.common.model;

import java.util.List;

/**
 * 使用心得首页（getAssess 的 data）：{"experience":[...],"maxpagecount":n,"curpagecount":1,
 * "tagnum":["标签(次数)",...],"goodnum":n,"generalnum":n,"badnum":n}
 */
public class ExperienceCollectModel {
	/**
	 * The reply's curpagecount has no field here, so Gson drops it.
	 */
	private int maxpagecount;
	private List<ExperienceModel> experience;
	/**
	 * Each count stays inside its display string in the form tag(count), so reading the number
	 * needs string parsing.
	 */
	private List<String> tagnum;
	private int goodnum;
	private int generalnum;
	private int badnum;

	/** stats 不为 1 或解析失败返回 null */
	public static ExperienceCollectModel GetExperienceCollectModel(String json) {
		return ModelParser.data(json, ExperienceCollectModel.class);
	}

	public int getMaxPageCount() {
		return maxpagecount;
	}

	public List<ExperienceModel> getLstExperience() {
		return experience;
	}

	public List<String> getLstTagNumList() {
		return tagnum;
	}

	public int getGoodnum() {
		return goodnum;
	}

	public int getGeneralnum() {
		return generalnum;
	}

	public int getBadnum() {
		return badnum;
	}
}
