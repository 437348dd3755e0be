/*
 * Reads the latest app version from a response by hand with fastjson, not through ModelParser. It
 * copies five fields only once stats equals 1.
 */
package ch999.app.UI.common.model;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

/**
 * 最新版本：{"stats":1,"version":版本号,"versionName":"…","url":"安装包地址","content":"更新说明","isforced":0|1}
 */
public class VersionInfo {
    private int version;
    private String versionName;
    private String url;
    private String content;
    private int isforced;

    /**
     * stats 不为 1 或解析失败时返回 null。
     */
    public static VersionInfo getVersionInfo(String json) {
        // Any exception leads to a null return. This includes the NullPointerException raised when
        // parseObject gets null or empty input and returns null.
        try {
            JSONObject obj = JSON.parseObject(json);
            // getIntValue yields 0 for a missing key, so a response without stats is treated as a
            // failure.
            if (obj.getIntValue("stats") != 1) {
                return null;
            }
            VersionInfo info = new VersionInfo();
            info.version = obj.getIntValue("version");
            info.versionName = obj.getString("versionName");
            info.url = obj.getString("url");
            info.content = obj.getString("content");
            // Also 0 when the key is absent, which reads the same as an explicit 0.
            info.isforced = obj.getIntValue("isforced");
            return info;
        } catch (Exception e) {
            return null;
        }
    }

    public int getVersion() {
        return version;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getUrl() {
        return url;
    }

    public String getContent() {
        return content;
    }

    public int getIsforced() {
        return isforced;
    }
}
