/*
 * Immutable follow-up entry; the author passed to the constructor is kept but has no getter, so
 * only question and answer can be read.
 */
package ch999.app.UI.common.model;

/**
 * 售后咨询的一条追问：追问人、问题、回答
 */
public class CusttomAskagainModel {
	private String author;
	private String question;
	private String answer;

	public CusttomAskagainModel(String author, String question, String answer) {
		this.author = author;
		this.question = question;
		this.answer = answer;
	}

	public String getQuestion() {
		return question;
	}

	public String getAnswer() {
		return answer;
	}
}
