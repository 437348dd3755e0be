/*
 * One after-sales question as mapped by Gson from its JSON keys; asked holds the follow-ups and is
 * null when that key is missing.
 */
package ch999.app.UI.common.model;

import java.util.List;

/**
 * 一条售后咨询：问题、回答和追问 asked
 */
public class CustomAskModel {
	private int id;
	private String question;
	private String writetime;
	private String answer;
	private List<CusttomAskagainModel> asked;

	public int getId() {
		return id;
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

	public List<CusttomAskagainModel> getAsked() {
		return asked;
	}
}
