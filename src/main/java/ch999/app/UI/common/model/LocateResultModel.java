/*
 * Parses a location reply into province, city and county ids plus text fields. getLocateResult
 * returns a model on every path, and stats tells success apart from failure.
 */
package ch999.app.UI.common.model;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

/**
 * 定位得到的地区：{"stats":1,"pidc":省,"zidc":市,"didc":区县,"cityid":区县,"ids":"…","cityname":"…"}
 */
public class LocateResultModel {
    private int stats;
    private int pidc;
    private int zidc;
    private int didc;
    private int cityid;
    /**
     * Empty defaults keep ids and cityname non-null when the reply omits those keys.
     */
    private String ids = "";
    private String cityname = "";

    /**
     * 解析失败时返回 stats 为 0 的结果。
     */
    public static LocateResultModel getLocateResult(String json) {
        // Fields are filled one by one, so a failure after some reads leaves the earlier values
        // set while stats is forced to 0.
        LocateResultModel model = new LocateResultModel();
        try {
            JSONObject obj = JSON.parseObject(json);
            // getIntValue gives 0 for a missing key, so a reply without stats reads as a failure.
            model.stats = obj.getIntValue("stats");
            model.pidc = obj.getIntValue("pidc");
            model.zidc = obj.getIntValue("zidc");
            model.didc = obj.getIntValue("didc");
            model.cityid = obj.getIntValue("cityid");
            model.ids = obj.containsKey("ids") ? obj.getString("ids") : "";
            model.cityname = obj.containsKey("cityname") ? obj.getString("cityname") : "";
        } catch (Exception e) {
            // Ids read before the failure remain, so callers should test stats before using them.
            model.stats = 0;
        }
        return model;
    }

    public int getStats() {
        return stats;
    }

    public int getPidc() {
        return pidc;
    }

    public int getZidc() {
        return zidc;
    }

    public int getDidc() {
        return didc;
    }

    public int getCityid() {
        return cityid;
    }

    public String getIds() {
        return ids;
    }

    public String getCityname() {
        return cityname;
    }
}
