/*
 * Immutable pair of a raw reply text and the object parsed from it; the object is typed as Object,
 * so receivers must cast it to the type they expect.
 */
package ch999.app.UI.common.model;

/**
 * DataAskObjThread 交给回调的结果：原始回复文本和 DataProcess 解析出的对象（可为 null）
 */
public class AskObjResultModel {
	private String resultJson;
	private Object obj;

	public AskObjResultModel(String resultJson, Object obj) {
		this.resultJson = resultJson;
		this.obj = obj;
	}

	public String getResultJson() {
		return resultJson;
	}

	public Object getObj() {
		return obj;
	}
}
