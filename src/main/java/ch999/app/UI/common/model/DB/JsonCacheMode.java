/*
 * Cache entry for one JSON text by key; the two-argument form serves as a lookup request whose
 * json field can be replaced with the stored text.
 */
package ch999.app.UI.common.model.DB;

/**
 * 本地 JSON 缓存的一条：键、JSON、写入时间和有效时长（毫秒，见 CommonFun.getUNIX / getMillis）
 */
public class JsonCacheMode {
	private String key;
	private String json;
	private long time;
	private long expire;

	/** 用作查询：JsonCacheDBManager.GetJson 找不到时原样返回，json 仍是这里给的值 */
	public JsonCacheMode(String key, String json) {
		this.key = key;
		this.json = json;
	}

	public JsonCacheMode(String key, String json, long time, long expire) {
		this(key, json);
		this.time = time;
		this.expire = expire;
	}

	public String getKey() {
		return key;
	}

	public String getJson() {
		return json;
	}

	/**
	 * The only setter, so json is the one field that can change after construction.
	 */
	public void setJson(String json) {
		this.json = json;
	}

	public long getTime() {
		return time;
	}

	public long getExpire() {
		return expire;
	}
}
