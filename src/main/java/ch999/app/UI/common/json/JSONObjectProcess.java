/*
 * Thin wrapper over org.json JSONObject that passes keys straight through and rewraps nested
 * objects and arrays, so parsing code can stay on JSONObjectProcess and JSONArrayProcess.
 */
package ch999.app.UI.common.json;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * org.json 的 JSONObject 包装：get 方法缺键时抛 JSONException，OrNull 方法缺键或值为 null 时返回 null。
 */
public class JSONObjectProcess {
    private final JSONObject json;

    public JSONObjectProcess(String text) throws JSONException {
        json = new JSONObject(text);
    }

    public JSONObjectProcess(JSONObject json) {
        this.json = json;
    }

    public boolean has(String key) {
        return json.has(key);
    }

    public int getInt(String key) throws JSONException {
        return json.getInt(key);
    }

    public Integer getIntOrNull(String key) {
        // isNull is true for a missing key or JSON null; otherwise optInt coerces, so a
        // non-numeric string gives 0, not null.
        return json.isNull(key) ? null : json.optInt(key);
    }

    public boolean getBoolean(String key) throws JSONException {
        return json.getBoolean(key);
    }

    public double getDouble(String key) throws JSONException {
        return json.getDouble(key);
    }

    public String getString(String key) throws JSONException {
        return json.getString(key);
    }

    public String getStringOrNull(String key) {
        // A present value of another type comes back as its string form, so 5 becomes "5".
        return json.isNull(key) ? null : json.optString(key);
    }

    public JSONObjectProcess getJSONObject(String key) throws JSONException {
        return new JSONObjectProcess(json.getJSONObject(key));
    }

    public JSONObjectProcess getJSONObjectOrNull(String key) {
        // optJSONObject also gives null when the value exists but is not an object, such as a
        // string or an array.
        JSONObject obj = json.optJSONObject(key);
        return obj == null ? null : new JSONObjectProcess(obj);
    }

    public JSONArrayProcess getJSONArray(String key) throws JSONException {
        return new JSONArrayProcess(json.getJSONArray(key));
    }

    public JSONArrayProcess getJSONArrayOrNull(String key) {
        org.json.JSONArray array = json.optJSONArray(key);
        return array == null ? null : new JSONArrayProcess(array);
    }

    @Override
    public String toString() {
        return json.toString();
    }
}
