/*
 * Holds one page of product questions and guarantees a non-null comment list, even when parsing
 * fails.
 */
package ch999.app.UI.common.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 购买咨询、售后评论的一页：{"stats":1,"data":{"comment":[咨询...],"curpagecount":n,"maxpagecount":n}}
 */
public class commentDisplayInfoModel {
	private List<ProductAskModel> comment;
	private int curpagecount;
	private int maxpagecount;

	/** 从不返回 null：失败时列表为空 */
	public static commentDisplayInfoModel getCommentDisplay(String json) {
		commentDisplayInfoModel model = ModelParser.data(json, commentDisplayInfoModel.class);
		if (model == null)
			model = new commentDisplayInfoModel();
		// Also covers a successful parse whose data had no comment. The page counters then stay 0,
		// so a failed parse reads as page 0 of 0.
		if (model.comment == null)
			model.comment = new ArrayList<ProductAskModel>();
		return model;
	}

	public List<ProductAskModel> getLstComment() {
		return comment;
	}

	public int getCurpagecount() {
		return curpagecount;
	}

	public int getMaxpagecount() {
		return maxpagecount;
	}
}
