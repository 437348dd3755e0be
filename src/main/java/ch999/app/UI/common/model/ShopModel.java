package ch999.app.UI.common.model;

import java.util.List;

/**
 * 一个可自取的门店（newLoadShop）：{"stats":1,"result":[{"id","area_name","area","company_address",
 * "company_tel1","hours"}]}
 */
public class ShopModel {
	private int id;
	private String area_name;
	private String area;
	private String company_address;
	private String company_tel1;
	private String hours;

	/** stats 不为 1 或解析失败返回 null */
	public static List<ShopModel> GetShopModel(String json) {
		return ModelParser.list(json, "result", ShopModel.class);
	}

	public int getId() {
		return id;
	}

	public String getArea_name() {
		return area_name;
	}

	public String getArea() {
		return area;
	}

	public String getCompany_address() {
		return company_address;
	}

	public String getCompany_tel1() {
		return company_tel1;
	}

	public String getHours() {
		return hours;
	}
}
