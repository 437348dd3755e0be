/*
 * One order handling note, content and time, both mapped as text by Gson.
 */
package ch999.app.UI.common.model;

/**
 * 订单的一条处理记录：内容和时间
 */
public class HandleNoteModel {
	private String content;
	private String time;

	public String getContent() {
		return content;
	}

	public String getTime() {
		return time;
	}
}
