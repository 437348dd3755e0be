/*
 * Immutable record of one follow-up on a product question, holding who asked, what was asked and
 * the reply, all set once through the constructor.
 */
package ch999.app.UI.common.model;

/**
 * 商品咨询的一条追问：追问人、追问内容、回答
 */
public class AskAgqinModel {
	private String author;
	private String question;
	private String answer;

	public AskAgqinModel(String author, String question, String answer) {
		this.author = author;
		this.question = question;
		this.answer = answer;
	}

	public String getAuthor() {
		return author;
	}

	public String getQuestion() {
		return question;
	}

	public String getAnswer() {
		return answer;
	}
}
