/*
 * Immutable cache row for one JSON text, looked up by sign and city id together, with the time it
 * was written and how long it stays valid. time and expire are stored as given; this class does
 * not compare them.
 */
package ch999.app.UI.common.model.DB;

/**
 * 按类别（sign，如 delpay、ziti、storeQuery）和城市 id 缓存的一条 JSON：写入时间和有效时长（毫秒）
 */
public class DelPayJsonModel {
	private String sign;
	private String cityid;
	private String json;
	private long time;
	private long expire;

	public DelPayJsonModel(String sign, String cityid, String json, long time, long expire) {
		this.sign = sign;
		this.cityid = cityid;
		this.json = json;
		this.time = time;
		this.expire = expire;
	}

	public String getSign() {
		return sign;
	}

	public String getCityid() {
		return cityid;
	}

	public String getJson() {
		return json;
	}

	public long getTime() {
		return time;
	}

	public long getExpire() {
		return expire;
	}
}
