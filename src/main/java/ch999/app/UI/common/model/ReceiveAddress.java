/*
 * Holds one delivery address. It can be parsed from a whole address-list response, or from a
 * single JSON object that is first turned back into text. Province, city and county ids are stored
 * separately and combined on demand.
 */
package ch999.app.UI.common.model;

import ch999.app.UI.common.json.JSONObjectProcess;

import java.util.List;

/**
 * 结算用的收货地址：{"id","reciver","mobile","address","cityname"(可含 HTML),"pid","zid","cityid"(县 id),
 * "isdefault"(bool)}
 */
public class ReceiveAddress {
	private int id;
	private String reciver;
	private String mobile;
	private String address;
	private String cityname;
	private int pid;
	private int zid;
	private int cityid;
	private boolean isdefault;

	/** 地址列表（getuseraddress、editAddress）：{"stats":1,"data":[地址...]}；失败返回 null */
	public static List<ReceiveAddress> getReceiveAddress(String json) {
		return ModelParser.list(json, "data", ReceiveAddress.class);
	}

	/** 一个地址对象；格式不符返回 null */
	public static ReceiveAddress getReceiveAddress(JSONObjectProcess jsonObj) {
		// Serialises the object with toString and parses that text again, so a null jsonObj throws
		// NullPointerException here.
		return ModelParser.from(jsonObj.toString(), ReceiveAddress.class);
	}

	public int getId() {
		return id;
	}

	public String getReciver() {
		return reciver;
	}

	public String getMobile() {
		return mobile;
	}

	public String getAddress() {
		return address;
	}

	public String getCityname() {
		return cityname;
	}

	public int getCityid() {
		return cityid;
	}

	public boolean getIsdefault() {
		return isdefault;
	}

	/** 省、市、县 id */
	public CityDegree getCityDegree() {
		// Builds a new CityDegree on every call from the three stored ids, in province, city,
		// county order.
		return new CityDegree(pid, zid, cityid);
	}
}
