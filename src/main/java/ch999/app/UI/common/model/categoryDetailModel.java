/*
 * One home-page category section: a name plus its list of images, exposed through getters only.
 */
package ch999.app.UI.common.model;

import java.util.List;

/**
 * 首页的一个分类楼层：名称和 1 到 5 张图片 content
 */
public class categoryDetailModel {
	private String categoryname;
	private List<FocusImgModel> content;

	public String getCategoryname() {
		return categoryname;
	}

	public List<FocusImgModel> getContentList() {
		return content;
	}
}
