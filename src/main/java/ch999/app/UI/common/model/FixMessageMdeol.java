/*
 * Immutable message entry: the user's message and its time, with the staff reply and its time, all
 * kept as the text passed to the constructor, so times are not parsed.
 */
package ch999.app.UI.common.model;

/**
 * 售后单的一条留言：用户的留言与时间，客服的回复与时间
 */
public class FixMessageMdeol {
	private String ask;
	private String answer;
	private String asktime;
	private String answertime;

	public FixMessageMdeol(String ask, String answer, String asktime, String answertime) {
		this.ask = ask;
		this.answer = answer;
		this.asktime = asktime;
		this.answertime = answertime;
	}

	public String getAsk() {
		return ask;
	}

	public String getAnswer() {
		return answer;
	}

	public String getAsktime() {
		return asktime;
	}

	public String getAnswertime() {
		return answertime;
	}
}
