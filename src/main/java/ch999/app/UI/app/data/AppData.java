/*
 * Mutable holder for an installed map app; all three fields can be set, but only the name can be
 * read back.
 */
package ch999.app.UI.app.data;

/**
 * 本机的地图应用：名称、包名、启动类
 */
public class AppData {
    private String appname;
    private String apppkg;
    private String appcls;

    public String getAppname() {
        return appname;
    }

    public void setAppname(String appname) {
        this.appname = appname;
    }

    public void setApppkg(String apppkg) {
        this.apppkg = apppkg;
    }

    public void setAppcls(String appcls) {
        this.appcls = appcls;
    }
}
