package ch999.app.UI.common.model;

import java.util.List;

/**
 * 一个自提点（loadziti）：{"stats":1,"result":[{"id","name","address","tel1","hours"}]}
 */
public class ZitiModel {
	private int id;
	private String name;
	private String address;
	private String tel1;
	private String hours;

	/** stats 不为 1 或解析失败返回 null */
	public static List<ZitiModel> GetZiti(String json) {
		return ModelParser.list(json, "result", ZitiModel.class);
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getAddress() {
		return address;
	}

	public String getTel1() {
		return tel1;
	}

	public String getHours() {
		return hours;
	}
}
