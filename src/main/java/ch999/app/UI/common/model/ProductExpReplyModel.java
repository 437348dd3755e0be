/*
 * Reads only the id of a newly created reply from the response. No other response value is kept.
 */
package ch999.app.UI.common.model;

/**
 * 回复心得成功后的回复：{"stats":1,"data":{"newreplyid":n,"replyaddtime":"..."}}
 */
public class ProductExpReplyModel {
	private int newreplyid;

	/** stats 不为 1 或解析失败返回 null */
	public static ProductExpReplyModel GetProductExpReplyModel(String json) {
		return ModelParser.data(json, ProductExpReplyModel.class);
	}

	public int getNewreplyid() {
		return newreplyid;
	}
}
