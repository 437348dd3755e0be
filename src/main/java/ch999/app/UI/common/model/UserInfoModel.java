/*
 * A member profile built entirely through its ten-argument constructor. There are no setters, so
 * changing any value means building a new instance.
 */
package ch999.app.UI.common.model;

/**
 * 会员资料
 */
public class UserInfoModel {
	private String userrealname;
	/**
	 * Sex is an int code, while every other profile value, including balance and points, is a
	 * string.
	 */
	private int usersex;
	private String userlevel;
	private String username;
	private String useremail;
	/**
	 * Balance and usable points arrive as text, so parse them before any arithmetic or comparison.
	 */
	private String accountbalance;
	private String usableintegral;
	private String usermobile;
	private String usertel;
	private String face;

	/**
	 * Argument order matters here. Many neighbouring parameters are strings, so swapping two of
	 * them, such as username and useremail, still compiles without any error.
	 */
	public UserInfoModel(String userrealname, int usersex, String userlevel, String username, String useremail,
			String accountbalance, String usableintegral, String usermobile, String usertel, String face) {
		this.userrealname = userrealname;
		this.usersex = usersex;
		this.userlevel = userlevel;
		this.username = username;
		this.useremail = useremail;
		this.accountbalance = accountbalance;
		this.usableintegral = usableintegral;
		this.usermobile = usermobile;
		this.usertel = usertel;
		this.face = face;
	}

	public String getUserrealname() {
		return userrealname;
	}

	public int getUsersex() {
		return usersex;
	}

	public String getUserlevel() {
		return userlevel;
	}

	public String getUsername() {
		return username;
	}

	public String getUseremail() {
		return useremail;
	}

	public String getAccountbalance() {
		return accountbalance;
	}

	public String getUsableintegral() {
		return usableintegral;
	}

	public String getUsermobile() {
		return usermobile;
	}

	public String getUsertel() {
		return usertel;
	}

	public String getFace() {
		return face;
	}
}
