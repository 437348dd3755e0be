/*
 * One reply under a user's own review. All six fields are set once by the constructor, and none of
 * them has a setter.
 */
package ch999.app.UI.common.model;

/**
 * 我的心得下的一条回复
 */
public class UseEtcAskagain {
	private int id;
	private int reviewid;
	private String repcontent;
	private String username;
	private String time;
	private String tousername;

	public UseEtcAskagain(int id, int reviewid, String repcontent, String username, String time, String tousername) {
		this.id = id;
		this.reviewid = reviewid;
		this.repcontent = repcontent;
		this.username = username;
		this.time = time;
		this.tousername = tousername;
	}

	public int getId() {
		return id;
	}

	public String getRepcontent() {
		return repcontent;
	}

	public String getUsername() {
		return username;
	}

	/**
	 * Name of the user being replied to, which is separate from the author returned by
	 * getUsername.
	 */
	public String getTousername() {
		return tousername;
	}
}
