/*
 * Immutable snapshot of login state: a flag plus member id, user name and sign ticket, all exactly
 * as given to the constructor.
 */
package ch999.app.UI.common.model;

/**
 * 从 Cookie 读出的登录状态
 */
public class CookieIsLogin {
    private boolean isLogin;
    private String ch999MemberID;
    private String ch999MemberUserName;
    private String signTicket;

    public CookieIsLogin(boolean isLogin, String ch999MemberID, String ch999MemberUserName, String signTicket) {
        this.isLogin = isLogin;
        this.ch999MemberID = ch999MemberID;
        this.ch999MemberUserName = ch999MemberUserName;
        this.signTicket = signTicket;
    }

    /**
     * Nothing here ties the flag to the other fields, so a false flag may still arrive with
     * non-null id, name or ticket.
     */
    public boolean getIsLogin() {
        return isLogin;
    }

    public String getCh999MemberID() {
        return ch999MemberID;
    }

    public String getCh999MemberUserName() {
        return ch999MemberUserName;
    }

    public String getSignTicket() {
        return signTicket;
    }
}
