package ch999.app.UI.common.model;

import java.util.List;

/**
 * 首页（GetHome 的 data）中的焦点图 focus 和分类楼层 category
 */
public class HomeModel {
	private List<FocusImgModel> focus;
	private List<categoryDetailModel> category;

	/** stats 不为 1 或解析失败返回 null */
	public static HomeModel getHome(String json) {
		return ModelParser.data(json, HomeModel.class);
	}

	public List<FocusImgModel> getFocusImgList() {
		return focus;
	}

	public List<categoryDetailModel> getCategoryDetailList() {
		return category;
	}
}
