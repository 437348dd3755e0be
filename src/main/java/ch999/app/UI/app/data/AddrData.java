/*
 * Plain holder for the data part of an IP-location reply; point, cityid and hasShop are stored but
 * have no getters here.
 */
package ch999.app.UI.app.data;

/**
 * IP 定位结果里的 data：{"point":"经度,纬度","pidc":省,"zidc":市,"didc":区县,"cityid":区县,"ids":"…","cityname":"…","hasShop":bool}
 */
public class AddrData {
    private String point;
    private int pidc;
    private int zidc;
    private int didc;
    private int cityid;
    private String ids;
    private String cityname;
    private boolean hasShop;

    public int getPidc() {
        return pidc;
    }

    public int getZidc() {
        return zidc;
    }

    public int getDidc() {
        return didc;
    }

    public String getIds() {
        return ids;
    }

    public String getCityname() {
        return cityname;
    }
}
