/*
 * Reduces a generic reply to a success flag, the stats code and a message; getIsSuccess builds it
 * and returns a model on every path, never null.
 */
package ch999.app.UI.common.model;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

/**
 * 通用结果：{"stats":1,"data":"…","msg":"…"}。stats 为 1 时成功；mes 取 data，没有 data 时取 msg。
 */
public class IsSuccess {
    private boolean result;
    private int stats;
    private String mes;

    public IsSuccess(boolean result, int stats, String mes) {
        this.result = result;
        this.stats = stats;
        this.mes = mes;
    }

    /**
     * 不是 JSON 时返回失败结果（stats 0），不返回 null。
     */
    public static IsSuccess getIsSuccess(String json) {
        try {
            JSONObject obj = JSON.parseObject(json);
            int stats = obj.getIntValue("stats");
            // containsKey decides the source, so a data key set to null still wins over msg and
            // yields an empty message.
            String mes = obj.containsKey("data") ? obj.getString("data") : obj.getString("msg");
            // result is true only for stats exactly 1; stats 2, for example, gives false with
            // stats kept as 2.
            return new IsSuccess(stats == 1, stats, mes == null ? "" : mes);
        } catch (Exception e) {
            // Catching Exception covers both a reply that is not a JSON object and a null reply,
            // which leaves obj null.
            return new IsSuccess(false, 0, "数据格式错误");
        }
    }

    public boolean isResult() {
        return result;
    }

    public int getStats() {
        return stats;
    }

    public String getMes() {
        return mes;
    }
}
