/*
 * One reply to a review, linking the review id expid to the reply id repid, the author, the target
 * and the text. All values are fixed by the constructor.
 */
package ch999.app.UI.common.model;

/**
 * 使用心得的一条回复：心得 id、回复 id、回复人、被回复人、内容、序号
 */
public class expReply {
	private int expid;
	private int repid;
	private String replyauthor;
	private String replytarget;
	private String replycontent;
	/**
	 * Ordinal of this reply, kept exactly as the caller passed it. Nothing here checks that it is
	 * unique or in sequence.
	 */
	private int number;

	public expReply(int expid, int repid, String replyauthor, String replytarget, String replycontent, int number) {
		this.expid = expid;
		this.repid = repid;
		this.replyauthor = replyauthor;
		this.replytarget = replytarget;
		this.replycontent = replycontent;
		this.number = number;
	}

	public int getExpid() {
		return expid;
	}

	public int getRepid() {
		return repid;
	}

	public String getReplyauthor() {
		return replyauthor;
	}

	public String getReplytarget() {
		return replytarget;
	}

	public String getReplycontent() {
		return replycontent;
	}

	public int getNumber() {
		return number;
	}
}
