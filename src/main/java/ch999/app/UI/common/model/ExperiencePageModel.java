/*
 * Immutable page of reviews built by the constructor; the two page counts are stored, but only the
 * review list has a getter.
 */
package ch999.app.UI.common.model;

import java.util.List;

/**
 * 一页使用心得：总页数、当前页和心得列表
 */
public class ExperiencePageModel {
	private int maxpagecount;
	private int curpagecount;
	private List<ExperienceModel> lstExperience;

	public ExperiencePageModel(int maxpagecount, int curpagecount, List<ExperienceModel> lstExperience) {
		this.maxpagecount = maxpagecount;
		this.curpagecount = curpagecount;
		this.lstExperience = lstExperience;
	}

	public List<ExperienceModel> getLstExperienceView() {
		return lstExperience;
	}
}
