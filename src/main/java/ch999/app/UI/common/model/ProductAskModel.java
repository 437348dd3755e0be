/*
 * Holds one product question with its answer and its follow-up questions. The follow-up list can
 * be replaced after parsing through setAskagain.
 */
package ch999.app.UI.common.model;

import java.util.List;

/**
 * 一条商品咨询（购买咨询、我的咨询）：问题、回答和追问 askagain
 */
public class ProductAskModel {
	private String id;
	private String productname;
	private String question;
	private String writetime;
	private String answer;
	private List<AskAgqinModel> askagain;

	public String getId() {
		return id;
	}

	public String getProductname() {
		return productname;
	}

	public String getQuestion() {
		return question;
	}

	public String getWritetime() {
		return writetime;
	}

	public String getAnswer() {
		return answer;
	}

	/** 追问条数 */
	public int getAskagaincount() {
		// Treats a null list as 0 follow-ups, so a row can show the count even before askagain is
		// filled. A list of three entries gives 3.
		return askagain == null ? 0 : askagain.size();
	}

	public List<AskAgqinModel> getAskagain() {
		return askagain;
	}

	public void setAskagain(List<AskAgqinModel> askagain) {
		this.askagain = askagain;
	}
}
