/*
 * Holds the search suggestions for one query. The factory hands parsing to ModelParser.data, and
 * the prompt list stays null when the response leaves it out.
 */
package ch999.app.UI.common.model;

import java.util.List;

/**
 * 搜索提示（GetSerachPrompt）：{"stats":1,"data":{"w":所查关键字,"prompt":[{"name","price","productId"}]}}
 */
public class SerachPrompt {
	private String w;
	private List<promptInfo> prompt;

	/** stats 不为 1 或解析失败返回 null */
	public static SerachPrompt getSerachPrompt(String json) {
		return ModelParser.data(json, SerachPrompt.class);
	}

	public String getW() {
		return w;
	}

	public List<promptInfo> getLstPromptInfo() {
		return prompt;
	}
}
