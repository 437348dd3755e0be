/*
 * Wraps an org.json JSONArray and wraps object elements in JSONObjectProcess, so parsing code
 * stays on the wrapper types. Getters throw JSONException for a bad index or a wrong type.
 */
package ch999.app.UI.common.json;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * org.json 的 JSONArray 包装，元素对象同样包成 JSONObjectProcess。
 */
public class JSONArrayProcess {
    private final JSONArray array;

    public JSONArrayProcess(String text) throws JSONException {
        array = new JSONArray(text);
    }

    public JSONArrayProcess(JSONArray array) {
        this.array = array;
    }

    public int length() {
        return array.length();
    }

    public JSONObjectProcess getJSONObject(int index) throws JSONException {
        // Each call makes a fresh wrapper around the element.
        return new JSONObjectProcess(array.getJSONObject(index));
    }

    public String getString(int index) throws JSONException {
        return array.getString(index);
    }

    public int getInt(int index) throws JSONException {
        // Numeric strings are coerced, so "7" gives 7.
        return array.getInt(index);
    }

    @Override
    public String toString() {
        return array.toString();
    }
}
